/*
 * Loads one page of leak reports: it posts page, rows and area parameters, adds user ID and IMSI
 * only when a user ID is given, and maps each row of the JSON reply into a LeaksData with the
 * account number partly masked. On any error it returns a response whose result is null.
 */
package cn.sh.yeshine.ycx.service;

import cn.mirilix.http.BasicParams;
import cn.mirilix.http.HttpClientToolkit;
import cn.mirilix.request.ServiceRequest;
import cn.mirilix.response.ServiceResponse;
import cn.mirilix.service.Service;
import cn.sh.yeshine.ycx.data.LeaksData;
import cn.sh.yeshine.ycx.request.LeaksListRequest;
import cn.sh.yeshine.ycx.response.LeaksListResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaksListService implements Service {

    @Override
    public ServiceResponse execute(ServiceRequest request) {
        LeaksListRequest llr = (LeaksListRequest) request;

        int pageNo = llr.getPageNo();
        String pageSize = llr.getPageSize() + "";

        String userId = llr.getUserId();
        String imsi = llr.getImsi();
        BasicParams params = new BasicParams();
        // A page number of 0 is sent as "1", so 0 and 1 fetch the same page; other values pass
        // through, e.g. 3 becomes "3".
        params.addParam("page", pageNo == 0 ? "1" : pageNo + "");
        params.addParam("rows", pageSize);
        params.addParam("areasign", "wuhan");
        // With no user ID, neither user ID nor IMSI is sent.
        if (userId != null) {
            params.addParam("userId", userId);
            params.addParam("imsi", imsi);
        }
        String s_result = HttpClientToolkit.getResponseResultByPost(YcxConfig.url_LeaksList, params);
        LeaksListResponse response = new LeaksListResponse();
        try {
            JSONObject resultData = new JSONObject(s_result);
            JSONArray rows = resultData.getJSONArray("rows");
            List<LeaksData> leaksList = new ArrayList<LeaksData>();
            for (int index = 0; index < rows.length(); index++) {
                LeaksData leaksData = new LeaksData();
                JSONObject row = rows.getJSONObject(index);
                // The IMSI lookup keeps no value, but it throws when the key is absent, which
                // aborts the whole list.
                row.getString("IMSI");
                String dataUserId = row.getString("userAccount");
                // Only 11-character IDs are masked, keeping the first three and last three
                // characters, e.g. "12345678901" becomes "123*****901".
                if (dataUserId != null && dataUserId.length() == 11) {
                    // 隐藏电话号码中间几位
                    dataUserId = dataUserId.substring(0, 3) + "*****" + dataUserId.substring(8);
                }
                String dataContent = row.getString("content");
                String dataCreateDate = row.getString("createDate");
                String dataPhoneTitle = row.getString("phoneTitle");
                leaksData.setUserId(dataUserId);
                leaksData.setTitle(dataPhoneTitle);
                leaksData.setPublicTime(dataCreateDate);
                // The content field is stored as the image URL, and phoneTitle fills both title
                // and context.
                leaksData.setImageUrl(dataContent);
                leaksData.setContext(dataPhoneTitle);
                leaksList.add(leaksData);
            }
            response.setResult(leaksList);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}

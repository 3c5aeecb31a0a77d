/*
 * Loads the HotNeticeData list: it posts the IMSI, parses the rows array of the JSON reply,
 * normalises each link, prefixes each image path and keeps only entries that carry an image. The
 * list is attached before parsing, so items added before an error are still returned.
 */
package cn.sh.yeshine.ycx.service;

import cn.mirilix.http.BasicParams;
import cn.mirilix.http.HttpClientToolkit;
import cn.mirilix.request.ServiceRequest;
import cn.mirilix.response.ServiceResponse;
import cn.mirilix.service.Service;
import cn.sh.yeshine.ycx.data.HotNeticeData;
import cn.sh.yeshine.ycx.request.HotNeticeListRequest;
import cn.sh.yeshine.ycx.response.HotNeticeListResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotNeticeListService implements Service {

    @Override
    public ServiceResponse execute(ServiceRequest request) {
        HotNeticeListRequest hnlr = (HotNeticeListRequest) request;

        String imsi = hnlr.getImsi();
        BasicParams params = new BasicParams();
        params.addParam("imsi", imsi);
        String s_result = HttpClientToolkit.getResponseResultByPost(YcxConfig.url_HotNetice, params);
        HotNeticeListResponse response = new HotNeticeListResponse();
        List<HotNeticeData> resultList = new ArrayList<HotNeticeData>();
        // Attaching the list first means a network or parse failure still yields a non-null,
        // possibly empty list.
        response.setResult(resultList);
        try {
            JSONObject dataObj = new JSONObject(s_result);
            JSONArray dataList = dataObj.getJSONArray("rows");

            for (int index = 0; index < dataList.length(); index++) {
                JSONObject data = dataList.getJSONObject(index);
                String cdate = data.getString("cdate");
                String context = data.getString("context");
                String id = data.getString("id");
                String title = data.getString("title");
                String url = data.getString("url");
                String imagepath = data.getString("imagepath");
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    url = "http://" + url;
                }
                HotNeticeData hndata = new HotNeticeData();
                hndata.setCdate(cdate);
                hndata.setContext(context);
                hndata.setId(id);
                hndata.setTitle(title);
                hndata.setUrl(url);
                // The image path gets YcxConfig.baseHotNeticeImageUrl in front here, while the
                // check below still tests the raw server value.
                hndata.setImagepath(YcxConfig.baseHotNeticeImageUrl + imagepath);

                // Only rows with a non-empty imagepath are kept, so the list can be shorter than
                // the server's rows array.
                if (imagepath != null && !imagepath.equals("")) {
                    resultList.add(hndata);
                }
            }
            return response;
        } catch (Exception e) {
        }
        return response;
    }

}

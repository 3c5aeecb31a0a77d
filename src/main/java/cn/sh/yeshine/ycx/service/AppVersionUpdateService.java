/*
 * Asks the server whether a newer app version exists: it posts the current version name and code,
 * the IMSI and the platform name, parses the JSON reply and maps it onto an
 * AppVersionUpdateResponse. Parse errors are swallowed, so the method still returns that response
 * object.
 */
package cn.sh.yeshine.ycx.service;

import cn.mirilix.http.BasicParams;
import cn.mirilix.http.HttpClientToolkit;
import cn.mirilix.request.ServiceRequest;
import cn.mirilix.response.ServiceResponse;
import cn.mirilix.service.Service;
import cn.sh.yeshine.ycx.request.AppVersionUpdateRequest;
import cn.sh.yeshine.ycx.response.AppVersionUpdateResponse;

import org.json.JSONObject;

public class AppVersionUpdateService implements Service {

    @Override
    public ServiceResponse execute(ServiceRequest request) {
        AppVersionUpdateRequest avur = (AppVersionUpdateRequest) request;
        String currVersionName = avur.getCurrVersionName();
        String currVersionCode = avur.getCurrVersionCode() + "";
        String imsi = avur.getImsi();
        String platName = avur.getPlatName();
        BasicParams params = new BasicParams();
        params.addParam("nowversion", currVersionName);
        params.addParam("imsi", imsi);
        params.addParam("platname", platName);
        params.addParam("nowVersionCode", currVersionCode);
        String s_result = HttpClientToolkit.getResponseResultByPost(YcxConfig.url_AppUpdate, params);
        AppVersionUpdateResponse response = new AppVersionUpdateResponse();
        try {
            JSONObject data = new JSONObject(s_result);
            // All five keys are read before any setter runs, so one missing key leaves both flags
            // false and every string null.
            String check = data.getString("check");
            String newversions = data.getString("newversions");
            String path = data.getString("path");
            String describe = data.getString("describe");
            String isNeed = data.getString("isneed");
            if (check.equals("true")) {
                response.setNew(true);
            }
            // Only the exact string "0" sets the need flag; any other value, such as "1", leaves
            // it false.
            if (isNeed.equals("0")) {
                response.setNeed(true);
            }
            response.setNewVersionName(newversions);
            response.setUpdateLog(describe);
            // The server's path is appended to YcxConfig.baseAppUrl to form the full download
            // address.
            response.setUpdateUrl(YcxConfig.baseAppUrl + path);
        } catch (Exception e) {
        }
        return response;
    }

}

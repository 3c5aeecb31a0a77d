/*
 * Reports one user action to the server by posting the IMSI, the action id as "activityid" and,
 * when present, the user id. It then maps the JSON reply's status and info onto the response.
 */
package cn.sh.yeshine.ycx.service;

import cn.mirilix.http.BasicParams;
import cn.mirilix.http.HttpClientToolkit;
import cn.mirilix.request.ServiceRequest;
import cn.mirilix.response.ServiceResponse;
import cn.mirilix.service.Service;
import cn.sh.yeshine.ycx.request.UserActionAddRequest;
import cn.sh.yeshine.ycx.response.UserActionAddResponse;

import org.json.JSONObject;

public class UserActionAddService implements Service {

    @Override
    public ServiceResponse execute(ServiceRequest request) {

        UserActionAddRequest uaar = (UserActionAddRequest)request;

        String userId = uaar.getUserId();
        String imsi = uaar.getImsi();
        String userAction = uaar.getUserAction();

        BasicParams params = new BasicParams();
        // A null user id is left out of the form entirely rather than sent, so calls without one
        // carry only the IMSI and the action id.
        if (userId != null)
            params.addParam("userId", userId);
        params.addParam("imsi", imsi);
        params.addParam("activityid", userAction);

        String s_result = HttpClientToolkit.getResponseResultByPost(YcxConfig.url_UserActionAdd, params);

        UserActionAddResponse response = new UserActionAddResponse();

        // 设置默认失败状态
        response.setAddStatus(false);
        response.setDescribe("服务器错误，请重试！");

        try {
            JSONObject data = new JSONObject(s_result);
            String status = data.getString("status");
            String info = data.getString("info");

            // Only the exact text "true" counts as success. Any exception is swallowed, including
            // a missing key or an unparsable reply, so the false status and server-error message
            // set above stay in place.
            if (status != null && status.equals("true"))
                response.setAddStatus(true);
            response.setDescribe(info);

        } catch (Exception e) {
        }

        return response;
    }

}

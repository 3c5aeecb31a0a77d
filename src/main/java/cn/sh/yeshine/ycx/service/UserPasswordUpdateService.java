/*
 * Changes a user's password by posting the user id and the old and new passwords. It then reads
 * the JSON reply's sign and describe keys into an update status and message.
 */
package cn.sh.yeshine.ycx.service;

import cn.mirilix.http.BasicParams;
import cn.mirilix.http.HttpClientToolkit;
import cn.mirilix.request.ServiceRequest;
import cn.mirilix.response.ServiceResponse;
import cn.mirilix.service.Service;
import cn.sh.yeshine.ycx.request.UserPasswordUpdateRequest;
import cn.sh.yeshine.ycx.response.UserPasswordUpdateResponse;

import org.json.JSONObject;

public class UserPasswordUpdateService implements Service {

    @Override
    public ServiceResponse execute(ServiceRequest request) {
        UserPasswordUpdateRequest upur = (UserPasswordUpdateRequest)request;

        String userId = upur.getUserId();
        String oldPassword = upur.getOldPassword();
        String newPassword = upur.getNewPassword();

        BasicParams params = new BasicParams();
        params.addParam("userId", userId);
        params.addParam("oldPwd", oldPassword);
        params.addParam("newPwd", newPassword);

        String s_result = HttpClientToolkit.getResponseResultByPost(YcxConfig.url_UserPwdUpdate, params);

        UserPasswordUpdateResponse response = new UserPasswordUpdateResponse();

        // 设置默认失败状态
        response.setUpdateStatus(false);
        // These failure values stand whenever parsing fails, since every exception below is
        // swallowed without changing the response.
        response.setDescribe("服务器错误，请稍候重试！");

        try {
            JSONObject data = new JSONObject(s_result);
            String sign = data.getString("sign");
            String describe = data.getString("describe");

            // Sign "0" means success. Any other sign keeps the false status but still shows the
            // server's describe text instead of the default.
            if (sign.equals("0"))
                response.setUpdateStatus(true);

            response.setDescribe(describe);

        } catch (Exception e) {
        }

        return response;
    }

}

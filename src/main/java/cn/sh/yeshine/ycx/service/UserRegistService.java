/*
 * Registers a new account with the phone number as the login id, posting the IMSI, number,
 * password and verification code. It turns the reply's integer sign and remark into a status and
 * message.
 */
package cn.sh.yeshine.ycx.service;

import cn.mirilix.http.BasicParams;
import cn.mirilix.http.HttpClientToolkit;
import cn.mirilix.request.ServiceRequest;
import cn.mirilix.response.ServiceResponse;
import cn.mirilix.service.Service;
import cn.sh.yeshine.ycx.request.UserRegistRequest;
import cn.sh.yeshine.ycx.response.UserRegistResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegistService implements Service {

    @Override
    public ServiceResponse execute(ServiceRequest request) {

        UserRegistRequest urr = (UserRegistRequest)request;

        String imsi = urr.getImsi();
        String telnumber = urr.getPhoneNo(); // 手机号作为注册帐号
        String password = urr.getPassword();
        String yzm = urr.getCode();
        BasicParams params = new BasicParams();
        params.addParam("imsi", imsi);
        params.addParam("userId", telnumber);
        // The same number is sent twice, once as userId and once as telnumber.
        params.addParam("telnumber", telnumber);
        params.addParam("pass", password);
        params.addParam("yzcode", yzm);

        String s_result = HttpClientToolkit.getResponseResultByPost(YcxConfig.url_UserRegist, params);

        UserRegistResponse response = new UserRegistResponse();

        // 设置默认状态
        response.setUserRegistStatus(false);
        response.setDescribe("未知错误，请联系客服！");

        try {
            JSONObject data = new JSONObject(s_result);
            int sign = data.getInt("sign");
            String remark = data.getString("remark");

            // The remark is set before the sign is checked, so it is shown for every parsed reply.
            // Only sign 0 flips the status to true, so sign 2, for example, keeps false with the
            // server's own remark.
            response.setDescribe(remark);

            switch (sign) {
            case 0:
                response.setUserRegistStatus(true);
                break;
            }

        } catch (JSONException | NullPointerException e) {
            // NullPointerException: no reply, the JSON parser is handed null
            e.printStackTrace();
            // On a parse error this generic retry message replaces the default text, and the
            // status stays false.
            response.setDescribe("发生错误，请重试！");
        }

        return response;
    }

}

/*
 * Asks the server to send a verification code for a phone number by posting the request's IMSI and
 * number. It reports whether the server accepted the request, along with the server's own message.
 */
package cn.sh.yeshine.ycx.service;

import cn.mirilix.http.BasicParams;
import cn.mirilix.http.HttpClientToolkit;
import cn.mirilix.request.ServiceRequest;
import cn.mirilix.response.ServiceResponse;
import cn.mirilix.service.Service;
import cn.sh.yeshine.ycx.request.SmsCodeRequest;
import cn.sh.yeshine.ycx.response.SmsCodeResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsCodeService implements Service {

    @Override
    public ServiceResponse execute(ServiceRequest request) {

        SmsCodeRequest scr = (SmsCodeRequest)request;

        String imsi = scr.getImsi();
        String telnumber = scr.getPhoneNo();
        BasicParams params = new BasicParams();
        params.addParam("imsi", imsi);
        params.addParam("telnumber", telnumber);

        String s_result = HttpClientToolkit.getResponseResultByPost(YcxConfig.url_SmsCode, params);

        SmsCodeResponse response = new SmsCodeResponse();

        // 初始化返回数据
        response.setResult(false);
        // The caller sees these failure defaults if the reply cannot be parsed or lacks either the
        // sign or the remark key, because both keys are read before anything is changed.
        response.setDescribe("获取验证码失败，请重试！");

        try {
            JSONObject data = new JSONObject(s_result);
            // 获取服务器sign标识
            String sign = data.getString("sign");
            // 获取服务器提示信息
            String s_describe = data.getString("remark");

            // Sign values "1" and "4" both count as success. Any other sign keeps the false result
            // but still replaces the default text with the server's remark.
            if (sign.equals("1") || sign.equals("4"))
                response.setResult(true);
            response.setDescribe(s_describe);

        } catch (JSONException | NullPointerException e) {
            // NullPointerException: no reply, the JSON parser is handed null
            e.printStackTrace();
        }

        return response;
    }

}

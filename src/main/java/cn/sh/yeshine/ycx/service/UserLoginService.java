/*
 * Logs a user in by posting the IMSI, device id, user id and password. From the JSON reply it
 * builds the login status, a UserData with nickname, phone, points and gold, and a greeting.
 */
package cn.sh.yeshine.ycx.service;

import cn.mirilix.http.BasicParams;
import cn.mirilix.http.HttpClientToolkit;
import cn.mirilix.request.ServiceRequest;
import cn.mirilix.response.ServiceResponse;
import cn.mirilix.service.Service;
import cn.sh.yeshine.ycx.data.UserData;
import cn.sh.yeshine.ycx.request.UserLoginRequest;
import cn.sh.yeshine.ycx.response.UserLoginResponse;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginService implements Service {

    @Override
    public ServiceResponse execute(ServiceRequest request) {

        UserLoginRequest loginRequest = (UserLoginRequest)request;

        String imsi = loginRequest.getImsi();
        String deviceId = loginRequest.getDeviceId();
        String userId = loginRequest.getUserId();
        String userPwd = loginRequest.getUserPwd();

        BasicParams params = new BasicParams();
        params.addParam("imsi", imsi);
        params.addParam("deviceId", deviceId);
        params.addParam("userId", userId);
        params.addParam("userPwd", userPwd);

        String s_result = HttpClientToolkit.getResponseResultByPost(YcxConfig.url_UserLogin, params);

        UserLoginResponse response = new UserLoginResponse();

        // All five keys are read before check is tested. A reply missing gold, ingetal, petname or
        // telnumber therefore fails with a JSONException even when it only reports a failed login.
        try {
            JSONObject resultData = new JSONObject(s_result);

            boolean check = resultData.getBoolean("check");
            int jinbi = resultData.getInt("gold"); // 金币
            int jifen = resultData.getInt("ingetal"); // 积分
            String pegName = resultData.getString("petname");
            String phoneNum = resultData.getString("telnumber");

            // 昵称为"null"时按空处理
            if (pegName == null || pegName.equals("null"))
                pegName = "";

            // A greeting is built only on success. For example, petname "null" is blanked above
            // and yields just "欢迎登录".
            if (check) {
                UserData user = new UserData();
                user.setPegName(pegName);
                user.setPhoneNum(phoneNum);
                user.setIngetal(jifen);
                user.setGold(jinbi);
                response.setLoginStatus(true);
                response.setUser(user);
                response.setDescribe("欢迎" + pegName + "登录");
            } else {
                response.setLoginStatus(false);
                response.setDescribe("登录失败！");
            }

        } catch (JSONException e) {
            // Every error path sets the status to false but never sets the describe text, so no
            // server or greeting message accompanies a parse failure.
            e.printStackTrace();
            response.setLoginStatus(false);
        } catch (ParseException e) {
            e.printStackTrace();
            response.setLoginStatus(false);
        } catch (NullPointerException e) {
            e.printStackTrace();
            response.setLoginStatus(false);
        }

        return response;
    }

}

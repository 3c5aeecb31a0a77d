/*
 * Loads one user's profile by posting the user id and IMSI. It then copies id, nickname, sex, age
 * and address from the JSON reply into a UserInfoData attached to the response.
 */
package cn.sh.yeshine.ycx.service;

import cn.mirilix.http.BasicParams;
import cn.mirilix.http.HttpClientToolkit;
import cn.mirilix.request.ServiceRequest;
import cn.mirilix.response.ServiceResponse;
import cn.mirilix.service.Service;
import cn.sh.yeshine.ycx.data.UserInfoData;
import cn.sh.yeshine.ycx.request.UserInfoRequest;
import cn.sh.yeshine.ycx.response.UserInfoResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoService implements Service {

    @Override
    public ServiceResponse execute(ServiceRequest request) {
        UserInfoRequest uir = (UserInfoRequest)request;

        String userId = uir.getUserId();
        String imsi = uir.getImsi();

        BasicParams params = new BasicParams();
        params.addParam("userId", userId);
        params.addParam("imsi", imsi);

        String s_result = HttpClientToolkit.getResponseResultByPost(YcxConfig.url_UserInfo, params);

        UserInfoResponse response = new UserInfoResponse();

        // All five keys must be present. A JSONException on any of them skips setUserInfoData, so
        // the caller gets a response whose profile data was never set.
        try {
            JSONObject data = new JSONObject(s_result);

            // 获取用户信息
            String r_id = data.getString("id");
            String r_petname = data.getString("petname");
            // A nickname that arrives as the literal text "null" becomes an empty string, so the
            // profile shows nothing instead of that word.
            if (r_petname == null || r_petname.equals("null"))
                r_petname = ""; // 处理空值显示
            String r_sex = data.getString("sex");
            String r_age = data.getString("age");
            String r_address = data.getString("address");

            UserInfoData userInfoData = new UserInfoData();
            userInfoData.setId(r_id);
            userInfoData.setAddress(r_address);
            userInfoData.setAge(r_age);
            userInfoData.setPetname(r_petname);
            userInfoData.setSex(r_sex);
            response.setUserInfoData(userInfoData);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return response;
    }
}

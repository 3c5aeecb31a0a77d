/*
 * Saves edited profile fields by posting them under u-prefixed keys together with the user id. It
 * then reads the reply's check flag and message into an update status.
 */
package cn.sh.yeshine.ycx.service;

import cn.mirilix.http.BasicParams;
import cn.mirilix.http.HttpClientToolkit;
import cn.mirilix.request.ServiceRequest;
import cn.mirilix.response.ServiceResponse;
import cn.mirilix.service.Service;
import cn.sh.yeshine.ycx.data.UserInfoData;
import cn.sh.yeshine.ycx.request.UserInfoUpdateRequest;
import cn.sh.yeshine.ycx.response.UserInfoUpdateResponse;

import org.json.JSONObject;

public class UserInfoUpdateService implements Service {

    @Override
    public ServiceResponse execute(ServiceRequest request) {

        UserInfoUpdateRequest uiur = (UserInfoUpdateRequest)request;

        String userId = uiur.getUserId();
        String imsi = uiur.getImsi();
        // The profile object from the request is read field by field below, so the request must
        // carry a non-null edited UserInfoData.
        UserInfoData userInfoData = uiur.getUpdateUserInfoData();

        BasicParams params = new BasicParams();
        params.addParam("userId", userId);
        params.addParam("uimsi", imsi);
        params.addParam("uid", userInfoData.getId());
        params.addParam("uaddress", userInfoData.getAddress());
        params.addParam("uage", userInfoData.getAge());
        params.addParam("upetname", userInfoData.getPetname());
        params.addParam("usex", userInfoData.getSex());

        String s_result = HttpClientToolkit.getResponseResultByPost(YcxConfig.url_UserInfoUpdate, params);

        UserInfoUpdateResponse response = new UserInfoUpdateResponse();

        // 设置默认失败状态
        response.setUpdateStatus(false);
        response.setDescribe("服务器错误，清重试！");

        try {
            JSONObject data = new JSONObject(s_result);
            String check = data.getString("check");
            String describe = data.getString("break");

            // Success needs "check" to be the text "true", and the message comes from the "break"
            // key. Any exception is swallowed, which leaves the false status and the default
            // message set above.
            if (check.equals("true"))
                response.setUpdateStatus(true);

            response.setDescribe(describe);

        } catch (Exception e) {
        }

        return response;
    }

}

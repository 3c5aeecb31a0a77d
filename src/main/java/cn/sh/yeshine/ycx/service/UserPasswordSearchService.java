/*
 * Asks the server to send a user's password by posting the user id and IMSI. It answers with a
 * success status and a "password sent" message.
 */
package cn.sh.yeshine.ycx.service;

import cn.mirilix.http.BasicParams;
import cn.mirilix.http.HttpClientToolkit;
import cn.mirilix.request.ServiceRequest;
import cn.mirilix.response.ServiceResponse;
import cn.mirilix.service.Service;
import cn.sh.yeshine.ycx.request.UserPasswordSearchRequest;
import cn.sh.yeshine.ycx.response.UserPasswordSearchResponse;

public class UserPasswordSearchService implements Service {

    @Override
    public ServiceResponse execute(ServiceRequest request) {
        
        UserPasswordSearchRequest upsr = (UserPasswordSearchRequest)request;
        
        String userId = upsr.getUserId();
        String imsi = upsr.getImsi();
        
        BasicParams params = new BasicParams();
        params.addParam("userId", userId);
        params.addParam("imsi", imsi);
        
        // 服务器返回结果不做解析
        HttpClientToolkit.getResponseResultByPost(YcxConfig.url_UserPassSearch, params);

        // Because the server's reply is discarded, the response is the same whatever the server
        // answered.
        UserPasswordSearchResponse response = new UserPasswordSearchResponse();

        response.setStatus(true);
        response.setDescribe("密码已发送，请注意查收！");

        return response;
    }

}

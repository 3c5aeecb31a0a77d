/*
 * Submits user feedback by posting the user id, IMSI, the idea text and a grade, and answers with
 * a thanks message.
 */
package cn.sh.yeshine.ycx.service;

import cn.mirilix.http.BasicParams;
import cn.mirilix.http.HttpClientToolkit;
import cn.mirilix.request.ServiceRequest;
import cn.mirilix.response.ServiceResponse;
import cn.mirilix.service.Service;
import cn.sh.yeshine.ycx.request.UserSurveyRequest;
import cn.sh.yeshine.ycx.response.UserSurveyResponse;

public class UserSurveyService implements Service {

    @Override
    public ServiceResponse execute(ServiceRequest request) {

        UserSurveyRequest usr = (UserSurveyRequest)request;

        String userId = usr.getUserId();
        String imsi = usr.getImsi();
        String idea = usr.getIdea();
        String grade = usr.getGrade();

        BasicParams params = new BasicParams();
        params.addParam("userId", userId);
        params.addParam("imsi", imsi);
        params.addParam("idea", idea);
        params.addParam("grade", grade);

        // The reply is not read, so the result depends only on this call returning normally.
        HttpClientToolkit.getResponseResultByPost(YcxConfig.url_UserSurvey, params);
        UserSurveyResponse response = new UserSurveyResponse();

        // 设置默认失败状态
        response.setStatus(false);
        response.setDescribe("服务器错误，请重试！");

        // These two setters replace the failure defaults above, so a normal return reports success
        // with the thanks text.
        try {
            response.setDescribe("非常感谢您的反馈，感谢对我们的支持");
            response.setStatus(true);
        } catch (Exception e) {
        }

        return response;
    }

}

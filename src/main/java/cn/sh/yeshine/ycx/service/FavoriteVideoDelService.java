/*
 * Removes a camera from the user's favorites by posting camera ID, IMSI and user ID to the
 * favorite-delete address, then maps the JSON reply's status and info onto a
 * FavoriteVideoDelResponse.
 */
package cn.sh.yeshine.ycx.service;

import cn.mirilix.http.BasicParams;
import cn.mirilix.http.HttpClientToolkit;
import cn.mirilix.request.ServiceRequest;
import cn.mirilix.response.ServiceResponse;
import cn.mirilix.service.Service;
import cn.sh.yeshine.ycx.request.FavoriteVideoDelRequest;
import cn.sh.yeshine.ycx.response.FavoriteVideoDelResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏视频删除
 *
 */
public class FavoriteVideoDelService implements Service {

    @Override
    public ServiceResponse execute(ServiceRequest request) {
        FavoriteVideoDelRequest fvdr = (FavoriteVideoDelRequest) request;
        String acqId = fvdr.getDelAcqId();
        String imsi = fvdr.getImsi();
        String userId = fvdr.getUserId();

        BasicParams params = new BasicParams();
        params.addParam("acqid", acqId);
        params.addParam("imsi", imsi);
        params.addParam("userId", userId);
        String s_result = HttpClientToolkit.getResponseResultByPost(YcxConfig.url_FavoriteVideoDel, params);
        FavoriteVideoDelResponse response = new FavoriteVideoDelResponse();
        // Starts as failed, so only a parsed status of exactly "true" switches it to success.
        response.setDelStatus(false);
        try {
            JSONObject data = new JSONObject(s_result);
            String status = data.getString("status");
            String describe = data.getString("info");
            // Both keys are read before this test, so a reply with status "true" but no info key
            // still ends as failed.
            if (status.equals("true")) {
                response.setDelStatus(true);
            }
            response.setDescribe(describe);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException, including a missing status or info key, replaces the message with a
            // fixed retry text while delStatus stays false.
            response.setDescribe("网络错误，请重试！");
        }
        return response;
    }

}

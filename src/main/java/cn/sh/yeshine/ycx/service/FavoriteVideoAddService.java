/*
 * Adds a camera to the user's favorites: it posts the camera ID, IMSI and user ID to the
 * favorite-add address and turns the JSON reply's status and info into a FavoriteVideoAddResponse.
 * A reply that can't be parsed yields a failed status with a fixed retry message.
 */
package cn.sh.yeshine.ycx.service;

import cn.mirilix.http.BasicParams;
import cn.mirilix.http.HttpClientToolkit;
import cn.mirilix.request.ServiceRequest;
import cn.mirilix.response.ServiceResponse;
import cn.mirilix.service.Service;
import cn.sh.yeshine.ycx.request.FavoriteVideoAddRequest;
import cn.sh.yeshine.ycx.response.FavoriteVideoAddResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：收藏视频添加
 *
 */
public class FavoriteVideoAddService implements Service
{

	@Override
	public ServiceResponse execute(ServiceRequest request)
	{
		FavoriteVideoAddRequest addRequest = (FavoriteVideoAddRequest) request;
		String acqId = addRequest.getAddAcqId(); // 收藏的摄像头ID
		String userId = addRequest.getUserId(); // 用户账号
		String imsi = addRequest.getImsi(); // IMSI 手机终端标识
		BasicParams params = new BasicParams();
		params.addParam("acqid", acqId);
		params.addParam("imsi", imsi);
		params.addParam("userId", userId);
		String s_result = HttpClientToolkit.getResponseResultByPost(YcxConfig.url_FavoriteVideoAdd, params);
		FavoriteVideoAddResponse response = new FavoriteVideoAddResponse();
		// Failure is the default, so any path that does not see status "true" reports failure.
		response.setAddStatus(false);
		try
		{
			JSONObject data = new JSONObject(s_result);
			String status = data.getString("status");
			String describe = data.getString("info");
			if (status.equals("true"))
			{
				response.setAddStatus(true);
			}
			// The server's info text is passed through unchanged, whatever the status.
			response.setDescribe(describe);
		} catch (JSONException e)
		{
			e.printStackTrace();
			response.setDescribe("网络错误，请重试！");
		}
		return response;
	}

}

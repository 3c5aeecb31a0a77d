/*
 * Mirror of the add request: holds user id, imsi and the id to remove, fixed at construction, with
 * getters only and no validation.
 */
package cn.sh.yeshine.ycx.request;

import cn.mirilix.request.ServiceRequest;

/**
 * 取消视频收藏
 */
public class FavoriteVideoDelRequest extends ServiceRequest
{
	private String userId;
	private String imsi;
	private String delAcqId;

	public FavoriteVideoDelRequest(String userId, String imsi, String delAcqId)
	{
		super();
		this.userId = userId;
		this.imsi = imsi;
		this.delAcqId = delAcqId;
	}

	public String getUserId()
	{
		return userId;
	}

	public String getImsi()
	{
		return imsi;
	}

	public String getDelAcqId()
	{
		return delAcqId;
	}

}

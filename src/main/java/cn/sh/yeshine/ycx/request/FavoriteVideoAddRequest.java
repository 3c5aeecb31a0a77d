/*
 * Request to add a favorite: user id, imsi and the id to add, all set once in the constructor and
 * read through getters with no null checks.
 */
package cn.sh.yeshine.ycx.request;

import cn.mirilix.request.ServiceRequest;

/**
 * 视频收藏
 */
public class FavoriteVideoAddRequest extends ServiceRequest
{
	private String userId;
	private String imsi;
	private String addAcqId;

	public FavoriteVideoAddRequest(String userId, String imsi, String addAcqId)
	{
		super();
		this.userId = userId;
		this.imsi = imsi;
		this.addAcqId = addAcqId;
	}

	public String getUserId()
	{
		return userId;
	}

	public String getImsi()
	{
		return imsi;
	}

	public String getAddAcqId()
	{
		return addAcqId;
	}
}

/*
 * Paged request for a user's favorite videos; the constructors chain so that each one adds one
 * value to the shorter form it calls.
 */
package cn.sh.yeshine.ycx.request;

import cn.mirilix.request.ServiceRequest;

/**
 * 用户收藏的视频列表
 *
 */
public class FavoriteVideoListRequest extends ServiceRequest
{
	private String userId;
	private String imsi;
	/**
	 * Defaults of page 1 and size 20 hold unless the three- or four-argument constructor replaces
	 * them; for example (u, i, 3) gives page 3 with size 20.
	 */
	private int pageNo=1;
	private int pageSize=20;
	public FavoriteVideoListRequest(String userId, String imsi)
	{
		super();
		this.userId = userId;
		this.imsi = imsi;
	}
	public FavoriteVideoListRequest(String userId, String imsi,int pageNo)
	{
		this(userId,imsi);
		this.pageNo=pageNo;
		
	}
	
	public FavoriteVideoListRequest(String userId, String imsi,int pageNo,int pageSize)
	{
		this(userId,imsi,pageNo);
		this.pageSize=pageSize;
		
	}
	public String getUserId()
	{
		return userId;
	}
	public String getImsi()
	{
		return imsi;
	}
	public int getPageNo()
	{
		return pageNo;
	}
	public int getPageSize()
	{
		return pageSize;
	}
	
	
}

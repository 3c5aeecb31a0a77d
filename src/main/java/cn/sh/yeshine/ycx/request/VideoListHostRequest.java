/*
 * Request carrying only the device imsi, set in the constructor and read through getImsi.
 */
package cn.sh.yeshine.ycx.request;

import cn.mirilix.request.ServiceRequest;

/**
 * 首页收藏最多的视频
 *
 */
public class VideoListHostRequest extends ServiceRequest
{
	private String imsi;

	public VideoListHostRequest( String imsi)
	{
		super();
		this.imsi = imsi;
	}
	public String getImsi()
	{
		return imsi;
	}
	
}

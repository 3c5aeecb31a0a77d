/*
 * Records one user action with user id and imsi; the ACTION_ constants are opaque codes for the
 * userAction field, which stores whatever string it is given.
 */
package cn.sh.yeshine.ycx.request;

import cn.mirilix.request.ServiceRequest;

/**
 * 用户统计一些日志
 */
public class UserActionAddRequest extends ServiceRequest
{
	/** 用户注册 **/
	public final static String ACTION_USERREGIST = "20111205150443578841";
	/** 访问最新视频 **/
	public final static String ACTION_VIEWVIDEO = "20111205150631975469";
	/** 用户登录 **/
	public final static String ACTION_LOGINBYDAY = "20111207164609472637";
	/** 参与调查 **/
	public final static String ACTION_JOININVESTIGATION = "20111207164857001867";
	/** 分享应用 **/
	public final static String ACTION_SHAREAPP = "20111207164916764605";
	/** 分享爆料 **/
	public final static String ACTION_SHARELEAKS = "20111207164916764606";
	private String userId;
	private String imsi;
	/** 日志系统编码id **/
	private String userAction;

	/**
	 * Nothing checks that userAction matches one of the constants above, and with no explicit
	 * super call the superclass no-argument constructor runs implicitly.
	 */
	public UserActionAddRequest(String userId, String imsi, String userAction)
	{
		this.userId = userId;
		this.imsi = imsi;
		this.userAction = userAction;
	}

	public String getUserId()
	{
		return userId;
	}

	public String getImsi()
	{
		return imsi;
	}

	public String getUserAction()
	{
		return userAction;
	}

}

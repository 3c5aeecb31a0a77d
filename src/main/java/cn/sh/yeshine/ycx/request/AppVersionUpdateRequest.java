/*
 * Carries the installed app's version name and code plus the device imsi, with getters only;
 * platName is the one field no caller supplies.
 */
package cn.sh.yeshine.ycx.request;

import cn.mirilix.request.ServiceRequest;

/**
 * 手机App需要更新
 */
public class AppVersionUpdateRequest extends ServiceRequest
{
	/**
	 * Set only by this initializer; no constructor or setter changes it, so every instance reports
	 * the same platform value.
	 */
	private String platName = "android";
	private String imsi;
	/** 当前版本 **/
	private String currVersionName;
	/** 当前版本 **/
	private int currVersionCode;

	public AppVersionUpdateRequest(String imsi, String currVersionName, int currVersionCode)
	{
		super();
		this.imsi = imsi;
		this.currVersionCode = currVersionCode;
		this.currVersionName = currVersionName;
	}

	public String getCurrVersionName()
	{
		return currVersionName;
	}

	public int getCurrVersionCode()
	{
		return currVersionCode;
	}

	public String getPlatName()
	{
		return platName;
	}

	public String getImsi()
	{
		return imsi;
	}
}

/*
 * Holds the result of an app version check, filled in by AppVersionUpdateService from the server's
 * JSON reply and read back through plain getters and setters.
 */
package cn.sh.yeshine.ycx.response;

import cn.mirilix.response.ServiceResponse;

public class AppVersionUpdateResponse extends ServiceResponse
{
	/**
	 * Stays false unless the server's check field reads exactly "true".
	 */
	private boolean isNew=false;;
	private String  newVersionName;
	private String  updateLog;
	/**
	 * Becomes true only when the server's isneed field is the string "0".
	 */
	private boolean isNeed=false;
	private String  updateUrl;
	public boolean isNew()
	{
		return isNew;
	}
	public void setNew(boolean isNew)
	{
		this.isNew = isNew;
	}
	public String getNewVersionName()
	{
		return newVersionName;
	}
	public void setNewVersionName(String newVersionName)
	{
		this.newVersionName = newVersionName;
	}
	public String getUpdateLog()
	{
		return updateLog;
	}
	public void setUpdateLog(String updateLog)
	{
		this.updateLog = updateLog;
	}
	public boolean isNeed()
	{
		return isNeed;
	}
	public void setNeed(boolean isNeed)
	{
		this.isNeed = isNeed;
	}
	public String getUpdateUrl()
	{
		return updateUrl;
	}
	public void setUpdateUrl(String updateUrl)
	{
		this.updateUrl = updateUrl;
	}
	

}

/*
 * Password recovery request holding only user id and imsi, both set in the constructor with no
 * checks and read through getters.
 */
package cn.sh.yeshine.ycx.request;

import cn.mirilix.request.ServiceRequest;

/**
 * 找回密码
 * 
 */
public class UserPasswordSearchRequest extends ServiceRequest
{
	private String userId;
	private String imsi;
	public UserPasswordSearchRequest(String userId, String imsi)
	{
		super();
		this.userId = userId;
		this.imsi = imsi;
	}
	public String getUserId()
	{
		return userId;
	}
	public String getImsi()
	{
		return imsi;
	}
	

}

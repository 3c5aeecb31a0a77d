/*
 * Registration request carrying user name, password, phone number, verification code and imsi, all
 * set once and exposed through getters only.
 */
package cn.sh.yeshine.ycx.request;

import cn.mirilix.request.ServiceRequest;

/**
 * 用户注册 
 */
public class UserRegistRequest extends ServiceRequest
{
	/** 用户名 **/
	private String userName;
	/** 密码 **/
	private String password;
	/** 电话 **/
	private String phoneNo;
	private String imsi;
	/** 验证号 **/
	private String code;

	/**
	 * Argument order is name, password, phone, code, imsi; all five are Strings, so swapped
	 * arguments still compile without error.
	 */
	public UserRegistRequest(String userName, String password, String phoneNo, String code, String imsi)
	{
		super();
		this.userName = userName;
		this.password = password;
		this.imsi = imsi;
		this.phoneNo = phoneNo;
		this.code = code;
	}

	public String getUserName()
	{
		return userName;
	}

	public String getImsi()
	{
		return imsi;
	}

	public String getPhoneNo()
	{
		return phoneNo;
	}

	public String getPassword()
	{
		return password;
	}

	public String getCode()
	{
		return code;
	}

}

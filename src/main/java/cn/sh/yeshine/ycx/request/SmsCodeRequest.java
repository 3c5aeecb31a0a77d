/*
 * Request pairing the device imsi with a phone number for an SMS code; both are set once and read
 * through getters.
 */
package cn.sh.yeshine.ycx.request;

import cn.mirilix.request.ServiceRequest;

/**
 * 短信获取验证码
 */
public class SmsCodeRequest extends ServiceRequest
{
	private String imsi;
	private String phoneNo;

	public SmsCodeRequest(String imsi, String phoneNo)
	{
		super();
		this.imsi = imsi;
		this.phoneNo = phoneNo;
	}

	public String getImsi()
	{
		return imsi;
	}

	public String getPhoneNo()
	{
		return phoneNo;
	}
}

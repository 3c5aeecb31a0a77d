/*
 * Carries the user id, the password and the imsi value to a login service. The device id is
 * optional and stays null unless setDeviceId is called before the request is sent.
 */
package cn.sh.yeshine.ycx.request;

import cn.mirilix.request.ServiceRequest;

/**
 * 用户登录
 */
public class UserLoginRequest extends ServiceRequest {
	private String userId;
	private String userPwd;
	private String imsi;
	private String deviceId;

	public UserLoginRequest(String userId, String userPwd, String imsi) {
		super();
		this.userId = userId;
		this.userPwd = userPwd;
		this.imsi = imsi;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public String getImsi() {
		return imsi;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}

/*
 * Request identifying a user by user id and device imsi, both fixed in the constructor and exposed
 * through getters only.
 */
package cn.sh.yeshine.ycx.request;

import cn.mirilix.request.ServiceRequest;

/**
 * 获取用户信息
 *
 */
public class UserInfoRequest extends ServiceRequest
{
private String userId;
private String imsi;
public UserInfoRequest(String userId, String imsi)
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

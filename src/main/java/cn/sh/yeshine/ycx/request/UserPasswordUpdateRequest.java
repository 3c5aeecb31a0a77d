/*
 * Carries a user id together with the old and the new password. All three are fixed at
 * construction and only read afterwards. AccountRulesTest sends it to the service that answers
 * with a UserPasswordUpdateResponse.
 */
package cn.sh.yeshine.ycx.request;

import cn.mirilix.request.ServiceRequest;

/**
 * 修改密码
 */
public class UserPasswordUpdateRequest extends ServiceRequest {
	private String userId;
	private String oldPassword;
	private String newPassword;

	public UserPasswordUpdateRequest(String userId, String oldPassword, String newPassword) {
		super();
		this.userId = userId;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}

	public String getUserId() {
		return userId;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}
}

/*
 * Carries a UserInfoData with the changed profile values, keyed by user id and imsi; SEX_MALE and
 * SEX_FEMALE are the two string codes for sex.
 */
package cn.sh.yeshine.ycx.request;

import cn.mirilix.request.ServiceRequest;
import cn.sh.yeshine.ycx.data.UserInfoData;

/**
 * 修改用户个人信息
 * 
 */
public class UserInfoUpdateRequest extends ServiceRequest
{

	/** 男 **/
	public static final String SEX_MALE = "0";
	/** 女 **/
	public static final String SEX_FEMALE = "1";
	private String userId;
	private String imsi;
	private UserInfoData updateUserInfoData;

	public UserInfoUpdateRequest(String userId, String imsi, UserInfoData userInfoData)
	{
		this.userId = userId;
		this.imsi = imsi;
		// Keeps the caller's object reference, so changes made to that object after construction
		// show through getUpdateUserInfoData.
		this.updateUserInfoData = userInfoData;
	}

	public String getImsi()
	{
		return imsi;
	}

	public String getUserId()
	{
		return userId;
	}

	public UserInfoData getUpdateUserInfoData()
	{
		return updateUserInfoData;
	}

}

/*
 * Survey request holding user id, imsi and two free-text answers; grade is a String, so no range
 * or number check is made on it here.
 */
package cn.sh.yeshine.ycx.request;

import cn.mirilix.request.ServiceRequest;

/**
 * 用户考察系统
 */
public class UserSurveyRequest extends ServiceRequest
{
	private String userId;
	private String imsi;
	private String idea;
	private String grade;

	public UserSurveyRequest(String userId, String imsi, String idea, String grade)
	{
		super();
		this.userId = userId;
		this.imsi = imsi;
		this.idea = idea;
		this.grade = grade;
	}

	public String getUserId()
	{
		return userId;
	}

	public String getImsi()
	{
		return imsi;
	}

	public String getIdea()
	{
		return idea;
	}

	public String getGrade()
	{
		return grade;
	}
}

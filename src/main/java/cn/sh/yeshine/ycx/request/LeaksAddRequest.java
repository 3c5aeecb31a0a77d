/*
 * Report request holding user id, imsi, text and an optional image; the four-argument constructor
 * runs the three-argument one first and then attaches the file.
 */
package cn.sh.yeshine.ycx.request;

import cn.mirilix.request.ServiceRequest;

import java.io.File;

/**
 * 用户上报路况事件
 */
public class LeaksAddRequest extends ServiceRequest
{
	private String userId;
	private String imsi;
	private String context;
	/**
	 * Stays null when the three-argument constructor is used, so code reading it must handle a
	 * report with no image.
	 */
	private File imageFile;
	/**
	 * Fixed literal with no constructor parameter or setter.
	 */
	private String areasign = "wuhan";

	public LeaksAddRequest(String userId, String imsi, String context)
	{
		super();
		this.userId = userId;
		this.imsi = imsi;
		this.context = context;
	}
	
	public LeaksAddRequest(String userId, String imsi, String context, File imageFile)
	{
		this(userId, imsi, context);
		this.imageFile = imageFile;
	}

	public String getUserId()
	{
		return userId;
	}

	public String getImsi()
	{
		return imsi;
	}

	public String getContext()
	{
		return context;
	}

	public File getImageFile()
	{
		return imageFile;
	}

	public String getAreasign()
	{
		return areasign;
	}
}

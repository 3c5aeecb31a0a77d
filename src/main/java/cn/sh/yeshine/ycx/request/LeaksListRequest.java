/*
 * Paged query request; unlike the other list requests, one constructor sets only paging and leaves
 * both user id and imsi null.
 */
package cn.sh.yeshine.ycx.request;

import cn.mirilix.request.ServiceRequest;

/**
 * 查询路况事件
 */
public class LeaksListRequest extends ServiceRequest
{
	private String userId;
	private String imsi;
	/**
	 * Page 1 and size 20 remain only with the two-string constructor; the int-only and
	 * four-argument constructors replace both values.
	 */
	private int pageNo = 1;
	private int pageSize = 20;

	public LeaksListRequest(int pageNo, int pageSize)
	{
		super();
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}

	public LeaksListRequest(String userId, String imsi)
	{
		super();
		this.userId = userId;
		this.imsi = imsi;
	}

	public LeaksListRequest(String userId, String imsi, int pageNo, int pageSize)
	{
		this(userId, imsi);
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}

	public String getUserId()
	{
		return userId;
	}

	public String getImsi()
	{
		return imsi;
	}

	public int getPageNo()
	{
		return pageNo;
	}

	public int getPageSize()
	{
		return pageSize;
	}
}

/*
 * Request for one page of a video list, built through overloaded constructors, most of which chain
 * to a shorter form and add one field. Any field a constructor does not set keeps its default:
 * null for userId, the group and acqName, and page 1 with size 20. Each getter just returns its
 * field.
 */
package cn.sh.yeshine.ycx.request;

import cn.mirilix.request.ServiceRequest;
import cn.sh.yeshine.ycx.data.VideoGroupType;

/**
 * 获取视频列表
 */
public class VideoListRequest extends ServiceRequest
{
	private String imsi;
	private String userId;
	/**视频组**/
	private VideoGroupType videoGroupType;
	/**分页**/
	private int pageNo=1;
	private String acqName;
	private int pageSize=20;
	
	/**
	 * Start of the imsi-only chain; userId stays null for every constructor built on it.
	 */
	public VideoListRequest(String imsi)
	{
		super();
		this.imsi = imsi;
	}
	public VideoListRequest(String userId,String imsi)
	{
		super();
		this.userId = userId;
		this.imsi = imsi;
	}
	
	/**
	 * Overloads differ by the leading Strings: (imsi, 2) leaves userId null, while (uid, imsi, 2)
	 * runs the user chain and sets it.
	 */
	public VideoListRequest(String imsi,int pageNo)
	{
		this(imsi);
		this.pageNo=pageNo;
		
	}
	public VideoListRequest(String imsi,int pageNo,int pageSize)
	{
		this(imsi,pageNo);
		this.pageSize=pageSize;
		
	}
	
	public VideoListRequest(String userId,String imsi,int pageNo)
	{
		this(userId,imsi);
		this.pageNo=pageNo;
		
	}
	
	public VideoListRequest(String userId,String imsi,int pageNo,int pageSize)
	{
		this(userId,imsi,pageNo);
		this.pageSize=pageSize;
		
	}
	
	public VideoListRequest(String imsi,VideoGroupType videoGroupType)
	{
		this(imsi);
		this.videoGroupType=videoGroupType;
	}
	
	public VideoListRequest(String userId,String imsi,VideoGroupType videoGroupType)
	{
		this(userId,imsi);
		this.videoGroupType=videoGroupType;
	}
	public VideoListRequest(String userId,String imsi,VideoGroupType videoGroupType,int pageNo)
	{
		this(userId, imsi, videoGroupType);
		this.pageNo=pageNo;
	}	
	 
	public VideoListRequest(String userId, String imsi,
			VideoGroupType videoGroupType, int pageNo, int pageSize) {
		this(userId, imsi, videoGroupType,pageNo);
		this.pageSize=pageSize;
	}
	/**
	 * Adds only acqName to user id and imsi; the group stays null and paging stays at 1 and 20.
	 */
	public VideoListRequest(String userId,String imsi,String acqName)
	{
		this(userId,imsi);
		this.acqName=acqName;
	}
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}
	public String getImsi()
	{
		return imsi;
	}
	
	public VideoGroupType getVideoGroupType()
	{
		return videoGroupType;
	}
	/**
	 * @return the pageSize
	 */
	public int getPageSize() {
		return pageSize;
	}
	/**
	 * @return the pageNo
	 */
	public int getPageNo() {
		return pageNo;
	}
	public String getAcqName()
	{
		return acqName;
	}
	
	

}

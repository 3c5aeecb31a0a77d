/*
 * Request that carries only the device imsi, set in the constructor and read through getImsi.
 */
package cn.sh.yeshine.ycx.request;

import cn.mirilix.request.ServiceRequest;

/**
 * 首页热点通告数据
 *
 */
public class HotNeticeListRequest extends ServiceRequest
{
private String imsi;

public HotNeticeListRequest(String imsi)
{
	super();
	this.imsi = imsi;
}

public String getImsi()
{
	return imsi;
}



}

package cn.sh.yeshine.ycx.request;

import cn.mirilix.request.ServiceRequest;

/**
 * 查询实时路况信息
 */
public class RealRoadInfoRequest extends ServiceRequest
{
}

package cn.mirilix.service;

import cn.mirilix.request.ServiceRequest;
import cn.mirilix.response.ServiceResponse;

/**
 * 服务调用入口：创建服务类的实例并执行请求
 */
public class ServiceManager {
	/**
	 * The request may be null for services that take no parameters. Returns null when the service
	 * class can't be created.
	 */
	public static ServiceResponse getServiceResponse(ServiceRequest request,
			Class<? extends Service> serviceClass) {
		try {
			Service service = serviceClass.newInstance();
			return service.execute(request);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}
}

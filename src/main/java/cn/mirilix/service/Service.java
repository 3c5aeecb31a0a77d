/*
 * Service contract. Implementations cast the request to their own concrete type.
 */
package cn.mirilix.service;

import cn.mirilix.request.ServiceRequest;
import cn.mirilix.response.ServiceResponse;

public interface Service {
	public ServiceResponse execute (ServiceRequest request);
}

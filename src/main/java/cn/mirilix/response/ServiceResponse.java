/*
 * Base type returned by Service.execute; it holds no data itself.
 */
package cn.mirilix.response;

public class ServiceResponse {
	public ServiceResponse() {
		super();
	}
}

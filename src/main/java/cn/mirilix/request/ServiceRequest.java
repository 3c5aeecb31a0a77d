/*
 * Base request type; each instance copies the pub id and secret from ServiceUtils.
 */
package cn.mirilix.request;

import cn.mirilix.service.ServiceUtils;

public class ServiceRequest {
	private String changePubId = ServiceUtils.changePubId;
	private String changePubSecret = ServiceUtils.changePubSecret;
}

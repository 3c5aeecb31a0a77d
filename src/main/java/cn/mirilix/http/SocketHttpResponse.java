/*
 * Carries the HTTP status code of a multipart upload. Only code in cn.mirilix.http can create one.
 */
package cn.mirilix.http;

/**
 * 上传请求的应答
 */
public class SocketHttpResponse {
	private int responseCode;

	SocketHttpResponse(int responseCode) {
		this.responseCode = responseCode;
	}

	public int getResponseCode() {
		return responseCode;
	}
}

/*
 * Collects name–value pairs for a form body, keeping both the order they were added in and any
 * duplicates.
 */
package cn.mirilix.http;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 请求参数，按加入的顺序发送
 */
public class BasicParams {
	private List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

	public void addParam(String name, String value) {
		params.add(new BasicNameValuePair(name, value));
	}

	/**
	 * Returns the live list, so pairs added later with addParam show up in it.
	 */
	public List<BasicNameValuePair> getParams() {
		return params;
	}
}

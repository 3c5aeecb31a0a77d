/*
 * Sends one HTTP request through the Apache client and returns the raw response, or null when the
 * client throws an IOException or IllegalArgumentException. Each call builds its own
 * DefaultHttpClient, so no state is shared between requests. Reading and closing the response body
 * is left to the caller.
 */
package cn.mirilix.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 发送HTTP请求，请求失败时返回null
 */
public class BasicHttpManager {

	public static HttpResponse post(String url, BasicParams basicParams) {
		try {
			HttpPost post = new HttpPost(url);
			// Parameters go out URL-encoded as UTF-8, in the order BasicParams holds them. A null
			// basicParams throws NullPointerException, which is not caught here.
			post.setEntity(new UrlEncodedFormEntity(basicParams.getParams(), "UTF-8"));
			return new DefaultHttpClient().execute(post);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static HttpResponse get(String url) {
		try {
			return new DefaultHttpClient().execute(new HttpGet(url));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return null;
	}
}

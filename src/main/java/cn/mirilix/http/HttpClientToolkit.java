package cn.mirilix.http;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 该类为工具类：可以直接调用获取服务器之间的应答字符串
 * 字符串可以是为符合JSON格式的字符串，可以直接用JSONObject,JSONArray类解析
 *
 */
public class HttpClientToolkit {
	/**
	 * @param url 要访问的url
	 * @param basicParams 调用的url参数
	 * @return -----返回可以解析成JSONObject，JSONArray 的字符串数据
	 */
	public static String getResponseResultByPost (String url,
			BasicParams basicParams) {
		//获取服务器应答
		HttpResponse response = BasicHttpManager.post(url, basicParams);
		// This stays null when there is no response or the status is not 200.
		String s_result = null;
		if (response != null) {
			//服务器返回成功
			if (response.getStatusLine().getStatusCode() == 200) {
			    // 取出应答字符串
				HttpEntity resultEntity = response.getEntity();
				// Parse and read failures are printed and also return null, so null stands for
				// every failure.
				try {
					s_result = EntityUtils.toString(resultEntity);//返回结果
				} catch (ParseException e) {
					e.printStackTrace();
					return null;
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
				return s_result;
			}
		}
		return s_result;
	}
	
	/**
	 * @param url 要访问的url
	 * @param basicParams 调用的url参数
	 * @return -----返回可以解析成JSONObject，JSONArray 的字符串数据
	 */
	public static String getResponseResultByGet (String url,
			BasicParams basicParams) {
		// This builds "?a=1&b=2", each pair URL-encoded as UTF-8. An ampersand goes before every
		// pair except the first, because the string holds only "?" until then. With no params the
		// URL ends in a bare "?".
		String s_params = "?";
		List<BasicNameValuePair> valueList = basicParams.getParams();
		for (BasicNameValuePair value:valueList) {
			if (s_params.length() > 1) {
				s_params += "&";
			}
			s_params += URLEncodedUtils.format(Collections.singletonList(value), "UTF-8");
		}
		//获取服务器应答
		HttpResponse response = BasicHttpManager.get(url + s_params);
		String s_result = null;
		if (response != null) {
			//服务器返回成功
			if (response.getStatusLine().getStatusCode() == 200) {
			    // 取出应答字符串
				HttpEntity resultEntity = response.getEntity();
				try {
					s_result = EntityUtils.toString(resultEntity);//返回结果
				} catch (ParseException e) {
					e.printStackTrace();
					return null;
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
				return s_result;
			}
		}
		
		return s_result;
	}
	
	/**
	 * @param url 要访问的url
	 * @return -----返回可以解析成JSONObject，JSONArray 的字符串数据
	 */
	public static String getResponseResultByGet (String url) {
		//获取服务器应答
		HttpResponse response = BasicHttpManager.get(url);
		String s_result = null;
		if (response != null) {
			//服务器返回成功
			if (response.getStatusLine().getStatusCode() == 200) {
			    // 取出应答字符串
				HttpEntity resultEntity = response.getEntity();
				try {
					s_result = EntityUtils.toString(resultEntity);//返回结果
				} catch (ParseException e) {
					e.printStackTrace();
					return null;
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
				return s_result;
			}
		}
		
		return s_result;
	}
}

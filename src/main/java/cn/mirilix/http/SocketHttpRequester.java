/*
 * Posts forms over HttpURLConnection in two shapes: multipart/form-data with text fields followed
 * by one file, or a URL-encoded body whose reply is read back whole. Fields are written in the
 * map's iteration order. The multipart variant reports only the status code and lets IOException
 * escape, while the URL-encoded variant catches IOException and returns null.
 */
package cn.mirilix.http;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import cn.mirilix.utils.FileUtil;

/**
 * 表单提交：multipart/form-data 上传文件，或普通表单提交
 */
public class SocketHttpRequester {
	/**
	 * Each part opens with "--" plus this value, and the body closes with the same line followed
	 * by "--".
	 */
	private static final String BOUNDARY = "---------7d4a6d158c9";

	/**
	 * Sends the fields and the file as multipart/form-data. An unreachable server throws.
	 */
	public static SocketHttpResponse post(String url, Map<String, String> params, FormFile file)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		OutputStream out = conn.getOutputStream();
		StringBuilder fields = new StringBuilder();
		// Each field becomes its own part, with a blank line between the header and the value, and
		// the value is written as UTF-8 text without escaping. For the map {city=x} this writes
		// "--" plus BOUNDARY, the Content-Disposition line, an empty line, and then "x".
		for (Map.Entry<String, String> entry : params.entrySet()) {
			fields.append("--").append(BOUNDARY).append("\r\n");
			fields.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"\r\n\r\n");
			fields.append(entry.getValue()).append("\r\n");
		}
		fields.append("--").append(BOUNDARY).append("\r\n");
		fields.append("Content-Disposition: form-data; name=\"").append(file.parameterName)
				.append("\"; filename=\"").append(file.fileName).append("\"\r\n");
		fields.append("Content-Type: ").append(file.contentType).append("\r\n\r\n");
		out.write(fields.toString().getBytes("UTF-8"));
		// The file is copied 1024 bytes at a time, so the size of the file does not bound the
		// memory used.
		InputStream in = new FileInputStream(file.file);
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		in.close();
		// The leading CRLF ends the file's bytes before the closing boundary line.
		out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		out.close();
		// Reading the status code completes the exchange; the reply body is never read.
		int code = conn.getResponseCode();
		conn.disconnect();
		return new SocketHttpResponse(code);
	}

	/**
	 * Sends the fields as a form and returns the reply body, or null when the request fails.
	 */
	public static byte[] post(String url, Map<String, String> params, String encoding) {
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				// Only the values are encoded and the keys go out as given. With UTF-8, the map
				// {q="a b"} gives the body "q=a+b", and an empty map sends an empty body.
				body.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), encoding));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes(encoding));
			out.close();
			// Any status other than 200 returns null, the same result as a failed request.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			FileUtil.copy(conn.getInputStream(), result);
			return result.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}

/*
 * Sends a parameter map as a UTF-8 form body over HttpURLConnection and returns the whole response
 * body as a UTF-8 string, through one shared instance. A timeout while connecting is rethrown as
 * ConnectTimeoutException, so callers can tell it apart from a read timeout.
 */
package com.evdeto.app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 网络请求：以表单提交参数，返回响应体。
 */
public class HttpClientManager {

	private static final int TIMEOUT = 15000;
	private static final HttpClientManager instance = new HttpClientManager();

	public static HttpClientManager getInstance() {
		return instance;
	}

	/**
	 * 以 method（如 "post"）提交 UTF-8 表单，返回 UTF-8 响应体。
	 * 连接超时抛 ConnectTimeoutException，读取超时抛 SocketTimeoutException，其他失败抛 IOException。
	 */
	public String request(String url, String method, Map<String, String> params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Pairs are joined with & in the map's iteration order: {a=1, b=x y} becomes
			// a=1&b=x+y.
			if (form.length() > 0) form.append('&');
			form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		byte[] body = form.toString().getBytes("UTF-8");

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// The method is upper-cased, so callers may pass post or POST.
			conn.setRequestMethod(method.toUpperCase());
			conn.setDoOutput(true);
			// Fixed-length streaming sends Content-Length up front and writes the body without
			// buffering it again.
			conn.setFixedLengthStreamingMode(body.length);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try {
				conn.connect();
			} catch (SocketTimeoutException e) {
				throw new ConnectTimeoutException(e.getMessage());
			}
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();

			// For status codes of 400 and above, getInputStream throws an IOException, so only
			// bodies of successful responses are returned.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, n);
			}
			in.close();
			return buffer.toString("UTF-8");
		} finally {
			// disconnect runs on every path, including after an exception.
			conn.disconnect();
		}
	}
}

/*
 * Uploads one file as a multipart/form-data POST with a single part named file, and returns the
 * response body as UTF-8 text. The body is written by hand: an opening boundary and part headers,
 * then the raw file bytes, then the closing boundary. copy moves bytes in 4096-byte chunks, both
 * for the file and for the response.
 */
package com.evdeto.app.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件上传
 */
public class HttpUtil {

	/**
	 * 以 multipart/form-data 上传 path 处的文件（表单字段 "file"，文件名 name），返回 UTF-8 响应体。
	 */
	public static String uploadFile(String name, String path, String url) throws IOException {
		// The time-based suffix makes it unlikely that the boundary text appears inside the file
		// bytes.
		String boundary = "----evdeto" + System.currentTimeMillis();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			OutputStream out = conn.getOutputStream();
			out.write(("--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n"
					+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream file = new FileInputStream(path);
			copy(file, out);
			file.close();
			// The closing delimiter ends with -- after the boundary, which marks the end of the
			// multipart body.
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();

			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			copy(in, buffer);
			in.close();
			return buffer.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] chunk = new byte[4096];
		int n;
		while ((n = in.read(chunk)) != -1) {
			out.write(chunk, 0, n);
		}
	}
}

package com.belvovia.taxi.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form posts of the taxi tasks. They run on the tasks' own threads.
 */
public class StreamUtil implements Constant {

	/**
	 * Posts params as an url-encoded form in encoding and returns the reply text, or "error"
	 * when the request fails or the server answers with an error status.
	 */
	public static String sendHttpClientPOSTRequestString4ReturnId(String path, Map<String, String> params, String encoding) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(entry.getKey(), encoding)).append('=')
							.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), encoding));
				}
			}
			byte[] data = body.toString().getBytes(encoding);
			conn = (HttpURLConnection) new URL(path).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
			conn.setRequestProperty("Content-Length", String.valueOf(data.length));
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.flush();
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "error";
			}
			return readText(conn.getInputStream(), encoding);
		} catch (Exception e) {
			e.printStackTrace();
			return "error";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String readText(InputStream in, String encoding) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return new String(out.toByteArray(), encoding);
	}
}

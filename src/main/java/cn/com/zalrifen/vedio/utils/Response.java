/*
 * Performs one blocking HTTP GET or POST per call and keeps the response body in memory. Each
 * request first drops any previous connection and body. It then opens a fresh HttpURLConnection
 * with 10-second connect and read timeouts and disconnects before returning, so callers read the
 * result afterwards through getString or the body field. Only an HTTP 200 response stores a body;
 * any other status code, an empty url or an IOException leaves it null. The static helpers do
 * construction, request and read in one call.
 */
package cn.com.zalrifen.vedio.utils;

import android.text.TextUtils;

import cn.com.zalrifen.utils.ELog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 设备服务器的 http 请求与响应
 */
public class Response {
	private static final String TAG = "Response";
	private static final int TIME_OUT = 10 * 1000;

	private final String url;
	private final boolean isPost;
	private HttpURLConnection connection;
	/**
	 * Raw bytes of the last successful response; null before any request and after a failed one.
	 */
	private byte[] body;

	/**
	 * GET 请求
	 */
	public Response(String url) {
		this(url, false);
	}

	/**
	 * @param isPost 是否为 POST 请求
	 */
	public Response(String url, boolean isPost) {
		this.url = url;
		this.isPost = isPost;
	}

	/**
	 * 发送 GET 请求,结果通过 {@link #getString()} 获取
	 */
	public void httpRequest() {
		request(null, null, null, null);
	}

	/**
	 * 发送请求(构造时 isPost 为真时以 POST 方式提交 postContent)
	 *
	 * @param postContent 提交的内容,如 "a=1&b=2"
	 * @param userAgent   User-Agent,null 时不设置
	 * @param cookie      Cookie,null 时不设置
	 * @param contentType Content-Type,null 时为 application/x-www-form-urlencoded
	 */
	public void httpRespose(String postContent, String userAgent, String cookie, String contentType) {
		// On an instance built without isPost, postContent and contentType are ignored and only
		// the user agent and cookie headers apply.
		request(postContent, userAgent, cookie, contentType);
	}

	private void request(String postContent, String userAgent, String cookie, String contentType) {
		// Clearing first keeps a failed repeat request from leaving the previous response
		// readable.
		close();
		body = null;
		if (TextUtils.isEmpty(url)) {
			return;
		}
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIME_OUT);
			connection.setReadTimeout(TIME_OUT);
			if (userAgent != null) {
				connection.setRequestProperty("User-Agent", userAgent);
			}
			if (cookie != null) {
				connection.setRequestProperty("Cookie", cookie);
			}
			if (isPost) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type",
						contentType == null ? "application/x-www-form-urlencoded" : contentType);
				// A null postContent sends an empty body.
				byte[] content = postContent == null ? new byte[0] : postContent.getBytes("UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(content);
				out.flush();
				out.close();
			} else {
				connection.setRequestMethod("GET");
			}
			// For POST the body has already been written above, so this call only waits for and
			// reads the status.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				body = readAll(connection.getInputStream());
			} else {
				ELog.e(TAG, "responseCode=" + connection.getResponseCode() + ",url=" + url);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Disconnects in every case; by now readAll has already copied the body.
			close();
		}
	}

	/**
	 * @return 响应内容,请求失败时为 null
	 */
	public String getString() {
		if (body == null) {
			return null;
		}
		try {
			return new String(body, "UTF-8");
		} catch (IOException e) {
			// Falls back to the platform charset if UTF-8 is reported unsupported.
			return new String(body);
		}
	}

	/**
	 * 断开连接
	 */
	public void close() {
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}

	/**
	 * GET 请求 url
	 *
	 * @return 响应内容,失败为 null
	 */
	public static String getHttpString(String url) {
		Response response = new Response(url);
		response.httpRequest();
		return response.getString();
	}

	/**
	 * GET 请求设备服务器 http://ip:port + path
	 *
	 * @return 响应的原始字节,失败为 null
	 */
	public static byte[] getHttpBytes(String ip, String port, String path) {
		Response response = new Response("http://" + ip + ":" + port + path);
		response.httpRequest();
		// Reads the private body field directly, so the bytes come back without any charset
		// conversion; null on any failure.
		return response.body;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		try {
			// Copies in 4 KB chunks until end of stream, closing the input even when a read
			// throws.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}
}

/*
 * Fetches HTTP resources with blocking GET requests: the getNet overloads read a response body
 * into a UTF-8 string, downLoadDatas streams a body to a file with listener callbacks, and two
 * static helpers pull fields out of JSON text. The private getNet opens the connection, picks the
 * success or error stream, and passes it with the Content-Length to getStrFormNet. getStrFormNet
 * reads either exactly that many bytes or until end of stream, growing a buffer through
 * getByteBuffer, and checkData then decodes the bytes and may drop them if the calling Activity is
 * finishing. The isStopDown flag set by close is read only by the download loop and is never
 * cleared.
 */
package cn.com.zalrifen.utils;

import android.app.Activity;
import android.content.Context;

import cn.com.zalrifen.utils.interfaces.OnDowLoadDatasListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNetHttpByGet {

	public String getNet(Context context, String url) {
		// A context is given, so the null guards and the Activity-finishing check apply, with a
		// 10-second read timeout.
		return getNet(true, context, url, 10000);
	}

	public String getNet(Context context, String url, int readTimeout) {
		// A null context falls back to the unchecked path instead of being rejected by the guard
		// in the private getNet.
		if (context == null)
			return getNet(false, null, url, readTimeout);
		return getNet(true, context, url, readTimeout);
	}

	public String getNet(String url) {
		return getNet(false, null, url, 10000);
	}

	/**
	 * @param url
	 * @param fileName   带后缀
	 * @return
	 */
	public String downLoadFaceData(String url, String fileName) {
		return downLoadDatas(url, fileName, null);
	}

	private boolean isStopDown = false;

	public void close() {
		// Stops a downLoadDatas loop between reads; since the flag is never cleared, later
		// downloads on this instance stop before their first read.
		isStopDown = true;
	}

	/**
	 * @param url
	 * @param fileName
	 * @param listener
	 * @return 返回值为最终文件的名
	 */
	public String downLoadDatas(String url, String fileName, OnDowLoadDatasListener listener) {
		// Returns the caller's path unchanged on success and null after any URL or I/O failure,
		// including a non-200 status.
		String fname = fileName;
		try {
			ELog.i("net_send", url);
			URL utemp = new URL(url);
			HttpURLConnection urlConnection = (HttpURLConnection) utemp.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setConnectTimeout(5000);// 连接超时
			urlConnection.setReadTimeout(5000);// 数据的读取
			urlConnection.connect();
			if (HttpURLConnection.HTTP_OK == urlConnection.getResponseCode()) {
				if (listener != null) {
					listener.startDownload(url, urlConnection.getContentLength());
				}
				File mFile = new File(fileName);
				if (mFile.exists()) {
					mFile.delete();
				}
				FileOutputStream fileOutputStream = new FileOutputStream(mFile);
				InputStream inputStream = urlConnection.getInputStream();
				byte[] buffer = new byte[1024];
				int len;
				int count = 0;
				int i = 0;
				while (!isStopDown && (len = inputStream.read(buffer, 0, buffer.length)) != -1) {
					fileOutputStream.write(buffer, 0, len);
					count = count + len;
					// Progress is reported on the 1st, 11th, 21st and later reads, so on every
					// tenth read, with the cumulative byte count.
					if (i++ % 10 == 0 && listener != null) {
						listener.progressDownload(count);
					}
				}
				fileOutputStream.close();
			} else {
				// A non-200 status is turned into an IOException so it takes the same error path:
				// fname becomes null and downloadError fires.
				throw new IOException("responseCode =" + urlConnection.getResponseCode());
			}
			// endDownload also runs when close ended the loop early, in which case the file holds
			// only the bytes read so far.
			if (listener != null) {
				listener.endDownload(fname);
			}
		} catch (MalformedURLException e) {
			fname = null;
			e.printStackTrace();
			if (listener != null) {
				listener.downloadError();
			}
		} catch (IOException e) {
			fname = null;
			e.printStackTrace();
			if (listener != null) {
				listener.downloadError();
			}
		}
		return fname;
	}

	/**
	 * Returns the same buffer when more than len bytes remain, else a new one whose capacity is
	 * grown by len and which holds the bytes written so far; for example, capacity 102400,
	 * position 102000 and len 500 give a 102900-byte buffer at position 102000.
	 */
	private ByteBuffer getByteBuffer(ByteBuffer buffer, int len) {
		if (buffer.remaining() > len) {
			return buffer;
		}
		ByteBuffer tem = ByteBuffer.allocate(buffer.capacity() + len);
		tem.clear();
		tem.put(buffer.array(), 0, buffer.position());
		return tem;
	}

	/**
	 * Decodes the first position bytes as UTF-8; with check on, returns null if the context is an
	 * Activity that is finishing, so late responses are dropped.
	 */
	private String checkData(byte[] data, int position, boolean check, Context context) throws UnsupportedEncodingException {
		ELog.i("net_recive", "position=" + position);
		String s = new String(data, 0, position, "UTF-8");
		ELog.i("net_recive", "s=" + s);
		if (check) {
			// 网络信息防止在Activity关闭时启动
			if (context instanceof Activity && ((Activity) context).isFinishing()) {
				return null;
			} else {
				return s;
			}
		} else {
			return s;
		}
	}

	private String getStrFormNet(int count, InputStream inputStream, boolean check, Context context) throws IOException {
		if (count == -1) { // 没数据量 不建议
			// 当finish以后不结束此线程时，如果此时正好有消息到达则继续显示
			// 可能会出现别人网断了目前还点击 ,所以处理一下，避免退出后还出数据
			byte[] inletb = null;
			inletb = new byte[100 * 1024];
			ByteBuffer buffer = ByteBuffer.allocate(100 * 1024);
			int position = 0;
			// read returns -1 only at end of stream, so the loop ends only then and a 0-byte read
			// simply continues.
			while ((position = inputStream.read(inletb, 0, inletb.length)) >= 0) {
				buffer = getByteBuffer(buffer, position);
				buffer.put(inletb, 0, position);
			}
			return checkData(buffer.array(), buffer.position(), check, context);

		} else {
			byte[] inletb = null;
			inletb = new byte[count];
			int position = 0;
			int offset = 0;
			int remain = count;
			// Loops until count bytes are read or the stream ends; a short body leaves offset
			// below count and gives null, for example 300 bytes received against a Content-Length
			// of 500.
			while (remain > 0 && (position = inputStream.read(inletb, offset, remain)) != -1) {
				remain = remain - position;
				offset = offset + position;
			}
			// 是否读完数据
			if (offset == count) {
				return checkData(inletb, count, check, context);
			} else {
				return null;
			}
		}
	}

	private String getNet(boolean check, Context context, String url, int readTimeout) {

		HttpURLConnection urlConnection = null;
		InputStream inputStream = null;
		try {
			ELog.i("net_send", url);
			// With check on, a null url or context, or a url starting with error_url, returns null
			// before any connection is made.
			if (check && (url == null || context == null || url.startsWith("error_url"))) {
				return null;
			}
			URL utemp = new URL(url);
			urlConnection = (HttpURLConnection) utemp.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setConnectTimeout(5000);// 连接超时
			urlConnection.setReadTimeout(readTimeout);// 数据的读取

			urlConnection.connect();
			if (HttpURLConnection.HTTP_OK == urlConnection.getResponseCode()) {
				inputStream = urlConnection.getInputStream();
			} else {
				ELog.i("net_recive", "responseCode =" + urlConnection.getResponseCode());
				// For a non-200 status the error body is still read and returned; if
				// getErrorStream gives null, the read throws NullPointerException, which is caught
				// below and yields null.
				inputStream = urlConnection.getErrorStream();
			}
			// getContentLength is -1 when the length is unknown, which selects the read-until-end
			// branch.
			int count = urlConnection.getContentLength();

			ELog.i("net_recive", "contentLength =" + count);
			return getStrFormNet(count, inputStream, check, context);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} finally {
			// Runs on every exit, including the early null return, closing the stream and
			// disconnecting.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				inputStream = null;
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
				urlConnection = null;
			}
		}
		return null;
	}

	/**
	 * Json解析
	 *
	 * @param strObj
	 *            需要抽取的
	 * @param jstring
	 *            数据
	 * @return 抽取出的值
	 */
	public static String[] getResult(String[] strObj, String jstring) {
		String[] result = new String[strObj.length];
		JSONObject objInner;
		try {
			objInner = new JSONObject(jstring);
			try {
				for (int i = 0; i < strObj.length; i++) {
					try {
						// Each key should map to a string; a numeric value fails the cast and is
						// retried with getInt, so {"n":7} yields "7", while a missing key throws
						// JSONException and makes the whole result null.
						result[i] = (String) objInner.get(strObj[i]);
					} catch (ClassCastException e) {
						e.printStackTrace();
						result[i] = objInner.getInt(strObj[i]) + "";
					}
				}
				return result;
			} catch (NullPointerException e) {
				e.printStackTrace();
				return null;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		} catch (NullPointerException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 解析以}分隔的多个Json对象中的整数字段
	 *
	 * @param strObj
	 * @param jstring
	 * @return
	 */
	public static ArrayList<int[]> getResultInt(String[] strObj, String jstring) {
		ArrayList<int[]> array = new ArrayList<int[]>();
		// Splits on } and appends it again, so {"a":1},{"a":2} becomes two objects once the
		// leading comma is dropped; any piece that fails to parse makes the whole result null.
		String[] temps = jstring.split("\\}");
		try {
			for (int j = 0; j < temps.length; j++) {
				int[] ints = new int[strObj.length];
				if (temps[j].startsWith(",")) {
					temps[j] = temps[j].substring(1);
				}
				JSONObject objInner = new JSONObject(temps[j] + "}");
				for (int i = 0; i < strObj.length; i++) {
					ints[i] = objInner.getInt(strObj[i]);
				}
				array.add(ints);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			array = null;
		}
		return array;
	}

}

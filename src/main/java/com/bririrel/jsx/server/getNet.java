/*
 * Fetches a URL with an HTTP GET on whatever thread runs this Runnable, reads the whole body into
 * a string, parses it as JSON and writes the values into the shared TerminalInfo before calling
 * the listener. Control runs run → json → setValues. json packs the values into one dash-joined
 * string that setValues splits again, so the order result, status, first enable, second enable
 * must match on both sides.
 */
package com.bririrel.jsx.server;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.vedio.domian.TerminalInfo;

import com.bririrel.jsx.interfaces.OnCheckOnLineCompleteListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class getNet implements Runnable{
	
	private String str;
	private OnCheckOnLineCompleteListener checkOnLineCompleteListener;
	private TerminalInfo info;
	
	public getNet(String str, TerminalInfo info, OnCheckOnLineCompleteListener l) {
		this.str=str;
		this.info = info;
		checkOnLineCompleteListener = l;
	}
	@Override
	public void run() {
		try {
			URL url = new URL(str);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			conn.connect();
			// The body is read in 1024-byte chunks, and each chunk is decoded separately with the
			// platform default charset.
			InputStream inputStream = conn.getInputStream();
			/**
			 * 创建一个Buffer字符串
			 */
			byte[] buffer = new byte[1024];
			/**
			 * 每次读取的字符串长度，如果为-1，代表全部读取完毕
			 */
			int len = 0;
			/**
			 * 使用一个输入流从buffer里把数据读取出来
			 */
			StringBuilder sbuff = new StringBuilder();
			while ((len = inputStream.read(buffer)) != -1) {
				sbuff.append(new String(buffer, 0, len));
			}
			// Connection or read failures land in the catch blocks below, so the listener is not
			// called on network errors.
			json(sbuff.toString());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void json(String string) {
		ELog.i("setValues", "String:" + string);
		JSONObject jsonObject;
		String bufang = null;
		try {
			jsonObject = new JSONObject(string);
			String result = (String) jsonObject.get("result");
			// A missing "alarm" key makes getString throw; that case reports only result and
			// leaves bufang null, so the block below is skipped.
			try {
				bufang = jsonObject.getString("alarm");
			} catch (Exception e) {
				setValues(result , false);
			}
			if (bufang != null) {
				JSONObject bufangjj = new JSONObject(bufang);
				boolean status = bufangjj.getBoolean("status");
				String list = bufangjj.getString("list");
				// The list must hold at least two objects; with fewer, get throws JSONException,
				// which is caught below, and no callback is made.
				JSONArray jsonArray = new JSONArray(list);
				boolean yidongCamera = new JSONObject(jsonArray.get(0).toString())
						.getBoolean("enable");
				boolean tantouCamera = new JSONObject(jsonArray.get(1).toString())
						.getBoolean("enable");
				// Example: result "1", status true and enables false and true give
				// "1-true-false-true", which splits back into four parts.
				setValues(result + "-" + status+"-"+yidongCamera+"-"+tantouCamera, true);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void setValues(String result, boolean flag) {
		if (flag) {
			String[] str = result.split("-");
			info.result = str[0];
			info.isBufangOpen = Boolean.parseBoolean(str[1]);
			info.isYidongOpen = Boolean.parseBoolean(str[2]);
			info.isTantouOpen = Boolean.parseBoolean(str[3]);
			
			if (checkOnLineCompleteListener != null) {
				checkOnLineCompleteListener.checklineComplete(info);
			}
		} else {
			// Without a listener this branch leaves info.result unchanged, while the true branch
			// writes the fields either way.
			if (checkOnLineCompleteListener != null) {
				info.result = result;
				checkOnLineCompleteListener.checklineComplete(info);
			}
		}

	}
}

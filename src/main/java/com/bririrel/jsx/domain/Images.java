/*
 * Image addresses with optional local copies. URL and ThumbURL are protected, so subclasses can
 * read them directly, and the getters return either the stored form or the
 * Tools.completeFileUrl2Net form.
 */
package com.bririrel.jsx.domain;

import android.text.TextUtils;

import com.bririrel.jsx.tools.Tools;

import java.io.Serializable;

public class Images implements Serializable {
	private static final long serialVersionUID = 1L;
	protected String URL;
	protected String ThumbURL;

	// 和本地路径相关
	protected String URL_Location;
	protected String ThumbURL_Location;

	public String getURL_Location() {
		return URL_Location;
	}

	public void setURL_Location(String uRL_Location) {
		URL_Location = uRL_Location;
	}

	public String getThumbURL_Location() {
		return ThumbURL_Location;
	}

	public void setThumbURL_Location(String thumbURL_Location) {
		ThumbURL_Location = thumbURL_Location;
	}

	// 没有缩略图时返回原图路径
	public String getThumbURL_Real() {
		// TextUtils.isEmpty is true for both null and "", so a missing thumbnail falls back to
		// URL. getThumbURL_IP has no such fallback.
		if (!TextUtils.isEmpty(ThumbURL)) {
			return ThumbURL;
		} else {
			return URL;
		}
	}

	public String getThumbURL_IP() {
		return Tools.completeFileUrl2Net(ThumbURL);
	}

	public String getURL_Real() {
		return URL;
	}

	public String getURL_IP() {
		return Tools.completeFileUrl2Net(URL);
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	public void setThumbURL(String thumbURL) {
		ThumbURL = thumbURL;
	}

}

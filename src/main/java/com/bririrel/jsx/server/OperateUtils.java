/*
 * Holds only the activity it was given; no operations on it are defined here.
 */
package com.bririrel.jsx.server;

import android.app.Activity;

/**
 * 视频混剪界面上文字和图片贴图的操作工具
 */
public class OperateUtils {

	private Activity activity;

	public OperateUtils(Activity activity) {
		this.activity = activity;
	}
}

/*
 * Declares callbacks for a download keyed by a tag string: start, progress value, failure, and end
 * with a file path. It extends MyBroadCastInterface and adds stage codes 1 to 4 and field-name
 * keys.
 */
package com.bririrel.jsx.interfaces;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;

public interface OnGetProgressChangeListener extends MyBroadCastInterface{

	/**
	 * Key strings; CUR_PROGRESS, TAG and PATH mirror callback parameter names.
	 */
	public static final String CUR_PROGRESS = "curProgress";
	public static final String TAG = "tag";
	public static final String TASK = "task";
	public static final String PATH = "path";
	/**
	 * 下载开始
	 */
	public static final int START = 1;
	/**
	 * 下载进度
	 */
	public static final int PROGRESS = 2;
	/**
	 * 下载结束
	 */
	public static final int END = 3;
	/**
	 * 下载失败
	 */
	public static final int ERROR = 4;
	/**
	 * 获取当前进度
	 */
	public void getCurProgress(int curProgress,String tag);
	/**
	 * 开始获取当前下载进度
	 */
	public void startDownLoad(String tag);
	/**
	 * 获取当前下载进度失败
	 */
	public void errorDownLoad(String tag);
	/**
	 * 结束下载
	 */
	public void endDownLoad(String tag,String path);
}

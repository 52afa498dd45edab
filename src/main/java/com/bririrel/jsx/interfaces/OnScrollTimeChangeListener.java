package com.bririrel.jsx.interfaces;

/**
 * 裁剪view滚动后的时间回调
 */
public interface OnScrollTimeChangeListener {
	/**
	 * [0:28]形式
	 * @param time
	 */
	public void getChangedTime(String time);
}

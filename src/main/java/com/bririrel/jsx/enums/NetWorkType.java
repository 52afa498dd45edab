package com.bririrel.jsx.enums;

/**
 * 获取现在的网络状态
 */
public enum NetWorkType {
	/**
	 * 移动网络
	 */
	MOBILE,
	/**
	 * WiFi网络
	 */
	WIFI,
	/**
	 * 什么都没有
	 */
	NONE
}

package com.bririrel.jsx.enums;

public enum NotifacationType {
	/**
	 * Ordinals run CHECKIN 0 to PLATFORM 5; no numeric codes are attached here.
	 */
	CHECKIN/*签到消息*/, 
	GARDEN/*成长表*/, 
	CLASS/*班级消息*/, 
	PRIVATEMESSAGE/*短信息*/,
	ALIVE/*推行在线课程*/,
	PLATFORM/*平台消息*/
}

package com.bririrel.jsx.enums;

/**
 * Ordinals run NETTOOSLOW 0 to ERRORINITPACKAGEMP4 9; no numeric codes are attached.
 */
public enum AliveRecorderStopType {

	NETTOOSLOW,// 网络太差关闭
	CONNERROR,// 链接服务的出现问题
	BACK, // 退出activity
	CLICK,// 手动点击直播
	ONPAUSE, // 点到后台
	INITERROR, // 初始化出现异常

	ERRORDATA,// 各种传过来的数据错误
	ERRORAUDIOENCODING, // 音频编码失败
	ERRORVIDEOENCODING, // 视频编码失败
	ERRORINITPACKAGEMP4 // mp4初始化失败

}

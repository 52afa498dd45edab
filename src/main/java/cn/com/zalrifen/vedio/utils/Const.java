/*
 * String constants for the login exchange: the server host, the endpoint name, the request
 * template and the JSON keys that getLoginInfo reads from the reply.
 */
package cn.com.zalrifen.vedio.utils;

public class Const {
	public static final String HOST_UNICOM_NAME = "";
	public static final String HOST_NAME = "http://203.0.113.10/";
	
	public static final String LOGIN_URL = "ClientSignin";
	/**
	 * Positional format placeholders: the first takes the member name and the second the password.
	 */
	public static final String LOGIN_REQ = "MemberName=%1$s&MemberPassword=%2$s";
	
	/**
	 * getLoginInfo treats only the value "200" under this key as success.
	 */
	public static final String LOGIN_RSP_RESULT = "ResultCode";
	public static final String LOGIN_RSP_MESSAGE = "Message";
	
	public static final String LOGIN_RSP_DEV = "Devices";
	public static final String LOGIN_RSP_DEV_ID = "";
	public static final String LOGIN_RSP_DEV_Z = "";
	public static final String LOGIN_RSP_DEV_NAME = "Name";
	public static final String LOGIN_RSP_DEV_BANDWIDTH = "BandWidth";
	public static final String LOGIN_RSP_DEV_STORE = "Store";
	public static final String LOGIN_RSP_SRV_IP = "ServerIP";
	
	public static final String LOGIN_RSP_SRV_PORT = "ServerPort";
	public static final String LOGIN_RSP_DEV_CODE = "Code";
	public static final String LOGIN_RSP_DEV_ACODE = "ACode";
	public static final String LOGIN_RSP_DEV_CX = "";
	public static final String LOGIN_RSP_DEV_CY = "";
	public static final String LOGIN_RSP_DEV_PX = "BPx";
	public static final String LOGIN_RSP_DEV_PY = "";
	public static final String LOGIN_RSP_DEV_CANTALK = "CanTalk";
	/**
	 * getLoginInfo reads the expiry with its own "ExpirationTime" literal rather than through this
	 * constant.
	 */
	public static final String LOGIN_RSP_DEV_TIME = "ExpirationTime";
	
	public static final String LOGIN_RSP_CHANNELS = "Channels";
	public static final String LOGIN_RSP_CNL_ID = "";
	public static final String LOGIN_RSP_CNL_NAME = "Name";
	public static final String LOGIN_RSP_CNL_AUDIO = "HasAudio";
	public static final String LOGIN_RSP_CNL_PTZ = "";
	public static final String LOGIN_RSP_CNL_PORT = "ChannelPort";
}

/*
 * Holds the string constants used by the RFID location screens: the host address, the key names
 * for the user token, school id, member fields and history time range, and the labels for picking
 * a history period.
 */
package com.bririrel.jsx.jsxrfloca.interfaces;

/**
 * RFID定位app的常量
 */

public interface Const_RFloca {

	//Host地址
	String HOST_WS_RFID = "http://rfid.example";

	//当前用户信息
	String USERTOKEN = "ValidationToken";

	/*****校园信息*****/
	/**
	 * 当前学校id
	 */
	String SCHOOL_ID = "School_ID";

	//成员信息
	String CUR_USER_NAME = "name";
	String CUR_USER_HEAD_URL = "head_url";
	String RF_ID = "RF_ID";

	//定位历史查看记时间段的记录标志
	String LOCA_HISTORY_START_TIME = "loca_history_start_time";
	String LOCA_HISTORY_END_TIME = "loca_history_end_time";


	//定位历史特殊时间
	String[] LOCA_PRE_STR = {"今天", "昨天", "前天", "更多时间"};
	/**
	 * These four constants repeat the LOCA_PRE_STR entries one for one, in array order.
	 */
	String TIMES_TODAY = "今天";
	String TIMES_YESTERDAY = "昨天";
	String TIMES_BEFORE_YESTERDAY = "前天";
	String TIMES_MORE = "更多时间";

	//参数未知返回值
	String replace_str = "-- -- --";
}

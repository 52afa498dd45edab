/*
 * Carries one push message as strings: a type code, the target user group ids, an id, a TS value,
 * the alert text, a title and words to be spoken, plus string constants for the type codes. An
 * instance is built either empty or with only its type code, then filled through setters. It
 * implements Serializable, so it can be passed wherever Java serialization is used.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

public class JPshDomain implements Serializable
{
	private String UserGroupIDs;
	private String TypeID;
	private String ID;
	private String TS;
	private String Alert;
	//直播拼屏幕语音的文字内容
	private String SpeakWords;
	private String Title;

	/**
	 * Every type code is a string of digits, the same type as TypeID. All values in this class are
	 * distinct, so a new code must not reuse any of them.
	 */
	public static final String JPUSH_TYPE_POST = "1";
	public static final String JPUSH_NEW_SCORE = "64";
	public static final String JPUSH_TYPE_ALIVE = "2";
	public static final String JPUSH_TYPE_ALIVE_MSGCHANGED="16";
	public static final String JPUSH_TYPE_NEW_CLASS_PRODUCT_AUDIT = "3";
	public static final String JPUSH_TYPE_PRIVATE_CHAT = "15";
	public static final String JPUSH_TYPE_UPDATA = "14";

	public static final String JPUSH_TYPE_ATTE_ASKLEAVE = "31";
	public static final String JPUSH_TYPE_ATTE_ASKLEAVE_CANCEL = "32";
	public static final String JPUSH_TYPE_ATTE_CARDARRIVED = "21";
	public static final String JPUSH_TYPE_ATTE_CARDLEAVE = "22";
	public static final String JPUSH_TYPE_ATTE_CARDARRIVED_MANAGER = "45";
	public static final String JPUSH_TYPE_ATTE_CARDLEAVE_MANAGER = "46";
	public static final String JPUSH_TYPE_ATTE_PICKUP_NOTIFICATION = "41";
	public static final String JPUSH_TYPE_ATTE_PICKUP_QUESTION = "42";
	public static final String JPUSH_TYPE_ATTE_PICKUP_PASS = "43";
	public static final String JPUSH_TYPE_ATTE_PICKUP_REFUSE = "44";

	//没有记录的接送考勤
	public static final String PLATEFORM_LOCA = "10000";

	//晨检离园签到 签退 点名 未点名
	public static final String JPSHTYPE_CHECK_SIGN = "11";
	public static final String JPSHTYPE_CHECK_MORING = "12";
	public static final String JPSHTYPE_CHECK_LEAVE = "13";

	//加入平台老师审核
	public static final String PLATFORM_PERSON_NO_PASS="51";
	public static final String PLATFORM_PERSON_PASS="52";
	public static final String PLATFORM_PERSON_CANCEL="53";
	public static final String PLATFORM_CANCEL="54";
	public static final String PLATFORM_REPORT="55";
	public static final String PLATFORM_REPORT_CANCEL="56";
	public static final String PLATFORM_REPORT_PASS="57";
	public static final String PLATFORM_REPORT_NO_PASS="58";

	/**
	 * SpeakWords has its accessors on one line but behaves like the other plain getter and setter
	 * pairs.
	 */
	public String getSpeakWords() { return SpeakWords; } public void setSpeakWords(String speakWords) { SpeakWords = speakWords; }

	/**
	 * Sets only TypeID; every other field stays null until its setter is called.
	 */
	public JPshDomain(String jpshIDstr)
	{
		TypeID = jpshIDstr;
	}

	public JPshDomain()
	{
	}

	public String getUserGroupIDs()
	{
		return UserGroupIDs;
	}

	public void setUserGroupIDs(String userGroupIDs)
	{
		UserGroupIDs = userGroupIDs;
	}

	public String getTypeID()
	{
		return TypeID;
	}

	public void setTypeID(String TypeID)
	{
		this.TypeID = TypeID;
	}

	public String getID()
	{
		return ID;
	}

	public void setID(String ID)
	{
		this.ID = ID;
	}

	public String getTS()
	{
		return TS;
	}

	public void setTS(String TS)
	{
		this.TS = TS;
	}

	public String getAlert()
	{
		return Alert;
	}

	public void setAlert(String alert)
	{
		Alert = alert;
	}

	/**
	 * Kept at 1L; changing it makes previously serialized instances fail to deserialize into this
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	public String getTitle()
	{
		return Title;
	}

	public void setTitle(String title)
	{
		Title = title;
	}
}

/*
 * Holds the logged-in user's account data: identity, access token, contact details with validity
 * flags, head image URL and its location, WeChat binding, validation credentials and score.
 * Besides plain accessors it derives per-user storage keys from UserID and picks a login name by
 * fallback. Changing the head location through the Context overload also broadcasts a change and
 * saves user info through Tools.
 */
package com.bririrel.jsx.domain;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bririrel.jsx.receiver.HeadChangeReceiver;
import com.bririrel.jsx.tools.Tools;

import java.io.Serializable;

/**
 * 用户登录成功信息
 */
public class UserBaseInfo implements Serializable {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	private int UserID;// 用户ID
	private String Token;// 访问TOKEN
	private String Username;// 用户名称
	private String DisplayName;// 显示名称
	private String RealName;// 真实名称
	private boolean RealNameIsValid;// 真实名称是否有效
	private String Email;// 邮箱
	private boolean EmailIsValid;// 邮箱是否有效
	private String Mobile;// 手机号码
	private boolean MobileIsValid;// 手机号码是否有效
	private String HeadURL;// 头像
	private boolean IsBindedToWX;// 是否绑定了微信
	private String HeadURL_Location;// 头像位置
	private String UUID;
	private String ValidationUsername;// 验证的用户名，为空时取手机号码，再取用户名
	private String ValidationPassword;// 验证的密码
	private String clientString;
	private int Score;

	public int getScore() {
		return Score;
	}

	public void setScore(int score) {
		Score = score;
	}

	public String getClientString() {
		return clientString;
	}

	public void setClientString(String clientString) {
		this.clientString = clientString;
	}

	/**
	 * Fallback chain: a non-empty ValidationUsername wins, else a non-empty Mobile, else Username
	 * as stored, possibly null or empty. TextUtils.isEmpty counts both null and "" as empty, so
	 * ValidationUsername "" with Mobile null returns Username.
	 */
	public String getValidationUsername() {
		if (TextUtils.isEmpty(ValidationUsername)) {
			String mobile = getMobile();
			return TextUtils.isEmpty(mobile) ? getUsername() : mobile;
		}
		return ValidationUsername;
	}

	public void setValidationUsername(String validationUsername) {
		ValidationUsername = validationUsername;
	}

	public String getValidationPassword() {
		return ValidationPassword;
	}

	public void setValidationPassword(String validationPassword) {
		ValidationPassword = validationPassword;
	}

	public String getUUID() {
		return UUID;
	}

	public void setUUID(String uUID) {
		UUID = uUID;
	}

	/**
	 * Assigns only; unlike the Context overload it sends no broadcast and saves nothing.
	 */
	public void setHeadURL_Location(String headURL_Location) {
		HeadURL_Location = headURL_Location;
	}

	public boolean isIsBindedToWX() {
		return IsBindedToWX;
	}

	public void setIsBindedToWX(boolean isBindedToWX) {
		IsBindedToWX = isBindedToWX;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public boolean isRealNameIsValid() {
		return RealNameIsValid;
	}

	public void setRealNameIsValid(boolean realNameIsValid) {
		RealNameIsValid = realNameIsValid;
	}

	public boolean isEmailIsValid() {
		return EmailIsValid;
	}

	public void setEmailIsValid(boolean emailIsValid) {
		EmailIsValid = emailIsValid;
	}

	public boolean isMobileIsValid() {
		return MobileIsValid;
	}

	public void setMobileIsValid(boolean mobileIsValid) {
		MobileIsValid = mobileIsValid;
	}

	public int getUserID() {
		return UserID;
	}

	public void setUserID(int userID) {
		UserID = userID;
	}

	public String getUsername() {
		return Username;
	}

	public void setUsername(String username) {
		Username = username;
	}

	public String getDisplayName() {
		return DisplayName;
	}

	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}

	public String getRealName() {
		return RealName;
	}

	public void setRealName(String realName) {
		RealName = realName;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	/**
	 * HeadURL is stored raw; the value returned is passed through Tools.completeFileUrl2Net on
	 * every call.
	 */
	public String getHeadURL() {
		return Tools.completeFileUrl2Net(HeadURL);
	}

	public void setHeadURL(String headURL) {
		HeadURL = headURL;
	}

	/**
	 * 该用户数据的 SP 名称
	 */
	public String getSP_FileName() {
		// Depends only on UserID, e.g. 42 gives "User_42"; while UserID is still 0 the name is
		// "User_0".
		return "User_" + UserID;
	}

	public String getHeadURL_Location() {
		return HeadURL_Location;
	}

	/**
	 * 设置用户头像位置
	 * 
	 * @param c
	 *            Context
	 * @param headURL_Location
	 */
	public void setHeadURL_Location(Context c, String headURL_Location) {
		// Assigns the field first, then broadcasts an Intent whose action is HeadChangeReceiver's
		// canonical class name, then calls Tools.saveUserInfo.
		this.HeadURL_Location = headURL_Location;
		Tools.sendMyBroadCastReceiver(c, new Intent(HeadChangeReceiver.class.getCanonicalName()));
		Tools.saveUserInfo(c);
	}

	/** 本地保存已读平台消息msg_id集合所用的键 */
	public String getPlatformMsg_ids_key() {
		// Keyed by UserID like getSP_FileName, e.g. 42 gives "platform_report_msg_id_key_42", so
		// each user's read-message set is stored under its own key.
		return "platform_report_msg_id_key_" + UserID;
	}
}

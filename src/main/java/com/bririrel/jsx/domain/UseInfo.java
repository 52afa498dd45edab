/*
 * Serializable record of a past user: ID, display name, a count, head image URL, mobile number and
 * score. Only the head URL getter transforms its value.
 */
package com.bririrel.jsx.domain;

import com.bririrel.jsx.tools.Tools;

import java.io.Serializable;

/**
 * 历史使用者信息
 */
public class UseInfo implements Serializable {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	private int UserID;
	private String DisplayName;
	private int Count;
	private String HeadURL;
	private String Mobile;
	private int Score;

	/**
	 * Sets only ID and display name; Count and Score start at 0 and the other strings at null
	 * until set.
	 */
	public UseInfo(int userID, String displayName) {
		super();
		UserID = userID;
		DisplayName = displayName;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public int getUserID() {
		return UserID;
	}

	public void setUserID(int userID) {
		UserID = userID;
	}

	public String getDisplayName() {
		return DisplayName;
	}

	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}

	public String getHeadURL() {
		// HeadURL is stored as given and completed through Tools.completeFileUrl2Net on every
		// read.
		return Tools.completeFileUrl2Net(HeadURL);
	}

	public void setHeadURL(String headURL) {
		HeadURL = headURL;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public int getScore() {
		return Score;
	}

	public void setScore(int score) {
		Score = score;
	}
	
}

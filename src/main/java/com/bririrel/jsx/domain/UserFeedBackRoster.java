/*
 * One member in a feedback report: roster ID, name, head image URL and whether that member has
 * given feedback.
 */
package com.bririrel.jsx.domain;

import com.bririrel.jsx.tools.Tools;

import java.io.Serializable;

/** 用户回复状态->班级成员 */
public class UserFeedBackRoster implements Serializable {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	private int RosterID;
	private String Name;
	private String HeadURL;
	private boolean HasFeedback;

	public int getRosterID() {
		return RosterID;
	}

	public void setRosterID(int rosterID) {
		RosterID = rosterID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	/**
	 * HeadURL is stored raw and completed through Tools.completeFileUrl2Net on each read.
	 */
	public String getHeadURL() {
		return Tools.completeFileUrl2Net(HeadURL);
	}

	public void setHeadURL(String headURL) {
		HeadURL = headURL;
	}

	public boolean isHasFeedback() {
		return HasFeedback;
	}

	public void setHasFeedback(boolean hasFeedback) {
		HasFeedback = hasFeedback;
	}

}

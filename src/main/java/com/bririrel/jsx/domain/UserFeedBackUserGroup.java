/*
 * One group in a feedback report with its ID, name, member rosters and two counters for members
 * with and without feedback. Callers raise the counters one at a time; they are not derived from
 * the rosters.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

/** 用户回复状态->班级 */
public class UserFeedBackUserGroup implements Serializable {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	private int UserGroupID;
	private String Name;
	private int feedBackNum;
	private int noneFeedBackNum;
	
	/**
	 * Reads the Rosters field directly: with isRosters true it gives the size, or 0 when null;
	 * with false it never goes below 1, so null or empty gives 1 and four rosters give 4.
	 */
	public int getTotal(boolean isRosters)
	{
		if(isRosters)
			return Rosters==null?0:Rosters.size();
		if(Rosters!=null&&Rosters.size()==0)
		{
			return 1;
		}
		else
			if(Rosters!=null)
				return Rosters.size();
		return 1;
	}

	public UserFeedBackUserGroup() {
		super();
	}

	public UserFeedBackUserGroup(int userGroupID, String name) {
		super();
		UserGroupID = userGroupID;
		Name = name;
	}

	private ArrayList<UserFeedBackRoster> Rosters;

	public int getFeedBackNum() {
		return feedBackNum;
	}

	/**
	 * Adds one per call; there is no reset or direct setter, so counts accumulate for the object's
	 * lifetime.
	 */
	public void setFeedBackNumAdd() {
		this.feedBackNum++;
	}

	public int getNoneFeedBackNum() {
		return noneFeedBackNum;
	}

	public void setNoneFeedBackNumAdd() {
		this.noneFeedBackNum++;
	}

	public int getUserGroupID() {
		return UserGroupID;
	}

	public void setUserGroupID(int userGroupID) {
		UserGroupID = userGroupID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public ArrayList<UserFeedBackRoster> getRosters() {
		return Rosters=Utils.createArrayNull(Rosters);
	}

	public void setRosters(ArrayList<UserFeedBackRoster> rosters) {
		Rosters = rosters;
	}
}

/*
 * Result wrapper for a list of TeacherScore entries. It adds a maximum-score helper read from the
 * list's head. Each TeacherScore carries a score, post and live counts, identity and contact
 * fields, and school entries.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import com.bririrel.jsx.tools.Tools;

import java.util.ArrayList;

public class AllTeacherScore extends JustForResultCodeJSX{
	
	private ArrayList<TeacherScore> List;

	/**
	 * Reads only the first entry, so it is the true maximum only when List is sorted by descending
	 * score. For example, scores 90, 75 and 60 give 90. Null or empty gives 0.
	 */
	public int getMaxScore() {
		if(List==null||List.size()==0)return 0;
		return List.get(0).getScore();
	}
	public ArrayList<TeacherScore> getList() {
		return List=Utils.createArrayNull(List);
	}

	public void setList(ArrayList<TeacherScore> list) {
		List = list;
	}


	/**
	 * One teacher's row in the score list.
	 */
	public static class TeacherScore{
		private String HeadUrl;
		public String getHeadUrl() {
			// The stored value stays as set, and Tools.completeFileUrl2Net is applied on every
			// read.
			return Tools.completeFileUrl2Net(HeadUrl);
		}

		public void setHeadUrl(String headUrl) {
			HeadUrl = headUrl;
		}

		private ArrayList<SchoolInfo> School;
		private int Score;
		private int PostCount;
		private int LiveCount;
		private int UserID;
		private String UserName;
		private String DisplayName;
		private String Mobile;
		public ArrayList<SchoolInfo> getSchool() {
			// Stores Utils.createArrayNull's result back into School before returning it.
			return School=Utils.createArrayNull(School);
		}

		public void setSchool(ArrayList<SchoolInfo> school) {
			School = school;
		}




		public int getScore() {
			return Score;
		}

		public void setScore(int score) {
			Score = score;
		}

		public int getPostCount() {
			return PostCount;
		}

		public void setPostCount(int postCount) {
			PostCount = postCount;
		}

		public int getLiveCount() {
			return LiveCount;
		}

		public void setLiveCount(int liveCount) {
			LiveCount = liveCount;
		}

		public int getUserID() {
			return UserID;
		}

		public void setUserID(int userID) {
			UserID = userID;
		}

		public String getUserName() {
			return UserName;
		}

		public void setUserName(String userName) {
			UserName = userName;
		}

		public String getDisplayName() {
			return DisplayName;
		}

		public void setDisplayName(String displayName) {
			DisplayName = displayName;
		}

		public String getMobile() {
			return Mobile;
		}

		public void setMobile(String mobile) {
			Mobile = mobile;
		}



	}

}

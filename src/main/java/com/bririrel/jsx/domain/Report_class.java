package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;

/**
 * 班级发帖统计
 */
public class Report_class {
	/**
	 * Teacher fields share the same shapes as UserGroups and Summary. In the sample,
	 * TeacherSummary PostTotal is 110 against 848 in Summary.
	 */
	private ArrayList<ClassReport> TeacherUserGroups;
	private Report_classNum TeacherSummary;
	private ArrayList<ClassReport> UserGroups;
	private Report_classNum Summary;

	public Report_classNum getTeacherSummary() {
		// Unlike the list getters, the summaries are returned as is and may be null.
		return TeacherSummary;
	}

	public void setTeacherSummary(Report_classNum teacherSummary) {
		TeacherSummary = teacherSummary;
	}

	public ArrayList<ClassReport> getTeacherUserGroups() {
		// The result of Utils.createArrayNull is written back to the field, so later calls return
		// that same list.
		return TeacherUserGroups = Utils.createArrayNull(TeacherUserGroups);
	}

	public void setTeacherUserGroups(ArrayList<ClassReport> teacherUserGroups) {
		TeacherUserGroups = teacherUserGroups;
	}

	public Report_classNum getSummary() {
		return Summary;
	}

	public void setSummary(Report_classNum summary) {
		Summary = summary;
	}

	public ArrayList<ClassReport> getUserGroups() {
		// Same write-back as getTeacherUserGroups.
		return UserGroups = Utils.createArrayNull(UserGroups);
	}

	public void setUserGroups(ArrayList<ClassReport> userGroups) {
		UserGroups = userGroups;
	}

}

// "TeacherSummary": {
// "TitleTotal": 55,
// "PostTotal": 110,
// "PostImageTotal": 282,
// "PostVideoTotal": 0,
// "PostVoteTotal": 0,
// "PostNinanTotal": 0,
// "PostGroupTotal": 0,
// "PostSMSTotal": 0,
// "PostMMSTotal": 0,
// "SchoolPlatformPostTotal": 0
// },
// "TeacherUserGroups": [
// {
// "IndexID": 1,
// "UserGroupID": 1,
// "TitleCount": 3,
// "PostCount": 5,
// "PostImageCount": 38,
// "PostVideoCount": 0,
// "PostVoteCount": 0,
// "PostNinanCount": 0,
// "PostGroupCount": 0,
// "PostSMSCount": 0,
// "PostMMSCount": 0
// }
// ],
// "Summary": {
// "TitleTotal": 818,
// "PostTotal": 848,
// "PostImageTotal": 2164,
// "PostVideoTotal": 5,
// "PostVoteTotal": 0,
// "PostNinanTotal": 0,
// "PostGroupTotal": 0,
// "PostSMSTotal": 0,
// "PostMMSTotal": 0,
// "SchoolPlatformPostTotal": 0
// },
// "UserGroups": [
// {
// "IndexID": 1,
// "UserGroupID": 20,
// "TitleCount": 104,
// "PostCount": 107,
// "PostImageCount": 436,
// "PostVideoCount": 0,
// "PostVoteCount": 0,
// "PostNinanCount": 0,
// "PostGroupCount": 0,
// "PostSMSCount": 0,
// "PostMMSCount": 0
// }
// ]

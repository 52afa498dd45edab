/*
 * One questionnaire option: its id, its title and the roster entries attached to it. toString
 * returns only the title, so converting an item to a string shows just its title.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * '*' 问卷调查
 */
public class QuestionnaireItem implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * PostItemID : 1 PostItemTitle : 您是家长还是老师？
	 * Rosters:[{RosterID, RosterName, CreatedTime, Phone, School, GradeName,
	 * ClassName, Relationship}...]
	 */

	private int PostItemID;
	private String PostItemTitle;

	// 中文解析带上
	private ArrayList<UserQuestionnarieRoster> rosters;

	@Override
	public String toString() {
		// Returns null when no title is set; string concatenation then shows "null".
		return PostItemTitle;
	}

	public ArrayList<UserQuestionnarieRoster> getRosters() {
		// Creates and stores an empty list on first use, so callers can add to the returned list;
		// setRosters(null) resets it to that state.
		if (rosters == null)
			rosters = new ArrayList<UserQuestionnarieRoster>();
		return rosters;
	}

	public void setRosters(ArrayList<UserQuestionnarieRoster> rosters) {
		this.rosters = rosters;
	}

	public int getPostItemID() {
		return PostItemID;
	}

	public void setPostItemID(int PostItemID) {
		this.PostItemID = PostItemID;
	}

	public String getPostItemTitle() {
		return PostItemTitle;
	}

	public void setPostItemTitle(String PostItemTitle) {
		this.PostItemTitle = PostItemTitle;
	}

	public QuestionnaireItem(int PostItemID, String PostItemTitle) {
		this.PostItemID = PostItemID;
		this.PostItemTitle = PostItemTitle;
	}

	public QuestionnaireItem() {
		super();
	}
}

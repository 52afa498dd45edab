package com.bririrel.jsx.domain;

/**
 * A roster entry with an ID and a name, plus a selection flag that starts false and is changed
 * only through setChoice.
 */
public class CheckStudentDomain {
	private int RosterID;
	private String Name;

	/** 是否选中 */
	private boolean isChoice = false;

	public boolean isChoice() {
		return isChoice;
	}

	public void setChoice(boolean isChoice) {
		this.isChoice = isChoice;
	}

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

}

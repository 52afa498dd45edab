/*
 * Holds a class's user group ID and name, with the roster counts inherited from Report_classNum.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

public class ClassReport extends Report_classNum implements Serializable {
	private static final long serialVersionUID = 1L;
	private int UserGroupID;
	private String Name;

	/**
	 * Writes the inherited RosterCount and CheckedRosterCount directly after the super constructor
	 * runs.
	 */
	public ClassReport(int userGroupID, String name, int rosterCount,
			int checkedRosterCount) {
		super();
		UserGroupID = userGroupID;
		Name = name;
		this.RosterCount = rosterCount;
		this.CheckedRosterCount = checkedRosterCount;

	}

	public ClassReport() {
		super();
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

}

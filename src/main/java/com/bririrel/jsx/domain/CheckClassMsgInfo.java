package com.bririrel.jsx.domain;

import java.io.Serializable;

/**
 * Holds a user group's name and ID with a work ID and a type ID, all set in the constructor and
 * changeable through setters. It declares no serialVersionUID, so Java computes one from the
 * class's shape, and adding or changing fields breaks reading back data stored earlier.
 */
public class CheckClassMsgInfo implements Serializable {

	private String userGroupName;
	private int userGroupID;
	private int workID;
	private int typeID;

	public CheckClassMsgInfo(String userGroupName, int userGroupID,
			int workID, int typeID) {
		super();
		this.userGroupName = userGroupName;
		this.userGroupID = userGroupID;
		this.workID = workID;
		this.typeID = typeID;
	}

	public String getUserGroupName() {
		return userGroupName;
	}

	public void setUserGroupName(String userGroupName) {
		this.userGroupName = userGroupName;
	}

	public int getUserGroupID() {
		return userGroupID;
	}

	public void setUserGroupID(int userGroupID) {
		this.userGroupID = userGroupID;
	}

	public int getWorkID() {
		return workID;
	}

	public void setWorkID(int workID) {
		this.workID = workID;
	}

	public int getTypeID() {
		return typeID;
	}

	public void setTypeID(int typeID) {
		this.typeID = typeID;
	}

}

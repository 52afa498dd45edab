/*
 * Describes one roster entry returned after login, with its id, type id, name, head image, school,
 * and the card-check and pickup attendance objects. It is Serializable so it can be passed whole.
 * The head image address is completed when read, not when set.
 */
package com.bririrel.jsx.domain;

import com.bririrel.jsx.tools.Tools;

import java.io.Serializable;

/***登录后 返回的角色 班级 孩子等信息model*/
public class MainRoster extends Post_UserGroupListDomain implements Serializable{
	
	private static final long serialVersionUID = 1L;
	/**角色ID*/
	private int RosterID;
	private int RosterTypeID;
	/**用户姓名*/
	private String Name;
	/**用户头像*/
	private String HeadURL;
	private School School;
	//接送---------------------------------------------------------------------------------------------
	/**接送*/
	private AttendanceICCardCheck ICCardCheck;
	/**接送*/
	private AttendancePickUp Pickup;
	
	private boolean isMine;
	
	public boolean isMine() {
		return isMine;
	}

	public void setMine(boolean isMine) {
		this.isMine = isMine;
	}

	@Override
	public String toString() {
		// Needs School to be set; with a null School this throws a NullPointerException. The
		// output has the form name[school display name].
		return getName()+"["+School.getDisplayName()+"]";
	}
	
	public int getRosterTypeID() {
		return RosterTypeID;
	}
	
	public void setRosterTypeID(int rosterTypeID) {
		RosterTypeID = rosterTypeID;
	}

	public String getHeadURL() {
		// The field keeps the value exactly as given to the setter, and each call passes it
		// through Tools.completeFileUrl2Net.
		return Tools.completeFileUrl2Net(HeadURL);
	}

	public void setHeadURL(String headURL) {
		HeadURL = headURL;
	}

	public AttendanceICCardCheck getICCardCheck() {
		return ICCardCheck;
	}

	public void setICCardCheck(AttendanceICCardCheck iCCardCheck) {
		ICCardCheck = iCCardCheck;
	}

	public AttendancePickUp getPickup() {
		return Pickup;
	}

	public void setPickup(AttendancePickUp pickup) {
		Pickup = pickup;
	}

	/**角色ID*/
	public int getRosterID() {
		return RosterID;
	}

	public void setRosterID(int rosterID) {
		RosterID = rosterID;
	}

	/**用户姓名*/
	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}
	
	public School getSchool() {
		return School;
	}

	public void setSchool(School school) {
		School = school;
	}
	
}

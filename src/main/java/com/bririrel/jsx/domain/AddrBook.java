/*
 * Holds one group entry of an address book: the group id and name, the users in it, and install
 * and payment figures. The two rates are floats stored exactly as set. They are not computed here
 * from TotalUserCount, InstallUserCount, TotalRosterCount or PayRosterCount, so they can disagree
 * with those counts when set separately.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 通讯录Item
 * 
 * 
 */
public class AddrBook implements Serializable {
	private static final long serialVersionUID = 1L;

	private int TotalUserCount;
	private int InstallUserCount;
	private float InstallRate;
	private int TotalRosterCount;
	private int PayRosterCount;
	private float PayRate;
	private int UserGroupID;
	private String Name;//班组
	private ArrayList<SimpleUser> Users;

	public int getTotalUserCount() {
		return TotalUserCount;
	}

	public void setTotalUserCount(int totalUserCount) {
		this.TotalUserCount = totalUserCount;
	}

	public int getInstallUserCount() {
		return InstallUserCount;
	}

	public void setInstallUserCount(int installUserCount) {
		this.InstallUserCount = installUserCount;
	}

	public float getInstallRate() {
		return InstallRate;
	}

	public void setInstallRate(float installRate) {
		this.InstallRate = installRate;
	}

	public int getTotalRosterCount() {
		return TotalRosterCount;
	}

	public void setTotalRosterCount(int totalRosterCount) {
		this.TotalRosterCount = totalRosterCount;
	}

	public int getPayRosterCount() {
		return PayRosterCount;
	}

	public void setPayRosterCount(int payRosterCount) {
		this.PayRosterCount = payRosterCount;
	}

	public float getPayRate() {
		return PayRate;
	}

	public void setPayRate(float payRate) {
		this.PayRate = payRate;
	}

	public int getUserGroupID() {
		return UserGroupID;
	}

	public void setUserGroupID(int userGroupID) {
		this.UserGroupID = userGroupID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public ArrayList<SimpleUser> getUsers() {
		// Stores the result of Utils.createArrayNull back into Users, so repeated calls return the
		// same list instance.
		return Users=Utils.createArrayNull(Users);
	}

	public void setUsers(ArrayList<SimpleUser> users) {
		this.Users = users;
	}

}

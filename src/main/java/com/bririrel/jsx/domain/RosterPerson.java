/*
 * Describes one role held by a user: its ID, name, role type, head image and the service modules
 * attached to it. Role types are the constants for teacher, parent and principal. The IsTryUse
 * flag is set by the app and never comes from the constructor. The head image and module getters
 * do more than return their fields.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import com.bririrel.jsx.tools.Tools;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 角色基本信息
 * 
 *
 */
public class RosterPerson implements Serializable {
	private static final long serialVersionUID = 1L;
	private int RosterID;
	private String Name;
	private int RosterTypeID;
	/**
	 * 角色类型，1老师 2家长 3园长
	 */
	public final static int SCHOOL_TEACHER = 1;// 老师
	public final static int SCHOOL_PARENT = 2;// 家长
	public final static int SCHOOL_MASTER = 3;// 园长
	private ArrayList<ServiceModule> ServiceModules;
	private String HeadURL;

	/** 此值不从网络结买获取，自己决定赋值 */
	private boolean IsTryUse;

	/**
	 * Shows the role by its name alone; returns null when Name was never set.
	 */
	@Override
	public String toString() {
		return Name;
	}

	public RosterPerson(int rosterID, String name, int rosterTypeID,
						ArrayList<ServiceModule> serviceModules, String headURL) {
		super();
		RosterID = rosterID;
		Name = name;
		RosterTypeID = rosterTypeID;
		ServiceModules = serviceModules;
		HeadURL = headURL;
	}

	public boolean isTryUse() {
		return IsTryUse;
	}

	public void setTryUse(boolean isTryUse) {
		IsTryUse = isTryUse;
	}

	public RosterPerson() {
		super();
	}

	public String getHeadURL() {
		// Returns HeadURL as processed by Tools.completeFileUrl2Net, not the raw stored value.
		return Tools.completeFileUrl2Net(HeadURL);
	}

	public void setHeadURL(String headURL) {
		HeadURL = headURL;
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

	/**
	 * 角色类型，1:老师，2家长，3园长
	 *
	 * @return
	 */
	public int getRosterTypeID() {
		return RosterTypeID;
	}

	/**
	 * 角色类型，1:老师，2家长，3园长
	 *
	 * @param rosterTypeID
	 */
	public void setRosterTypeID(int rosterTypeID) {
		RosterTypeID = rosterTypeID;
	}

	public ArrayList<ServiceModule> getServiceModules() {
		// Writes the helper's result back into ServiceModules before returning it, so the caller
		// gets the same list this object keeps.
		return ServiceModules = Utils.createArrayNull(ServiceModules);
	}

	public void setServiceModules(ArrayList<ServiceModule> serviceModules) {
		ServiceModules = serviceModules;
	}
}

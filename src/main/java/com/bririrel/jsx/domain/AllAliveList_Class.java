/*
 * Response wrapper for a list of AliveList_Class entries. getUserGroups stores the
 * Utils.createArrayNull result back into the field before returning it.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;

public class AllAliveList_Class extends JustForResultCodeJSX{
	//录播列表所在的班级
	/**
	 * 自定义类
	 */
	private ArrayList<AliveList_Class> UserGroups;

	public ArrayList<AliveList_Class> getUserGroups() {
		return UserGroups = Utils.createArrayNull(UserGroups);
	}

	public void setUserGroups(ArrayList<AliveList_Class> userGroups) {
		UserGroups = userGroups;
	}
	
	
}

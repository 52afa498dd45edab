/*
 * Result wrapper for SimpleUser entries. The getter stores Utils.createArrayNull's result back
 * into Users before returning it.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;

public class AllSimpleUser extends JustForResultCodeJSX{

	private ArrayList<SimpleUser> Users;

	public ArrayList<SimpleUser> getUsers() {
		return Users=Utils.createArrayNull(Users);
	}

	public void setUsers(ArrayList<SimpleUser> users) {
		Users = users;
	}

	
	
}

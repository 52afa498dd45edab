/*
 * Result wrapper for Report_user rosters. The getter stores Utils.createArrayNull's result back
 * into Rosters before returning it.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;

public class AllReport_user extends JustForResultCodeJSX {

	private ArrayList<Report_user> Rosters;

	public ArrayList<Report_user> getRosters() {
		return Rosters=Utils.createArrayNull(Rosters);
	}

	public void setRosters(ArrayList<Report_user> rosters) {
		Rosters = rosters;
	}



}

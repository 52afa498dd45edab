/*
 * Result wrapper for RostersGuardians rosters. The getter stores Utils.createArrayNull's result
 * back into Rosters before returning it.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;

public class AllRostersGuardians extends JustForResultCodeJSX {

	
	private ArrayList<RostersGuardians> Rosters;

	public ArrayList<RostersGuardians> getRosters() {
		return Rosters=Utils.createArrayNull(Rosters);
	}

	public void setRosters(ArrayList<RostersGuardians> rosters) {
		Rosters = rosters;
	}

	
	
}

/*
 * Pairs a roster guardian id with a head image path. The getter returns the path after
 * Tools.completeFileUrl2Net, while the setter stores it raw.
 */
package com.bririrel.jsx.domain;

import com.bririrel.jsx.tools.Tools;

public class Guardians {
	private int RosterGuardianID;
	private String HeadURL;

	public int getRosterGuardianID() {
		return RosterGuardianID;
	}

	public void setRosterGuardianID(int rosterGuardianID) {
		RosterGuardianID = rosterGuardianID;
	}

	public String getHeadURL() {
		return Tools.completeFileUrl2Net(HeadURL);
	}

	public void setHeadURL(String headURL) {
		HeadURL = headURL;
	}


}

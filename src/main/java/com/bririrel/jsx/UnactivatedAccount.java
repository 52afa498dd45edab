/*
 * Plain data holder for a roster id, a name and a list of mobile numbers; the list setter keeps
 * the reference it is given and the getter returns that same reference.
 */
package com.bririrel.jsx;

import java.util.ArrayList;

public class UnactivatedAccount {
	private int RosterID;
    private String Name;
    private ArrayList<String> RosterMobiles;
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
	public ArrayList<String> getRosterMobiles() {
		return RosterMobiles;
	}
	public void setRosterMobiles(ArrayList<String> rosterMobiles) {
		RosterMobiles = rosterMobiles;
	}
    
}

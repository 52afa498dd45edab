/*
 * Search criteria holder for a name, a phone number, a school id and a Type code chosen from the
 * four TYPE_ constants.
 */
package com.bririrel.jsx.domain;

public class GetRedHeartSearchDomain {

	public static final int TYPE_ALL = 0;
	public static final int TYPE_CUR = 1;
	public static final int TYPE_PRE = 2;
	public static final int TYPE_CUR_TERM = 3;

	private String Name;
	private String phoneNum;
	private int SchoolID;
	/**
	 * Defaults to TYPE_ALL (0); setType stores any int without checking it against the constants.
	 */
	private int Type = TYPE_ALL;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public int getSchoolID() {
		return SchoolID;
	}

	public void setSchoolID(int schoolID) {
		SchoolID = schoolID;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

}

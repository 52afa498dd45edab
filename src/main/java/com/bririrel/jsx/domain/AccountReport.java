/*
 * Holds an account summary: teacher and guardian account totals with their activated counts, plus
 * a list of per-group AccountStatics entries that carry the same counts for each user group. Each
 * field is set through a setter and read back unchanged, except the group list, which
 * getUserGroups passes through Utils.createArrayNull and stores back before returning.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class AccountReport implements Serializable {
	private static final long serialVersionUID = 1L;
	private int TeacherAccountCount;
	private int TeacherAccountActivedCount;
	private int GuardianAccountCount;
	private int GuardianAccountActivedCount;
	ArrayList<AccountStatics> UserGroups;

	public int getTeacherAccountCount() {
		return TeacherAccountCount;
	}

	public void setTeacherAccountCount(int teacherAccountCount) {
		this.TeacherAccountCount = teacherAccountCount;
	}

	public int getTeacherAccountActivedCount() {
		return TeacherAccountActivedCount;
	}

	public void setTeacherAccountActivedCount(int teacherAccountActivedCount) {
		this.TeacherAccountActivedCount = teacherAccountActivedCount;
	}

	public int getGuardianAccountCount() {
		return GuardianAccountCount;
	}

	public void setGuardianAccountCount(int guardianAccountCount) {
		this.GuardianAccountCount = guardianAccountCount;
	}

	public int getGuardianAccountActivedCount() {
		return GuardianAccountActivedCount;
	}

	public void setGuardianAccountActivedCount(int guardianAccountActivedCount) {
		this.GuardianAccountActivedCount = guardianAccountActivedCount;
	}

	public ArrayList<AccountStatics> getUserGroups() {
		// The result of Utils.createArrayNull is assigned to the field before it is returned, so
		// later calls return that same list instance.
		return UserGroups=Utils.createArrayNull(UserGroups);
	}

	public void setUserGroups(ArrayList<AccountStatics> userGroups) {
		this.UserGroups = userGroups;
	}

	

}

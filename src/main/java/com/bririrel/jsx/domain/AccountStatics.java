/*
 * Holds teacher and guardian account counts for one user group and turns them into activation
 * percentages. getPercent reads the active count and divides it by the total, which it gets by
 * calling the count getters with false. With false those getters substitute 1 for a zero total;
 * with true they return the stored total unchanged.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

public class AccountStatics implements Serializable {
	private static final long serialVersionUID = 1L;
	private int UserGroupID;
	private String Name;
	private int TeacherAccountCount;
	private int TeacherAccountActivedCount;
	private int GuardianAccountCount ;
	private int GuardianAccountActivedCount ;
	/**
	 * Integer arithmetic truncates, so 3 active of 8 teachers gives 300 / 8 = 37. A zero total is
	 * read as 1, so 0 active of 0 gives 0 instead of a division by zero.
	 */
	public int getPercent(boolean isTeacherRate){
		return isTeacherRate?getTeacherAccountActivedCount()*100/getTeacherAccountCount(false):getGuardianAccountActivedCount()*100/getGuardianAccountCount(false);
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
	/**
	 * With false, a zero total reads as 1 so that it can serve as a divisor, as in getPercent.
	 */
	public int getTeacherAccountCount(boolean isOri) {
		if(isOri){
			return TeacherAccountCount;
		}
		else{
			return TeacherAccountCount==0?1:TeacherAccountCount;
		}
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
	public int getGuardianAccountCount(boolean isOri) {
		if(isOri){
			return GuardianAccountCount;
		}
		else{
			return GuardianAccountCount==0?1:GuardianAccountCount;
		}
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
}

/*
 * Holds a class's roster size and how many on it have been checked in, and can report the size as
 * at least one when the caller does not ask for the real count.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

/**
 * 首页班级考勤概况统计
 * 
 *
 */
public class Report_classNum implements Serializable {
	private static final long serialVersionUID = 1L;
	protected int RosterCount;
	protected int CheckedRosterCount;

	/**
	 * 班级总人数
	 * 
	 * @param isRealCount
	 *            为false时，人数为0则返回1
	 * @return
	 */
	public int getRosterCount(boolean isRealCount) {
		if (isRealCount) {
			return RosterCount;
		}
		// With isRealCount false, an empty class reports 1 instead of 0, so a caller dividing
		// CheckedRosterCount by this value gets 0/1 and not a division by zero; any other size is
		// returned as is.
		return RosterCount == 0 ? 1 : RosterCount;
	}

	/**
	 * 班级总人数
	 * 
	 * @param rosterCount
	 */
	public void setRosterCount(int rosterCount) {
		RosterCount = rosterCount;
	}

	/**
	 * 已考勤人数
	 * 
	 * @return
	 */
	public int getCheckedRosterCount() {
		return CheckedRosterCount;
	}

	public void setCheckedRosterCount(int checkedRosterCount) {
		CheckedRosterCount = checkedRosterCount;
	}

}

/*
 * Carries one roster member's record for attendance and class-member screens: identity, head image
 * and school, plus their card check-ins. Check-ins live in the ICCardChecks list; the single
 * check-in, check-out, leave and pickup fields are deprecated and only hold what a caller sets.
 * The class defines its own integer codes for leave, pickup and check type. The getters for the
 * check list and the head image do more than return the field.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import com.bririrel.jsx.tools.Tools;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 考勤概况、 班级成员的信息返回
 * 
 *
 */
public class Report_user implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * These code groups reuse the values 1 and 2, so a bare 1 only has meaning together with the
	 * field or list it was read from.
	 */
	public static final int ASK_FOR_LEAVE = 1;
	public static final int ASK_FOR_LEAVE_CANCEL = 2;
	public static final int DAIJIE_FROM_PARENT = 1;
	public static final int DAIJIE_FROM_TEACHER = 2;
	private int RosterID;
	private String Name;
	private String HeadURL;
	private School School;
	// 入园 = 1，离园=2
	public static final int ICCARDCHECKTYPE_ARRIVED = 1;// 入园
	public static final int ICCARDCHECKTYPE_LEAVE = 2;// 离园
	/**
	 * 在不是IC卡考勤的时候，此值为0
	 */
	private int ICCardCheckCount;
	private int RosterTypeID;

	/**
	 * Read through getICCardChecks, which writes back into this field whatever the helper returns,
	 * so later reads and the stored state stay the same reference.
	 */
	private ArrayList<AttendanceICCardCheck> ICCardChecks;
	/**
	 * 此数据已废弃，使用{@link #getICCardChecks()}集合内获取
	 *
	 */
	@Deprecated
	private AttendanceICCardCheck ICCardCheckCheckIn;

	/**
	 * 此数据已废弃，使用{@link #getICCardChecks()}集合内获取
	 *
	 */
	@Deprecated
	private AttendanceICCardCheck ICCardCheckCheckOut;

	/**
	 * 此数据已废弃，使用{@link #getICCardChecks()}集合内获取
	 *
	 */
	@Deprecated
	private AttendanceLeave Leave;
	/**
	 * 接送 此数据已废弃，使用{@link #getICCardChecks()}集合内获取
	 *
	 */
	@Deprecated
	private AttendancePickUp Pickup;

	public int getICCardCheckCount() {
		return ICCardCheckCount;
	}

	public void setICCardCheckCount(int iCCardCheckCount) {
		ICCardCheckCount = iCCardCheckCount;
	}

	public int getRosterTypeID() {
		return RosterTypeID;
	}

	public void setRosterTypeID(int rosterTypeID) {
		RosterTypeID = rosterTypeID;
	}

	/**
	 * 断点签到的集合
	 * 
	 * @return
	 */
	public ArrayList<AttendanceICCardCheck> getICCardChecks() {
		// The assignment stores the helper's result in the field before returning it, so a caller
		// that adds to the returned list is adding to the list this object keeps.
		return ICCardChecks = Utils.createArrayNull(ICCardChecks);
	}

	public void setICCardChecks(ArrayList<AttendanceICCardCheck> iCCardChecks) {
		ICCardChecks = iCCardChecks;
	}

	/**
	 * 此数据已废弃，使用{@link #getICCardChecks()}集合内获取
	 *
	 */
	@Deprecated
	public AttendanceICCardCheck getICCardCheckCheckOut() {
		return ICCardCheckCheckOut;
	}

	/**
	 * 此数据已废弃，使用{@link #getICCardChecks()}集合内获取
	 *
	 */
	public void setICCardCheckCheckOut(
			AttendanceICCardCheck iCCardCheckCheckOut) {
		ICCardCheckCheckOut = iCCardCheckCheckOut;
	}

	/**
	 * 此数据已废弃，使用{@link #getICCardChecks()}集合内获取
	 *
	 */
	@Deprecated
	public AttendanceICCardCheck getICCardCheckCheckIn() {
		return ICCardCheckCheckIn;
	}

	/**
	 * 此数据已废弃，使用{@link #getICCardChecks()}集合内获取
	 *
	 */
	public void setICCardCheckCheckIn(AttendanceICCardCheck iCCardCheckCheckIn) {
		ICCardCheckCheckIn = iCCardCheckCheckIn;
	}

	/**
	 * 请假（此信息仅当请假的时候才返回，如果未请假为null值）,此数据已废弃，使用{@link #getICCardChecks()}集合内获取
	 *
	 * @return
	 */
	@Deprecated
	public AttendanceLeave getLeave() {
		return Leave;
	}

	public void setLeave(AttendanceLeave leave) {
		Leave = leave;
	}

	/**
	 * 接送（此信息仅当接送执行的时候才返回，如果没有执行为null值）,此数据已废弃，使用{@link #getICCardChecks()}集合内获取
	 *
	 * @return
	 */
	@Deprecated
	public AttendancePickUp getPickup() {
		return Pickup;
	}

	public void setPickup(AttendancePickUp pickup) {
		Pickup = pickup;
	}

	/**
	 * @param rosterID
	 * @param name
	 * @param headURL
	 * @param school
	 * @param signType
	 *            角色类型ID
	 */
	public Report_user(int rosterID, String name, String headURL,
			School school, int signType) {
		super();
		// The constructor's signType parameter is stored as RosterTypeID, the role type ID;
		// ICCardCheckCount, the check list and the deprecated fields keep their defaults.
		RosterTypeID = signType;
		RosterID = rosterID;
		Name = name;
		HeadURL = headURL;
		School = school;

	}

	public Report_user() {

	}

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

	public String getHeadURL() {
		// Returns HeadURL after passing it through Tools.completeFileUrl2Net, not the raw value
		// given to setHeadURL, so what comes back depends on that helper.
		return Tools.completeFileUrl2Net(HeadURL);
	}

	public void setHeadURL(String headURL) {
		HeadURL = headURL;
	}

	public School getSchool() {
		return School;
	}

	public void setSchool(School school) {
		School = school;
	}

}

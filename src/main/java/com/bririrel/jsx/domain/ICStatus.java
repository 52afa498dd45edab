/*
 * Gathers one roster member's attendance records (card checks, leaves and pickups) and answers
 * per-day questions about them. The package-private constructor merges only the card checks and
 * pickups into allInfos and sorts it with AttendanceComparator. The no-argument constructor leaves
 * allInfos empty, and the setters never rebuild it. getICCardCheckNum, isArrived and isLeave each
 * pad a one-character day and compare it with UtilsTime.getDaysByDateStr of each card record's
 * creation date.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;
import cn.com.zalrifen.utils.UtilsTime;

import com.bririrel.jsx.server.AttendanceComparator;
import com.bririrel.jsx.server.AttendanceICCardCheckComparator;
import com.bririrel.jsx.tools.Tools;

import java.util.ArrayList;
import java.util.Collections;

public class ICStatus {

	private ArrayList<AttendanceTime> allInfos = new ArrayList<AttendanceTime>();
	private ArrayList<AttendanceICCardCheck> ICCarcChecks;
	private ArrayList<AttendanceLeave> Leaves;
	private ArrayList<AttendancePickUp> Pickups;
	private int RosterID;
	private String Name;
	private String HeadURL;

	ICStatus(ArrayList<AttendanceICCardCheck> iCCarcChecks, ArrayList<AttendanceLeave> leaves,
			ArrayList<AttendancePickUp> pickups, int rosterID, String name,String url) {
		ICCarcChecks = iCCarcChecks;
		Leaves = leaves;
		Pickups = pickups;
		RosterID = rosterID;
		Name = name;
		HeadURL = url;

		if (allInfos.size() != 0) {
			allInfos.clear();
		}
		// Both lists must be non-null here, because ArrayList.addAll throws NullPointerException
		// on a null collection.
		allInfos.addAll(ICCarcChecks);
		allInfos.addAll(Pickups);
		Collections.sort(allInfos, new AttendanceComparator());
	}
public ICStatus(){}
	public ArrayList<AttendanceTime> getAllInfos() {
		return allInfos;
	}

	/**
	 * 获取指定日期的刷卡记录数 ,进校和离校都算一次*
	 */
	public int getICCardCheckNum(String day) {
		// A one-character day gets a leading zero, so "7" becomes "07" while "12" is kept as it
		// is.
		if (day.length() == 1) {
			day = "0" + day;
		}

		if (ICCarcChecks == null) {
			return 0;
		}

		// Counts every card record on that day whatever its TypeID, so one check-in plus one
		// check-out on the same day gives 2.
		int len = 0;
		for (int i = 0; i < ICCarcChecks.size(); i++) {
			String str = UtilsTime.getDaysByDateStr(ICCarcChecks.get(i).getCreationDate());
			if (str.equals(day)) {
				len++;
			}
		}

		return len;
	}
	
	
	/**
	 * 0 沒有記錄 1 正常 2 異常
	 */
	public enum TYPE_LEAVE{
		
		NONE,NORMAL,BAD;
		
	}
	
	
	/**
	 * 判断当前日期是否到校
	 */
	public TYPE_LEAVE isArrived(String day,boolean isTogetherAL) {
		
		if(day.length() == 1){
			day = "0" + day;
		}
		
		if (ICCarcChecks == null) {
			return TYPE_LEAVE.NONE;
		}

		ArrayList<AttendanceICCardCheck> arriveds = new ArrayList<AttendanceICCardCheck>();
		for (int i = 0; i < ICCarcChecks.size(); i++) {
			AttendanceICCardCheck tmp = ICCarcChecks.get(i);
			if (tmp.getTypeID() == 1) {// 是進校
				String str = UtilsTime.getDaysByDateStr(tmp.getCreationDate());
				if (str.equals(day)) {
					arriveds.add(tmp);
				}
			}
		}

		if (arriveds.size() > 0) {
			// Sorted with the comparator in its true (ascending) mode. Only the first element
			// after sorting decides the result: NORMAL if isNormalArrived accepts it for the given
			// isTogetherAL, otherwise BAD.
			Collections.sort(arriveds, new AttendanceICCardCheckComparator(true));//正序
			
			if(!isTogetherAL){
				if(arriveds.get(0).isNormalArrived(isTogetherAL)){
					return TYPE_LEAVE.NORMAL;
				}else{
					return TYPE_LEAVE.BAD;
				}
			}else{//开启上下午
					if(arriveds.get(0).isNormalArrived(isTogetherAL)){
						return TYPE_LEAVE.NORMAL;
					}else{
						return TYPE_LEAVE.BAD;
					}
					
			}
			

		}
		
		// NONE covers both a null card list and a day with no TypeID 1 record.
		return TYPE_LEAVE.NONE;
	}
	
	
	/**
	 * 判断当前日期是否离校
	 */
	public TYPE_LEAVE isLeave(String day,boolean isTogetherAL) {

		if(day.length() == 1){
			day = "0" + day;
		}
		
		if (ICCarcChecks == null) {
			return TYPE_LEAVE.NONE;
		}

		ArrayList<AttendanceICCardCheck> leaves = new ArrayList<AttendanceICCardCheck>();
		for (int i = 0; i < ICCarcChecks.size(); i++) {
			AttendanceICCardCheck tmp = ICCarcChecks.get(i);
			if (tmp.getTypeID() == 2) {// 是離校
				String str = UtilsTime.getDaysByDateStr(tmp.getCreationDate());
				// Uses endsWith rather than equals, so a record matches whenever its day string
				// ends with the padded day.
				if (str.endsWith(day)) {
					leaves.add(tmp);
				}
			}
		}

		if (leaves.size() > 0) {
			// The comparator's false (descending) mode decides which record comes first. Only that
			// record's isNormalLeave result picks NORMAL or BAD, and isNormalLeave is called
			// without isTogetherAL.
			Collections.sort(leaves, new AttendanceICCardCheckComparator(false));//逆序
			
			if(!isTogetherAL){
				if(leaves.get(0).isNormalLeave()){
					return TYPE_LEAVE.NORMAL;
				}else{
					return TYPE_LEAVE.BAD;
				}
			}else{//开启上下午
				if(leaves.get(0).isNormalLeave()){
					return TYPE_LEAVE.NORMAL;
				}else{
					return TYPE_LEAVE.BAD;
				}
			}

		}
	
		return TYPE_LEAVE.NONE;
	}

	public ArrayList<AttendanceICCardCheck> getICCarcChecks() {
		return ICCarcChecks;
	}

	public void setICCarcChecks(ArrayList<AttendanceICCardCheck> iCCarcChecks) {
		ICCarcChecks = iCCarcChecks;
	}

	public ArrayList<AttendanceLeave> getLeaves() {
		// The result of Utils.createArrayNull is written back to Leaves, so the field holds
		// whatever this call returned.
		return Leaves = Utils.createArrayNull(Leaves);
	}

	public void setLeaves(ArrayList<AttendanceLeave> leaves) {
		Leaves = leaves;
	}

	public ArrayList<AttendancePickUp> getPickups() {
		return Pickups = Utils.createArrayNull(Pickups);
	}

	public void setPickups(ArrayList<AttendancePickUp> pickups) {
		Pickups = pickups;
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

	/**
	 * Returns the stored path passed through Tools.completeFileUrl2Net; setHeadURL and the
	 * constructor keep the raw value.
	 */
	public String getHeadURL() {
		return Tools.completeFileUrl2Net(HeadURL);
	}

	public void setHeadURL(String headURL) {
		HeadURL = headURL;
	}

}

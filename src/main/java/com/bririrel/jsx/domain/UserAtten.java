/*
 * Holds one roster member's display data (ID, name, head image URL, a drawable resource defaulting
 * to the launcher icon, an open type and a check count) together with a list of time strings. Each
 * time string is mirrored as seconds of its day in attenDataInts, index for index, and that list
 * is rebuilt only by setAttenDatas, which the constructor also calls.
 */
package com.bririrel.jsx.domain;

import com.bririrel.jsx.R;
import com.bririrel.jsx.tools.Tools;

import java.util.ArrayList;

public class UserAtten {
	private int RosterID;
	private String HeadUrl;
	private int lastOpenType;
	private int Res = R.drawable.ic_launcher;
	private String Name;
	private int ICCheckNum = 0;

	private ArrayList<String> attenDatas;
	private ArrayList<Long> attenDataInts;

	public UserAtten(int rosterID, String headUrl, String name,
			int lastOpenType, int iCCheckNum, ArrayList<String> attenDatas) {
		super();
		Name = name;
		ICCheckNum = iCCheckNum;
		RosterID = rosterID;
		HeadUrl = headUrl;
		this.lastOpenType = lastOpenType;
		setAttenDatas(attenDatas);
	}

	public int getRosterID() {
		return RosterID;
	}

	public void setRosterID(int rosterID) {
		RosterID = rosterID;
	}

	public String getHeadUrl() {
		return Tools.completeFileUrl2Net(HeadUrl);
	}

	public void setHeadUrl(String headUrl) {
		HeadUrl = headUrl;
	}

	public int getLastOpenType() {
		return lastOpenType;
	}

	public void setLastOpenType(int lastOpenType) {
		this.lastOpenType = lastOpenType;
	}

	public int getICCheckNum() {
		return ICCheckNum;
	}

	public void setICCheckNum(int iCCheckNum) {
		ICCheckNum = iCCheckNum;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getRes() {
		return Res;
	}

	public void setRes(int res) {
		Res = res;
	}

	/**
	 * Editing the returned list in place leaves attenDataInts stale; pass a new list through
	 * setAttenDatas.
	 */
	public ArrayList<String> getAttenDatas() {
		return attenDatas;
	}

	public void setAttenDatas(ArrayList<String> attenDatas) {
		this.attenDatas = attenDatas;
		initAttenTimes2Int(attenDatas);
	}

	/**
	 * Expects a non-null list; the existing seconds list is cleared and refilled rather than
	 * replaced, so a list from getAttenDataInts sees the new values.
	 */
	private void initAttenTimes2Int(ArrayList<String> attenDatas) {
		if (attenDataInts == null) {
			attenDataInts = new ArrayList<Long>();
		} else
			attenDataInts.clear();
		for (String n : attenDatas)
			attenDataInts.add(timeString2Int(n));
	}

	// "日期 时:分:秒" 转为当天的秒数，格式不符时返回0
	private Long timeString2Int(String timeString) {
		// Splits on one space, so extra spaces or a missing time part give a count other than 2
		// and return 0. Example: "d 08:30:15" gives 8*3600 + 30*60 + 15 = 30615; parts are not
		// range-checked.
		String[] tmpStrings = timeString.split(" ");
		if (tmpStrings.length != 2)
			return 0L;
		tmpStrings = tmpStrings[1].split(":");
		if (tmpStrings.length != 3)
			return 0L;
		try {
			return Long.parseLong(tmpStrings[0]) * 3600
					+ Long.parseLong(tmpStrings[1]) * 60
					+ Long.parseLong(tmpStrings[2]);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return 0L;
		}
	}

	public ArrayList<Long> getAttenDataInts() {
		return attenDataInts;
	}
}

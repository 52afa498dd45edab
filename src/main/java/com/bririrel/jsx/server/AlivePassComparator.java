/*
 * Orders live list entries by video type, greater type first, and within one type by begin time,
 * latest first. Begin times come from getBeginTime(false) and are parsed as "yyyy-MM-dd HH:mm:ss";
 * if either fails to parse, the pair counts as equal.
 */
package com.bririrel.jsx.server;

import android.annotation.SuppressLint;

import com.bririrel.jsx.domain.AliveListDomain;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class AlivePassComparator implements Comparator<AliveListDomain> {

	@SuppressLint("SimpleDateFormat")
	public int compare(AliveListDomain aliveListDomain,
			AliveListDomain aliveListDomain2) {
		if (aliveListDomain == null || aliveListDomain2 == null) {
			return 1;
		}
		Date one = getStringToDate(aliveListDomain.getBeginTime(false));
		Date two = getStringToDate(aliveListDomain2.getBeginTime(false));
		if (one == null || two==null) {
			return 0;
		}
		if (aliveListDomain.getTypeAliveVideo().compareTo(
				aliveListDomain2.getTypeAliveVideo()) == 0) {
			if (one.after(two)) {
				return -1;
			}
			return one.equals(two) ? 0 : 1;
		}
		// Negating compareTo puts the greater type first: a result of 1 becomes -1.
		return -aliveListDomain.getTypeAliveVideo().compareTo(
				aliveListDomain2.getTypeAliveVideo());
	}

	@SuppressLint("SimpleDateFormat")
	public Date getStringToDate(String time) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			// A string that fails to parse leaves date null, and compare then returns 0.
			date = formatter.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

}

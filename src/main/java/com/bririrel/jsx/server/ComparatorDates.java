/*
 * Turns server time strings in the form yyyy-MM-dd HH:mm:ss into Dates for the comparators in this
 * package, returning null for null or unparseable input.
 */
package com.bririrel.jsx.server;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 排序用:把服务端的时间字符串(yyyy-MM-dd HH:mm:ss)转成Date
 */
final class ComparatorDates {

	private ComparatorDates() {
	}

	/**
	 * @return 时间为null或格式不对时为null
	 */
	@SuppressLint("SimpleDateFormat")
	static Date parse(String time) {
		if (time == null) {
			return null;
		}
		// A new formatter is made on each call, so no SimpleDateFormat state is shared between
		// threads.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			// DateFormat.parse(String) may stop before the end of the text, so trailing characters
			// after the seconds are ignored.
			date = formatter.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
}

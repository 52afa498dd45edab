package com.bririrel.jsx.server;

import android.annotation.SuppressLint;

import com.bririrel.jsx.domain.AttendanceTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * 考勤记录(刷卡和接送)按时间排序:最新的在前面
 */
public class AttendanceComparator implements Comparator<AttendanceTime> {

	public int compare(AttendanceTime one, AttendanceTime two) {
		Date dateOne = getStringToDate(one.getCreationDate());
		Date dateTwo = getStringToDate(two.getCreationDate());
		if (dateOne == null || dateTwo == null) {
			return 0;
		}
		return dateTwo.compareTo(dateOne);
	}

	@SuppressLint("SimpleDateFormat")
	public Date getStringToDate(String time) {
		if (time == null) {
			return null;
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = formatter.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

}

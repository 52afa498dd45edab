/*
 * Orders attendance records newest first by parsing their creation times with the shared date
 * parser.
 */
package com.bririrel.jsx.server;

import com.bririrel.jsx.domain.AttendanceTime;

import java.util.Comparator;
import java.util.Date;

/**
 * 考勤记录(刷卡和接送)按时间排序:最新的在前面
 */
public class AttendanceComparator implements Comparator<AttendanceTime> {

	public int compare(AttendanceTime one, AttendanceTime two) {
		Date dateOne = ComparatorDates.parse(one.getCreationDate());
		Date dateTwo = ComparatorDates.parse(two.getCreationDate());
		// If either time is missing or cannot be parsed, the pair is reported as equal.
		if (dateOne == null || dateTwo == null) {
			return 0;
		}
		return dateTwo.compareTo(dateOne);
	}

}

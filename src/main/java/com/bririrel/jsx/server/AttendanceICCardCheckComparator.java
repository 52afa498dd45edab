/*
 * Orders card check records by creation time parsed as "yyyy-MM-dd HH:mm:ss": oldest first when
 * built with isCheckEarly true, newest first otherwise.
 */
package com.bririrel.jsx.server;

import android.annotation.SuppressLint;

import com.bririrel.jsx.domain.AttendanceICCardCheck;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class AttendanceICCardCheckComparator implements
		Comparator<AttendanceICCardCheck> {
	private boolean isCheckEarly;

	public AttendanceICCardCheckComparator(boolean isCheckEarly) {
		this.isCheckEarly = isCheckEarly;
	}

	public int compare(AttendanceICCardCheck one, AttendanceICCardCheck two) {
		Date dateOne = getStringToDate(one.getCreationDate());
		Date dateTwo = getStringToDate(two.getCreationDate());
		// A creation date that fails to parse makes the pair count as equal, so such records keep
		// no fixed place.
		if (dateOne == null || dateTwo == null) {
			return 0;
		}
		if (isCheckEarly) {
			return dateOne.compareTo(dateTwo);
		}
		// Swapping the operands reverses the order without negating the result.
		return dateTwo.compareTo(dateOne);
	}

	@SuppressLint("SimpleDateFormat")
	public Date getStringToDate(String time) {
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

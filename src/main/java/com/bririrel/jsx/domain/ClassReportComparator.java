package com.bririrel.jsx.domain;

import java.util.Comparator;

/**
 * Orders class reports by their share of checked rosters, highest first, and breaks ties by name.
 */
public class ClassReportComparator implements Comparator<ClassReport> {

	@Override
	public int compare(ClassReport arg0, ClassReport arg1) {
		// The percentage is an integer: 7 of 9 gives 700/9 = 77, so close shares can tie. A roster
		// count of 0 throws ArithmeticException.
		int arg0Float = (arg0.getCheckedRosterCount() * 100)
				/ arg0.getRosterCount(false);
		int arg1Float = (arg1.getCheckedRosterCount() * 100)
				/ arg1.getRosterCount(false);
		if (arg1Float == arg0Float) {
			return arg0.getName().compareTo(arg1.getName());
		} else {
			if (arg0Float < arg1Float) {
				return 1;
			} else {
				return -1;
			}
		}
	}

}

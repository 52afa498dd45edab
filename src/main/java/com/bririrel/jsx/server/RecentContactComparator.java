/*
 * Orders recent contacts by the time of their last message, newest first, with contacts whose time
 * is missing or cannot be parsed placed last.
 */
package com.bririrel.jsx.server;

import com.bririrel.jsx.domain.RecentContact;

import java.util.Comparator;
import java.util.Date;

/**
 * 最近联系人按最后一条消息的时间排序:最近的在前面,没有时间的在最后
 */
public class RecentContactComparator implements Comparator<RecentContact> {

	public int compare(RecentContact one, RecentContact two) {
		Date dateOne = ComparatorDates.parse(one.getLastTime());
		Date dateTwo = ComparatorDates.parse(two.getLastTime());
		if (dateOne == null || dateTwo == null) {
			if (dateOne == dateTwo) {
				return 0;
			}
			// Only one date is missing here; that contact sorts after the other.
			return dateOne == null ? 1 : -1;
		}
		return dateTwo.compareTo(dateOne);
	}

}

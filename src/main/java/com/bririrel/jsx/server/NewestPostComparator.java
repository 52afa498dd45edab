/*
 * Orders posts by creation time, newest first. When the dates tie, or when either one cannot be
 * parsed, the larger post ID comes first.
 */
package com.bririrel.jsx.server;

import com.bririrel.jsx.domain.PostListDomain;

import java.util.Comparator;
import java.util.Date;

/**
 * 帖子按发布时间排序:最新的在前面,时间相同时ID大的在前面
 */
public class NewestPostComparator implements Comparator<PostListDomain> {

	public int compare(PostListDomain one, PostListDomain two) {
		Date dateOne = getStringToDate(one.getCreationDate());
		Date dateTwo = getStringToDate(two.getCreationDate());
		if (dateOne != null && dateTwo != null) {
			int result = dateTwo.compareTo(dateOne);
			if (result != 0) {
				return result;
			}
		}
		// Example: equal times with IDs 7 and 12 put 12 first.
		return Integer.compare(two.getPostID(), one.getPostID());
	}

	/**
	 * 时间也可能是 yyyy/MM/dd HH:mm:ss 或 yyyy-MM-ddTHH:mm:ss
	 */
	private static Date getStringToDate(String time) {
		// Slashes become dashes and T becomes a space, so the yyyy/MM/dd and yyyy-MM-ddTHH:mm:ss
		// forms reach the parser as yyyy-MM-dd HH:mm:ss.
		return ComparatorDates.parse(time == null ? null : time.replace('/', '-').replace('T', ' '));
	}

}

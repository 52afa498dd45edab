package com.bririrel.jsx.server;

import android.annotation.SuppressLint;

import com.bririrel.jsx.domain.PostListDomain;

import java.text.ParseException;
import java.text.SimpleDateFormat;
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
		return Integer.compare(two.getPostID(), one.getPostID());
	}

	@SuppressLint("SimpleDateFormat")
	public Date getStringToDate(String time) {
		if (time == null) {
			return null;
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = formatter.parse(time.replace('/', '-').replace('T', ' '));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

}

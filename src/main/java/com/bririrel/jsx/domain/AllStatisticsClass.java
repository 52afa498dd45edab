/*
 * Serializable result wrapper for per-class Statisticss entries, with a helper that totals one
 * counter across all classes.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import com.bririrel.jsx.enums.StatisticsSortType;

import java.io.Serializable;
import java.util.ArrayList;

public class AllStatisticsClass extends JustForResultCodeJSX implements Serializable {
	private static final long serialVersionUID = 1L;
	ArrayList<Statisticss> UserGroups;
	public ArrayList<Statisticss> getUserGroups() {
		return UserGroups=Utils.createArrayNull(UserGroups);
	}
	/**
	 * The sort type picks the counter: GOODNUM praise, COLLECTNUM favorites, POSTNUM posts,
	 * SCANNUM views. Groups with praise counts 3 and 5 give 8 for GOODNUM. It reads the field
	 * directly, so a null list yields 0 without being replaced.
	 */
	public int getTotalNum(StatisticsSortType statisticsSortType) {
		int num=0;
		if(UserGroups!=null){
		    for (int i = 0; i <UserGroups.size() ; i++) {
				switch (statisticsSortType) {
				case GOODNUM:
					num+=UserGroups.get(i).getPraiseCount();
					break;
				case COLLECTNUM:
					num+=UserGroups.get(i).getFavoriteCount();
					break;
				case POSTNUM:
					num+=UserGroups.get(i).getPostCount();
					break;
				case SCANNUM:
					num+=UserGroups.get(i).getViewCount();
					break;
		    	}
		}
		}
		return num;
	}
	
	public void setUserGroups(ArrayList<Statisticss> data) {
		UserGroups = data;
	}

	
	
}

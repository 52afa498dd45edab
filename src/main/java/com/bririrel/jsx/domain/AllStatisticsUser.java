/*
 * Serializable result wrapper for per-user Statisticss entries. It adds helpers that filter the
 * users who posted, find the highest post count and total one counter over all users.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import com.bririrel.jsx.enums.StatisticsSortType;

import java.io.Serializable;
import java.util.ArrayList;

public class AllStatisticsUser extends JustForResultCodeJSX implements Serializable {
	private static final long serialVersionUID = 1L;
	ArrayList<Statisticss> Users;
	/**
	 * Builds a new list holding only users with at least one post, so the stored list is
	 * untouched; a null list yields an empty result.
	 */
	public ArrayList<Statisticss> getHadPostUser() {
		ArrayList<Statisticss> users=new ArrayList<Statisticss>();
		if(Users!=null){
		for (int i = 0; i < Users.size(); i++) {
			if(Users.get(i).getPostCount()>0)users.add(Users.get(i));
		}
		}
		return users;
	}
	
	
	/**
	 * Starts from 0, so a null or empty list gives 0. Counts 2, 7 and 4 give 7.
	 */
	public int getPostMax() {
		if(Users==null)return 0;
		int max=0;
		for (int i = 0; i < Users.size(); i++) {
			if(max<Users.get(i).getPostCount())max=Users.get(i).getPostCount();}
		return max;
	}
	public ArrayList<Statisticss> getUsers() {
		return Users=Utils.createArrayNull(Users);
	}
	/**
	 * Same selection as in AllStatisticsClass. For example, view counts 10 and 15 give 25 for
	 * SCANNUM; a null list gives 0.
	 */
	public int getTotalNum(StatisticsSortType statisticsSortType) {
		int Num=0;
		if(Users!=null){
		    for (int i = 0; i < Users.size(); i++) {
				switch (statisticsSortType) {
				case GOODNUM:
					Num+=Users.get(i).getPraiseCount();
					break;
				case COLLECTNUM:
					Num+=Users.get(i).getFavoriteCount();
					break;
				case POSTNUM:
					Num+=Users.get(i).getPostCount();
					break;
				case SCANNUM:
					Num+=Users.get(i).getViewCount();
					break;
		    	}
		}
		}
		return Num;
	}
	
	
	public void setUsers(ArrayList<Statisticss> data) {
		Users = data;
	}


   
	
}

/*
 * Response listing groups of rosters; it totals rosters and the per-group feedback and no-feedback
 * counters across all groups.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户回复状态
 */
public class UserFeedBack extends JustForResultCodeJSX implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<UserFeedBackUserGroup> UserGroups;


	/**
	 * Sums roster counts over groups; with isUserGroup false the result is never below 1, so no
	 * groups or all empty give 1, while 3 and 2 rosters give 5 either way.
	 */
	public int getTotal(boolean isUserGroup) 
	{
		if(UserGroups==null)
			return isUserGroup?0:1;
		int total=0;
		for(int i=0;i<UserGroups.size();i++)
			total+=UserGroups.get(i).getRosters().size();
		if(!isUserGroup&&total==0)
			return 1;
		return total;
	}
	
	/**
	 * Sums counters that groups raise only through their Add methods, not from each roster's
	 * HasFeedback flag.
	 */
	public int getHadCommunicated()
	{
		if(UserGroups==null)
			return 0;
		int total=0;
		for(int i=0;i<UserGroups.size();i++)
			total+=UserGroups.get(i).getFeedBackNum();
		return total;
	}
	
	public int getNoCommunicated()
	{
		if(UserGroups==null)
			return 0;
		int total=0;
		for(int i=0;i<UserGroups.size();i++)
			total+=UserGroups.get(i).getNoneFeedBackNum();
		return total;
	}
	
	public ArrayList<UserFeedBackUserGroup> getUserGroups() {
		return UserGroups=Utils.createArrayNull(UserGroups);
	}

	public void setUserGroups(ArrayList<UserFeedBackUserGroup> userGroups) {
		UserGroups = userGroups;
	}
}

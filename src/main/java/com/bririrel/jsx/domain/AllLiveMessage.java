/*
 * Result wrapper for a list of ListReview entries. Its getter stores Utils.createArrayNull's
 * result back into the field before returning it.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;

/**
 * 
 * 拿到一场直播的所有评论
 */
public class AllLiveMessage extends JustForResultCodeJSX{

	private ArrayList<ListReview> ListReview;

	public ArrayList<ListReview> getListReview() {
		return ListReview=Utils.createArrayNull(ListReview);
	}

	public void setListReview(ArrayList<ListReview> listReview) {
		ListReview = listReview;
	}

	
}

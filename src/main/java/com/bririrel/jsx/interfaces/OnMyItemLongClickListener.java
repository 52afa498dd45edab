package com.bririrel.jsx.interfaces;

import android.view.View;

import com.bririrel.jsx.domain.AliveListDomain;

/**
 * Long click and plain click on a grid item; only the plain click also gets the position.
 */
public interface OnMyItemLongClickListener {
	/**
	 * gridView longItem
	 * @param aliveListDomain
	 * @param v
	 */
	public void OnMyItemLongClick(AliveListDomain aliveListDomain,View v);
	/**
	 * gridView Item
	 * @param aliveListDomain
	 * @param v
	 * @param postion
	 */
	public void onMyItemClick(AliveListDomain aliveListDomain,View v,int postion);
	
}

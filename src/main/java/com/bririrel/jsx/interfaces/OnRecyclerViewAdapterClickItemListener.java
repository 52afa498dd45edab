package com.bririrel.jsx.interfaces;

import android.view.View;

/**
 * Item click with the view, the position and the item typed as T.
 */
public interface OnRecyclerViewAdapterClickItemListener<T>{
	/**
	 * gridView Item
	 * @param v
	 * @param postion
	 * @param t
	 */
	public void onClickItem(View v,int postion,T t);
}

package com.bririrel.jsx.interfaces;

import android.view.View;

import com.bririrel.jsx.domain.TextFontColorTypeDomain;

/**
 * Like the plain item click, with the item's colour type added.
 */
public interface OnRecyclerViewAdapterClickItemTypeListener<T>{
	/**
	 * gridView Item
	 * @param v
	 * @param colorType
	 * @param postion
	 * @param t
	 */
	public void onClickItem(View v, TextFontColorTypeDomain.ColorType colorType,int postion,T t);
}

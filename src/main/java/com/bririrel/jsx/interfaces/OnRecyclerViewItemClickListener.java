/*
 * Generic item-click callback that passes only the clicked item of type T.
 */
package com.bririrel.jsx.interfaces;

public interface OnRecyclerViewItemClickListener<T>{
	public void OnItemClick(T t);
}

/*
 * Position-keyed item callbacks: set type via NewPostItemType, remove, add, toggle the add menu,
 * and toggle move state.
 */
package com.bririrel.jsx.interfaces;

import com.bririrel.jsx.enums.NewPostItemType;

public interface OnNewPost2ClickListener {
	public void item_mode(NewPostItemType newPostItemType,int position);
	public void item_remove(int position);
	public void item_add_new(NewPostItemType newPostItemType,int position);
	public void item_add_nemu(boolean isShow,int position);
	public void item_move_change(boolean isMove,int position);
}

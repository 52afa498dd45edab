package com.bririrel.jsx.interfaces;

import java.io.Serializable;

/**
 * 获取一个列表中item被选中时的回调接口
 */
public interface OnGetSelectSelectListener {
	/**
	 * 回调选中的item
	 * @param selectItem
	 */
	public void getSelectItem(Serializable selectItem);

}

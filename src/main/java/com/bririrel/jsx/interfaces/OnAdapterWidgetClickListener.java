package com.bririrel.jsx.interfaces;

import android.view.View;

/**
 * adapter中item里控件的点击回调
 * @param <T> item的实体类
 */
public interface OnAdapterWidgetClickListener<T> {
	/**
	 * @param v 被点击的控件
	 * @param obj 该item对应的数据
	 */
	public void OnClick(View v, T obj);
}

/*
 * Callback that receives the live-list item that was clicked.
 */
package com.bririrel.jsx.interfaces;

import com.bririrel.jsx.domain.AliveListDomain;

/**
 * 直播列表item点击的回调
 */
public interface OnGetAliveItemClick {
	public void OnGetItem(AliveListDomain item);
}

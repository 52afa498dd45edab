/*
 * Tells the listener that the web-driven menu may have changed and logs which listener handled it.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

public class MenuForWebChangeReceiver extends MyBroadCastReceiver<MenuForWebChangeReceiver.OnMenuForWebChangeListener> {
    public MenuForWebChangeReceiver(OnMenuForWebChangeListener onMyReceiverListener) {
	super(onMyReceiverListener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent,
				    OnMenuForWebChangeListener onMyReceiverListener) {
	onMyReceiverListener.menuMayChange();
	// Logged after the callback, so this line appears only if menuMayChange returns without
	// throwing.
	ELog.i("MenuForWebChangeReceiver", "onMenuForWebChangeListener=" + onMyReceiverListener);
    }

    public interface OnMenuForWebChangeListener extends MyBroadCastInterface{
	/**
	 * 菜单可能变化
	 */
	void menuMayChange();
    }
}

/*
 * Calls the listener's onExit when a sign-out broadcast arrives. The intent carries no extras.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

/**
 * 注销监听
 */

public class ExitSystemReceiver extends MyBroadCastReceiver<ExitSystemReceiver.OnExitSystemListener> {
    public ExitSystemReceiver(OnExitSystemListener onMyReceiverListener) {
	super(onMyReceiverListener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent, OnExitSystemListener onMyReceiverListener) {
	// A null listener makes the broadcast a no-op instead of a NullPointerException.
	if (onMyReceiverListener != null) {
	    onMyReceiverListener.onExit();
	}
    }

    public interface OnExitSystemListener extends MyBroadCastInterface {
	void onExit();
    }
}

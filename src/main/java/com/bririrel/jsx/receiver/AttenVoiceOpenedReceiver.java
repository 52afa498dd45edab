/*
 * Switches attendance voice on or off from a broadcast. OnMyReceiver reads a string flag under TAG
 * and calls openAttenVoice or closeAttenVoice on its listener.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

public class AttenVoiceOpenedReceiver extends MyBroadCastReceiver<AttenVoiceOpenedReceiver.OnAttenVoiceOpenedListener> {
    public AttenVoiceOpenedReceiver(OnAttenVoiceOpenedListener onMyReceiverListener) {
	super(onMyReceiverListener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent,
				    OnAttenVoiceOpenedListener onMyReceiverListener) {
	// getStringExtra returns null when TAG is absent, and the equals call on the next line then
	// throws.
	String isOpen = intent.getStringExtra(OnAttenVoiceOpenedListener.TAG);
	if (isOpen.equals(OnAttenVoiceOpenedListener.TAG_CLOSE)) {
	    onMyReceiverListener.closeAttenVoice();
	} else if (isOpen.equals(OnAttenVoiceOpenedListener.TAG_OPEN)) {
	    onMyReceiverListener.openAttenVoice();
	}
    }

    public interface OnAttenVoiceOpenedListener extends MyBroadCastInterface {

	String TAG = "openAttenVoice";

	/**
	 * "1" opens and "2" closes; any other string matches neither branch, so nothing is called.
	 */
	String TAG_OPEN = "1";
	String TAG_CLOSE = "2";

	/**
	 * 开启语音
	 */
	void openAttenVoice();

	/**
	 * 关闭语音
	 */
	void closeAttenVoice();
    }
}

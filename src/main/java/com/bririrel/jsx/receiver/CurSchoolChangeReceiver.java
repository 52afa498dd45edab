/*
 * Passes the newly selected school id from a broadcast to the listener, which reacts to the school
 * switch.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

/**
 * 当前学校变化监听
 */

public class CurSchoolChangeReceiver extends MyBroadCastReceiver<CurSchoolChangeReceiver.OnCurSchoolChangeListener> {
    public CurSchoolChangeReceiver(OnCurSchoolChangeListener onMyReceiverListener) {
	super(onMyReceiverListener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent,
				    OnCurSchoolChangeListener onMyReceiverListener) {
	// An intent without "schoolID" yields 0, and the listener is still called with it.
	int id = intent.getIntExtra("schoolID", 0);

	onMyReceiverListener.curPreSchoolChanged(id);
    }

    public interface OnCurSchoolChangeListener extends MyBroadCastInterface {
	void curPreSchoolChanged(int tmpSchoolID);
    }
}

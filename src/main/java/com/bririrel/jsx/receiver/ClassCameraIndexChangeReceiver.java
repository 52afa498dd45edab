/*
 * Tells the listener that the class camera index changed; the broadcast carries no extras and the
 * listener must read the new index elsewhere.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

public class ClassCameraIndexChangeReceiver extends
	MyBroadCastReceiver<ClassCameraIndexChangeReceiver.OnClassCameraIndexChangeListener> {
    public ClassCameraIndexChangeReceiver(OnClassCameraIndexChangeListener onMyReceiverListener) {
	super(onMyReceiverListener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent,
				    OnClassCameraIndexChangeListener onMyReceiverListener) {
	// Fires for every delivered intent, with no filtering.
	onMyReceiverListener.onClassCameraIndexChange();
    }

    public interface OnClassCameraIndexChangeListener extends MyBroadCastInterface {
	void onClassCameraIndexChange();
    }
}

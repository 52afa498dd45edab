/*
 * Tells the listener that the user's head image changed. The new image is not carried in the
 * intent.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

public class HeadChangeReceiver extends MyBroadCastReceiver<HeadChangeReceiver.OnHeadChangeListener> {
    public HeadChangeReceiver(OnHeadChangeListener onMyReceiverListener) {
	super(onMyReceiverListener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent,
				    OnHeadChangeListener onMyReceiverListener) {
	// No extras are read; every delivered broadcast fires this once.
	onMyReceiverListener.onHeadChange();
    }

    public interface OnHeadChangeListener extends MyBroadCastInterface{
	void onHeadChange();
    }
}

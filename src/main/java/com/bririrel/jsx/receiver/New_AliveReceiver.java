/*
 * Tells the listener that a new live stream exists, leaving it to reload. No extras are read.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

public class New_AliveReceiver extends MyBroadCastReceiver<New_AliveReceiver.OnNew_AliveListener> {
    public New_AliveReceiver(OnNew_AliveListener onMyReceiverListener) {
	super(onMyReceiverListener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent,
				    OnNew_AliveListener onMyReceiverListener) {
	// Fires once for each delivered broadcast, with no filtering.
	onMyReceiverListener.getNewAlive();
    }

    public interface OnNew_AliveListener extends MyBroadCastInterface {
	void getNewAlive();
    }
}

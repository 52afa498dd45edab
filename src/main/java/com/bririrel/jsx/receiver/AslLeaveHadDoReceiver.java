/*
 * Forwards a broadcast to the listener passed to the constructor, with no data read from the
 * intent.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

public class AslLeaveHadDoReceiver extends MyBroadCastReceiver<AslLeaveHadDoReceiver.OnAslLeaveHadDoListener> {
    public AslLeaveHadDoReceiver(OnAslLeaveHadDoListener onMyReceiverListener) {
	super(onMyReceiverListener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent,
				    OnAslLeaveHadDoListener onMyReceiverListener) {
	// Called unconditionally, once for every broadcast delivered.
	onMyReceiverListener.AslLeaveHadDo2Do();
    }

    public interface OnAslLeaveHadDoListener extends MyBroadCastInterface {
	void AslLeaveHadDo2Do();
    }
}

/*
 * Relays a live stream status change to its listener. The broadcast carries no data; the listener
 * must fetch any new state itself.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

/**
 * 直播状态改变监听
 */

public class AliveStatusChangeReceiver extends
	MyBroadCastReceiver<AliveStatusChangeReceiver.OnAliveStatusChangeListener> {
    public AliveStatusChangeReceiver(OnAliveStatusChangeListener onMyReceiverListener) {
	super(onMyReceiverListener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent,
				    OnAliveStatusChangeListener onMyReceiverListener) {
	// No extras are read, so every delivered intent triggers exactly one callback.
	onMyReceiverListener.aliveStatusChange();
    }


    public interface OnAliveStatusChangeListener extends MyBroadCastInterface {
	void aliveStatusChange();
    }
}

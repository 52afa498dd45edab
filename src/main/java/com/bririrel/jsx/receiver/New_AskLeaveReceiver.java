/*
 * Tells the listener that a new leave request arrived. Nothing is read from the intent.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

public class New_AskLeaveReceiver extends MyBroadCastReceiver<New_AskLeaveReceiver.OnNew_AskLeaveListener> {
    public New_AskLeaveReceiver(OnNew_AskLeaveListener onMyReceiverListener) {
	super(onMyReceiverListener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent,
				    OnNew_AskLeaveListener onMyReceiverListener) {
	// Called for every delivered broadcast; the listener loads the request itself.
	onMyReceiverListener.New_AskLeave2Do();
    }

    public interface OnNew_AskLeaveListener extends MyBroadCastInterface {
	void New_AskLeave2Do();
    }
}

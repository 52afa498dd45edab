/*
 * Tells the listener that a new chat message arrived; the message itself is not passed.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

public class New_ChatMsgReceiver extends MyBroadCastReceiver<New_ChatMsgReceiver.OnNewChatMsgListener> {
    public New_ChatMsgReceiver(OnNewChatMsgListener onMyReceiverListener) {
	super(onMyReceiverListener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent, OnNewChatMsgListener onMyReceiverListener) {
	// Fires once for each delivered intent, with no checks.
	onMyReceiverListener.getNewChatMsg();
    }

    public interface OnNewChatMsgListener extends MyBroadCastInterface {
	void getNewChatMsg();
    }
}

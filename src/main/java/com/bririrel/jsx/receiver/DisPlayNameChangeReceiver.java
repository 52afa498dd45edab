/*
 * Tells its listener that the display name changed; the new name is not in the intent and must be
 * read elsewhere.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

public class DisPlayNameChangeReceiver extends MyBroadCastReceiver<DisPlayNameChangeReceiver.OnDisPlayNameChangeListener> {
    public DisPlayNameChangeReceiver(OnDisPlayNameChangeListener onMyReceiverListener) {
	super(onMyReceiverListener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent, OnDisPlayNameChangeListener onMyReceiverListener) {
	// Runs once for every broadcast delivered.
	onMyReceiverListener.disPlayNameChange();
    }

    public interface OnDisPlayNameChangeListener extends MyBroadCastInterface {
	void disPlayNameChange();
    }
}

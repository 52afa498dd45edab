/*
 * Tells the listener that a new ID card check exists. The broadcast carries no data for it.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

public class New_CheckIDCardReceiver extends MyBroadCastReceiver<New_CheckIDCardReceiver.OnNew_CheckIDCardListener> {
    public New_CheckIDCardReceiver(OnNew_CheckIDCardListener onMyReceiverListener) {
	super(onMyReceiverListener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent,
				    OnNew_CheckIDCardListener onMyReceiverListener) {
	// Every delivered intent triggers this one call; the listener fetches the details.
	onMyReceiverListener.getNewCheckIDCard();
    }

    public interface OnNew_CheckIDCardListener extends MyBroadCastInterface {
	void getNewCheckIDCard();
    }
}

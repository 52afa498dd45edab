/*
 * Tells the listener that new attendance check results arrived and its data needs reloading. The
 * intent carries no data.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

public class NewAttenCheckBackReceiver extends MyBroadCastReceiver<NewAttenCheckBackReceiver.OnNewAttenCheckBackListener> {
    public NewAttenCheckBackReceiver(OnNewAttenCheckBackListener onMyReceiverListener) {
	super(onMyReceiverListener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent,
				    OnNewAttenCheckBackListener onMyReceiverListener) {
	// Called for every delivered broadcast; the listener fetches the new data itself.
	onMyReceiverListener.newAttenBackNeedUpData();
    }

    public interface OnNewAttenCheckBackListener extends MyBroadCastInterface {
	void newAttenBackNeedUpData();
    }

}

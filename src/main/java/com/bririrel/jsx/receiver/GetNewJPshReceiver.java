/*
 * Delivers a push message object from a broadcast to its listener, but only when the message is
 * well formed.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

import com.bririrel.jsx.domain.JPshDomain;

public class GetNewJPshReceiver extends MyBroadCastReceiver<GetNewJPshReceiver.OnGetNewJPshListener> {
    public GetNewJPshReceiver(OnGetNewJPshListener onMyReceiverListener) {
	super(onMyReceiverListener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent,
				    OnGetNewJPshListener onMyReceiverListener) {
	JPshDomain cur = (JPshDomain) intent.getSerializableExtra("JPshDomain");
	// The listener is called only for a message whose type id is set; a missing message or a null
	// type id is dropped.
	if (cur != null && cur.getTypeID() != null) {
	    onMyReceiverListener.getNewJPsh(cur);
	}
    }

    public interface OnGetNewJPshListener extends MyBroadCastInterface {
	void getNewJPsh(JPshDomain jPsh);
    }
}

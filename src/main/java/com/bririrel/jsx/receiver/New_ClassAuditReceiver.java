/*
 * Tells the listener that new class members wait for audit. Nothing is read from the intent.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

/**
 * 班级新审核人员的监听
 */

public class New_ClassAuditReceiver extends MyBroadCastReceiver<New_ClassAuditReceiver.OnNew_ClassAuditListener> {
    public New_ClassAuditReceiver(OnNew_ClassAuditListener onMyReceiverListener) {
	super(onMyReceiverListener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent,
				    OnNew_ClassAuditListener onMyReceiverListener) {
	// Called for every broadcast; the listener must load the pending members itself.
	onMyReceiverListener.getNewProductNeedAudit();
    }

    public interface OnNew_ClassAuditListener extends MyBroadCastInterface {
	void getNewProductNeedAudit();
    }
}

/*
 * Relays a broadcast carrying a live-list item and its new view count to the listener passed to
 * the constructor. OnMyReceiver reads both extras and always calls getScanChangeNum once, whether
 * or not either extra is present.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

import com.bririrel.jsx.domain.AliveListDomain;

public class AlivePlayScanNumChangeReceiver extends
	MyBroadCastReceiver<AlivePlayScanNumChangeReceiver.OnAlivePlayScanNumChangeListener> {
    public AlivePlayScanNumChangeReceiver(OnAlivePlayScanNumChangeListener onMyReceiverListener) {
	super(onMyReceiverListener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent,
				    OnAlivePlayScanNumChangeListener onMyReceiverListener) {
	AliveListDomain cur = (AliveListDomain) intent.getSerializableExtra("AliveListDomain");
	// With no scanNum extra the count defaults to 0, and the listener is still called with that 0.
	int scanNum = intent.getIntExtra(OnAlivePlayScanNumChangeListener.SCANNUM, 0);

	onMyReceiverListener.getScanChangeNum(cur, scanNum);
    }

    public interface OnAlivePlayScanNumChangeListener extends MyBroadCastInterface{

	String SCANNUM = "scanNum";

	void getScanChangeNum(AliveListDomain tmpDomain, int newNum);
    }
}

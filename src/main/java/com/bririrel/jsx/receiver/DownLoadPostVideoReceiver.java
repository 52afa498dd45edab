/*
 * Relays post-video download events to an OnGetProgressChangeListener. An int "tag" picks the
 * stage, and each stage passes the "task" string, plus a progress value or file path where the
 * stage has one.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

import com.bririrel.jsx.interfaces.OnGetProgressChangeListener;

public class DownLoadPostVideoReceiver extends MyBroadCastReceiver<OnGetProgressChangeListener> {
    public DownLoadPostVideoReceiver(OnGetProgressChangeListener onMyReceiverListener) {
	super(onMyReceiverListener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent, OnGetProgressChangeListener onMyReceiverListener) {
	// A missing tag gives 0, which no case handles, so the broadcast does nothing.
	int tag = intent.getIntExtra("tag", 0);
	// 1:开始 2:进度 3:完成 4:错误
	switch (tag) {
	    case 1:
		onMyReceiverListener.startDownLoad(intent.getStringExtra("task"));
		break;
	    case 2:
		// A missing progress is reported as 0, not rejected.
		int curProgress = intent.getIntExtra("curProgress", 0);
		String task = intent.getStringExtra("task");
		onMyReceiverListener.getCurProgress(curProgress, task);
		break;
	    case 3:
		// Both the path and the task are handed over as read, so either is null when the sender
		// left it out.
		onMyReceiverListener.endDownLoad(intent.getStringExtra("path"), intent.getStringExtra("task"));
		break;
	    case 4:
		onMyReceiverListener.errorDownLoad(intent.getStringExtra("task"));
		break;
	}
    }
}

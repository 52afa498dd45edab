/*
 * Asks the listener to request permissions when the broadcast arrives. No data is read from the
 * intent.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

/**
 * 获取权限的接口
 */

public class GetPerMissionReceiver extends MyBroadCastReceiver<GetPerMissionReceiver.OnGetPerMissionListener> {
    public GetPerMissionReceiver(OnGetPerMissionListener onMyReceiverListener) {
	super(onMyReceiverListener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent, OnGetPerMissionListener onMyReceiverListener) {
	// Called for every delivered intent; the listener decides which permissions to request.
	onMyReceiverListener.getPerMissions();
    }

    public interface OnGetPerMissionListener extends MyBroadCastInterface {
	void getPerMissions();
    }
}

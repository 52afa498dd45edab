/*
 * Calls its listener's readOneAtten once for each broadcast, reading nothing from the intent, so
 * the intent only acts as a trigger.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

/**
 * 读取到了未读通知，消失小红点
 */
public class ReadNewAttenReceiver extends MyBroadCastReceiver<ReadNewAttenReceiver.OnReadNewAttenListener> {

    public ReadNewAttenReceiver(
            OnReadNewAttenListener listener) {
        super(listener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent,
                             OnReadNewAttenListener listener) {
        listener.readOneAtten();
    }

    public interface OnReadNewAttenListener extends MyBroadCastInterface {
        void readOneAtten();
    }

}

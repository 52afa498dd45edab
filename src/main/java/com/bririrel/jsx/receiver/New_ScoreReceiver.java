/*
 * Relays every received broadcast to its listener's New_Score2Do callback without reading any
 * intent extras; the listener type is the nested interface, handed to MyBroadCastReceiver when
 * constructed.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

public class New_ScoreReceiver extends MyBroadCastReceiver<New_ScoreReceiver.OnNew_ScoreListener> {

    public New_ScoreReceiver(OnNew_ScoreListener listener) {
        super(listener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent, OnNew_ScoreListener listener) {
        listener.New_Score2Do();
    }

    public interface OnNew_ScoreListener extends MyBroadCastInterface {
        void New_Score2Do();

    }

}

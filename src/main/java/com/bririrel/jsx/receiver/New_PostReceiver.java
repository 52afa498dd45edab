/*
 * Notifies its listener through getNewPost whenever a broadcast arrives, ignoring the intent's
 * contents; the listener is handed to the MyBroadCastReceiver superclass at construction.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

/**
 * 新帖子
 */
public class New_PostReceiver extends MyBroadCastReceiver<New_PostReceiver.OnNew_PostListener> {

    public New_PostReceiver(OnNew_PostListener listener) {
        super(listener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent, OnNew_PostListener listener) {
        // No extras are read, so any broadcast routed to this receiver triggers the callback.
        listener.getNewPost();
    }

    public interface OnNew_PostListener extends MyBroadCastInterface {
        void getNewPost();

    }

}

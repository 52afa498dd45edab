/*
 * Forwards every broadcast it receives to OnPlatformCheckListener.OnGetPlatformCheckMsg, ignoring
 * both the context and the intent's extras.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

import com.bririrel.jsx.interfaces.OnPlatformCheckListener;

public class PlatformCheckMsgReceiver extends MyBroadCastReceiver<OnPlatformCheckListener> {


    public PlatformCheckMsgReceiver(OnPlatformCheckListener listener) {
        super(listener);

    }

    @Override
    public void OnMyReceiver(Context context, Intent intent, OnPlatformCheckListener listener) {

        // Neither the context nor the intent is consulted, so any broadcast reaching here fires
        // the callback.
        listener.OnGetPlatformCheckMsg();

    }

}

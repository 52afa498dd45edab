/*
 * Turns a broadcast into a callback: the constructor hands the listener to the base receiver, and
 * OnMyReceiver, which is given that listener as a parameter, calls closeAttenVoice.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

public class CloseAttenVoiceReceiver extends MyBroadCastReceiver<CloseAttenVoiceReceiver.OnCloseAttenVoiceListener> {
    public CloseAttenVoiceReceiver(OnCloseAttenVoiceListener listener) {
        super(listener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent, OnCloseAttenVoiceListener onCloseAttenVoiceListener) {
        // The context and intent are not read, so every delivery triggers the same call.
        onCloseAttenVoiceListener.closeAttenVoice();
    }

    public interface OnCloseAttenVoiceListener extends MyBroadCastInterface {
        public void closeAttenVoice();
    }
}

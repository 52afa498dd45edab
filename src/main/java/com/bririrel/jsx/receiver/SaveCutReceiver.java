/*
 * Signals its listener through cutComplete whenever a broadcast arrives. No extras are read, so
 * the intent only acts as a trigger. The listener is given to MyBroadCastReceiver at construction.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

public class SaveCutReceiver extends MyBroadCastReceiver<SaveCutReceiver.OnCutCompleteListener> {

    public SaveCutReceiver(OnCutCompleteListener listener) {
        super(listener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent, OnCutCompleteListener listener) {
        listener.cutComplete();
    }

    public interface OnCutCompleteListener extends MyBroadCastInterface {

        void cutComplete();
    }

}

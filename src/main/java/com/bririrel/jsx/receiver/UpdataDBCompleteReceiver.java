/*
 * Signals updataDBComplete to one listener whenever a broadcast arrives whose action is this
 * class's canonical name; the intent's extras are not read. The filter is created in the
 * constructor and returned as the same instance by getIntentFilter for registration.
 */
package com.bririrel.jsx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class UpdataDBCompleteReceiver extends BroadcastReceiver {

    public static final String action = UpdataDBCompleteReceiver.class.getCanonicalName();
    private IntentFilter intentFilter;
    private OnUpdataDBCompleteListener onUpdataDBCompleteListener;

    public UpdataDBCompleteReceiver(OnUpdataDBCompleteListener onUpdataDBCompleteListener) {
        this.onUpdataDBCompleteListener = onUpdataDBCompleteListener;
        intentFilter = new IntentFilter(action);
    }

    public IntentFilter getIntentFilter() {
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // If the listener passed in was null, the broadcast is dropped.
        if (onUpdataDBCompleteListener != null) onUpdataDBCompleteListener.updataDBComplete();
    }

    public interface OnUpdataDBCompleteListener{
        void updataDBComplete();
    }
}

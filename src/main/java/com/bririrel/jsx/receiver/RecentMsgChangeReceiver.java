/*
 * Forwards each broadcast whose action is this class's canonical name to recentMsgChanged on the
 * listener given at construction; no extras are read. Registering it with the filter from
 * getIntentFilter keeps other actions from reaching onReceive.
 */
package com.bririrel.jsx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class RecentMsgChangeReceiver extends BroadcastReceiver {

    public static final String action = RecentMsgChangeReceiver.class.getCanonicalName();
    private IntentFilter intentFilter;
    private OnRecentChangeListener onRecentChangeListener;

    public RecentMsgChangeReceiver(OnRecentChangeListener onRecentChangeListener) {
        this.onRecentChangeListener = onRecentChangeListener;
        intentFilter = new IntentFilter(action);
    }

    public IntentFilter getIntentFilter() {
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With a null listener the broadcast is ignored.
        if (onRecentChangeListener != null) onRecentChangeListener.recentMsgChanged();
    }

    public interface OnRecentChangeListener{
        void recentMsgChanged();
    }
}

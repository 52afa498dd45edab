/*
 * Holds a listener and an IntentFilter whose action is this class's canonical name, so a sender
 * can target it with new Intent(CurUserBaseInfoChangeReceiver.action).
 */
package com.bririrel.jsx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class CurUserBaseInfoChangeReceiver extends BroadcastReceiver{

    /**
     * getCanonicalName gives the fully qualified class name, which ties the action string to this
     * class's package and name.
     */
    public static final String action = CurUserBaseInfoChangeReceiver.class.getCanonicalName();
    private IntentFilter intentFilter;
    private OnCurUserBaseInfoChangeListener onCurUserBaseInfoChangeListener;

    public IntentFilter getIntentFilter() {
        return intentFilter;
    }

    public CurUserBaseInfoChangeReceiver(OnCurUserBaseInfoChangeListener onCurUserBaseInfoChangeListener){
        this.onCurUserBaseInfoChangeListener = onCurUserBaseInfoChangeListener;
        intentFilter = new IntentFilter(action);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }

    public interface OnCurUserBaseInfoChangeListener{
        public void baseInfoChanged();
    }
}

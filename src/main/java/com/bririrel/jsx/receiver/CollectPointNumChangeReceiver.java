/*
 * Turns every broadcast with the action constant into a collectPointNumChanged callback that takes
 * no arguments. No data is read from the intent. The filter is built once in the constructor, and
 * getIntentFilter hands that same instance to whoever registers the receiver.
 */
package com.bririrel.jsx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class CollectPointNumChangeReceiver extends BroadcastReceiver {
    public static final String action = "com.bririrel.jsx.receiver.CollectPonitNumChangeReceiver";
    private IntentFilter intentFilter;
    private OnCollectPonitNumChangeLinstener onCollectPonitNumChangeLinstener;
    public IntentFilter getIntentFilter() {
        return intentFilter;
    }
    public CollectPointNumChangeReceiver(OnCollectPonitNumChangeLinstener onCollectPonitNumChangeLinstener) {
        this.onCollectPonitNumChangeLinstener = onCollectPonitNumChangeLinstener;
        intentFilter = new IntentFilter(action);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // A receiver created with a null listener still accepts the broadcast but does nothing
        // with it.
        if (onCollectPonitNumChangeLinstener != null){
            onCollectPonitNumChangeLinstener.collectPointNumChanged();
        }
    }

    public interface OnCollectPonitNumChangeLinstener{
        void collectPointNumChanged();
    }
}

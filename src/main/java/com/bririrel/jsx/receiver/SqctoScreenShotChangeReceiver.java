/*
 * Forwards a single string, stored under the curScreenPath extra, to the listener's
 * sqctoScreenShotChange callback.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

public class SqctoScreenShotChangeReceiver extends MyBroadCastReceiver<SqctoScreenShotChangeReceiver.OnSqctoScreenShotChangeListener> {

    public SqctoScreenShotChangeReceiver(OnSqctoScreenShotChangeListener listener) {
        super(listener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent,
                             OnSqctoScreenShotChangeListener listener) {
        // getStringExtra returns null when the extra is missing, and the listener receives that
        // null as is.
        listener.sqctoScreenShotChange(intent.getStringExtra(OnSqctoScreenShotChangeListener.TAG_PATH));
    }

    public interface OnSqctoScreenShotChangeListener extends MyBroadCastInterface {
        /**
         * Key a sender must use when putting the path into the intent.
         */
        public final static String TAG_PATH = "curScreenPath";

        void sqctoScreenShotChange(String curScreenPath);

    }

}

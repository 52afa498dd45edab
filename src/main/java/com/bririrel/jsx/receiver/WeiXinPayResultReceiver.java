/*
 * Passes the int result code from the intent's resultCode extra to
 * OnWeiXinPayResultListener.getWeiXinPayResultCode.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

import com.bririrel.jsx.interfaces.OnWeiXinPayResultListener;

public class WeiXinPayResultReceiver extends MyBroadCastReceiver<OnWeiXinPayResultListener> {

    public WeiXinPayResultReceiver(OnWeiXinPayResultListener listener) {
        super(listener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent, OnWeiXinPayResultListener listener) {
        // A missing resultCode extra reaches the listener as -10000.
        listener.getWeiXinPayResultCode(intent.getIntExtra("resultCode", -10000));
    }
}

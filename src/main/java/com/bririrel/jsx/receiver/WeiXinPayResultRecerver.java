/*
 * Delivers a pay result code from a broadcast to the OnWeiXinPayResultListener that the
 * MyBroadCastReceiver base class holds.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

import com.bririrel.jsx.interfaces.OnWeiXinPayResultListener;

public class WeiXinPayResultRecerver extends MyBroadCastReceiver<OnWeiXinPayResultListener> {

    public WeiXinPayResultRecerver(OnWeiXinPayResultListener receiver) {
        super(receiver);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent, OnWeiXinPayResultListener obj) {
        // The code comes from the int extra "resultCode"; when the intent lacks it, -10000 is
        // passed instead.
        obj.getWeiXinPayResultCode(intent.getIntExtra("resultCode", -10000));
    }
}

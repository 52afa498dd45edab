/*
 * Reads a boolean under the isShow key and passes it to showOrHiddenMineRedPoint, so one broadcast
 * type both shows and hides the red point.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

/**
 * 显示“我“的红点
 */
public class ShowMineRedPointReceiver extends MyBroadCastReceiver<ShowMineRedPointReceiver.OnShowMineRedPointListener> {

    public ShowMineRedPointReceiver(
            OnShowMineRedPointListener listener) {
        super(listener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent,
                             OnShowMineRedPointListener listener) {
        // An intent without the extra yields false, so a broadcast carrying no flag hides the
        // point.
        listener.showOrHiddenMineRedPoint(intent.getBooleanExtra(OnShowMineRedPointListener.isShow, false));
    }

    public interface OnShowMineRedPointListener extends MyBroadCastInterface {
        String isShow = "isShow";

        void showOrHiddenMineRedPoint(boolean isShow);
    }

}

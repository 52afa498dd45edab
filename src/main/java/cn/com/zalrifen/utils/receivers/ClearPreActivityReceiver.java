/*
 * Receiver that calls clearActivity on its listener whenever a broadcast arrives whose action is
 * this class's canonical name; nothing in the intent is read.
 */
package cn.com.zalrifen.utils.receivers;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;

public class ClearPreActivityReceiver extends MyBroadCastReceiver<ClearPreActivityReceiver.OnClearPreActivityListener>{
    public ClearPreActivityReceiver(OnClearPreActivityListener listener) {
        super(listener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent, OnClearPreActivityListener listener) {
        listener.clearActivity();
    }

    public interface OnClearPreActivityListener extends MyBroadCastInterface {
        void clearActivity();
    }

}

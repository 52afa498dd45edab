/*
 * Receiver that calls its listener's ClearPreActivityForJsxFaceColl2Do whenever a broadcast
 * arrives whose action is this class's canonical name; what gets closed is up to the listener.
 */
package cn.com.zalrifen.utils.receivers;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;

/**
 * 功能：收到广播后回调 void ClearPreActivityForJsxFaceColl2Do();方法，具体呢，在此方法
 * 					 中finish()整个Activity，达到关闭之前启动的所有Activity的目的
 */

public class ClearPreActivityForJsxFaceCollReceiver extends MyBroadCastReceiver<ClearPreActivityForJsxFaceCollReceiver.OnClearPreActivityForJsxFaceCollListener>{
    public ClearPreActivityForJsxFaceCollReceiver(OnClearPreActivityForJsxFaceCollListener listener) {
        super(listener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent, OnClearPreActivityForJsxFaceCollListener listener) {
        // The context and intent are not read, and the base class calls this only with a non-null
        // listener, so no check is needed here.
        listener.ClearPreActivityForJsxFaceColl2Do();
    }

    public interface OnClearPreActivityForJsxFaceCollListener extends MyBroadCastInterface {
        void ClearPreActivityForJsxFaceColl2Do();
    }

}

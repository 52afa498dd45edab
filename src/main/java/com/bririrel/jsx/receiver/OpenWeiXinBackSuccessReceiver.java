/*
 * Dispatches a broadcast to one of two listener callbacks, chosen by an integer result code stored
 * under the TAG extra. SHARE reports a successful share, and LOGIN passes along a code string. Any
 * other code is ignored, including the default 0 when the extra is absent.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

/**
 * 打开微信后返回
 */
public class OpenWeiXinBackSuccessReceiver extends MyBroadCastReceiver<OpenWeiXinBackSuccessReceiver.OnOpenWeiXinBackSuccessListener> {

    public OpenWeiXinBackSuccessReceiver(
            OnOpenWeiXinBackSuccessListener listener) {
        super(listener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent,
                             OnOpenWeiXinBackSuccessListener listener) {
        // A missing extra yields 0, which matches neither SHARE nor LOGIN and so falls to the
        // default branch.
        int resultCode = intent.getIntExtra(OnOpenWeiXinBackSuccessListener.TAG, 0);
        switch (resultCode) {
            case OnOpenWeiXinBackSuccessListener.SHARE:
                listener.OnShare2OtherSuccess();
                break;
            case OnOpenWeiXinBackSuccessListener.LOGIN:
                // The code may be null if the sender omitted TAG_CODE; it is passed to the
                // listener unchecked.
                String code = intent.getStringExtra(OnOpenWeiXinBackSuccessListener.TAG_CODE);
                listener.OnWeiXinLogin(code);
                break;
            default:
                break;
        }

    }

    public interface OnOpenWeiXinBackSuccessListener extends MyBroadCastInterface {
        /**
         * Extra keys and result-code values shared by sender and receiver; both sides must use
         * these same constants for the switch to match.
         */
        public final static String TAG = "tagresultcode";
        public final static int SHARE = 1;
        public final static int LOGIN = 2;
        public final static String TAG_CODE = "tagCode";

        void OnShare2OtherSuccess();

        void OnWeiXinLogin(String code);
    }

}

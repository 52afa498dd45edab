/*
 * Hands a ShareDomain, taken from the intent's "ShareDomain" parcelable extra, to the listener's
 * shareSuccess callback.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

import com.bririrel.jsx.domain.ShareDomain;

public class Share2OtherSuccessReceiver extends MyBroadCastReceiver<Share2OtherSuccessReceiver.OnShare2OtherSuccessListener> {

    public Share2OtherSuccessReceiver(OnShare2OtherSuccessListener listener) {
        super(listener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent, OnShare2OtherSuccessListener listener) {
        // The cast assumes the sender stored a ShareDomain; without the extra, getParcelableExtra
        // returns null and the listener receives null.
        listener.shareSuccess((ShareDomain) intent.getParcelableExtra("ShareDomain"));
    }

    public interface OnShare2OtherSuccessListener extends MyBroadCastInterface {
        void shareSuccess(ShareDomain shareDomain);
    }

}

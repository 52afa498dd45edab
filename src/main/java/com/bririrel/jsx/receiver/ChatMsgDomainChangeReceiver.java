/*
 * Relays a broadcast that carries a RecentContact to the single listener given at construction.
 * The constructor builds an IntentFilter for the action constant, and the owner passes
 * getIntentFilter() when registering so that only that action reaches onReceive.
 */
package com.bririrel.jsx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bririrel.jsx.domain.RecentContact;

public class ChatMsgDomainChangeReceiver extends BroadcastReceiver {
    public static final String action = "com.bririrel.jsx.receiver.ReadAllChatMsgReceiver";
    private IntentFilter intentFilter;
    private OnChatMsgDomainChangeListener onReadAllChatMsgListener;

    public ChatMsgDomainChangeReceiver(OnChatMsgDomainChangeListener onReadAllChatMsgListener) {
        this.onReadAllChatMsgListener = onReadAllChatMsgListener;
        intentFilter = new IntentFilter(action);
    }

    public IntentFilter getIntentFilter() {
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (onReadAllChatMsgListener != null){
            // The contact is read under the simple class name of RecentContact. If the sender put
            // no such extra, null is handed to the listener.
            RecentContact mRecentContact = (RecentContact) intent.getSerializableExtra(RecentContact.class.getSimpleName());
            onReadAllChatMsgListener.chatMsgDomainChange(mRecentContact);
        }

    }

    public interface OnChatMsgDomainChangeListener{
        void chatMsgDomainChange(RecentContact mRecentContact);
    }
}

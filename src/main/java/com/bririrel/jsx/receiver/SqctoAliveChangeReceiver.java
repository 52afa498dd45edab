/*
 * Passes a serialized AliveListDomain and an integer change kind from the intent to
 * sqctoAliveChange, so one listener handles modifications, additions and removals.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

import com.bririrel.jsx.domain.AliveListDomain;

/**
 * 直播列表发生变化
 */
public class SqctoAliveChangeReceiver extends MyBroadCastReceiver<SqctoAliveChangeReceiver.OnSqctoAliveChangeListener> {

    public SqctoAliveChangeReceiver(OnSqctoAliveChangeListener listener) {
        super(listener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent, OnSqctoAliveChangeListener listener) {

        AliveListDomain curAlive = (AliveListDomain) intent.getSerializableExtra("AliveListDomain");
        // A missing changeType yields 0, which is none of MOD, ADD or DEL; curAlive can likewise
        // be null. Both values reach the listener unchecked.
        int changeType = intent.getIntExtra(OnSqctoAliveChangeListener.CHANGETYPE, 0);

        listener.sqctoAliveChange(curAlive, changeType);
    }

    public interface OnSqctoAliveChangeListener extends MyBroadCastInterface {
        String CHANGETYPE = "changeType";
        int MOD = 1;
        int ADD = 2;
        int DEL = 3;

        void sqctoAliveChange(AliveListDomain aliveList, int changeType);

    }

}

/*
 * Turns a broadcast about a live stream being collected or uncollected into one call on a
 * listener. The constructor passes the listener to the base receiver. OnMyReceiver reads an int
 * tag that picks addCollect or removeCollect, and passes along the serialized stream detail stored
 * under the "AliveDetailsDomain" key.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

import com.bririrel.jsx.domain.AliveDetailsDomain;

/**
 * 直播收藏数量改变监听
 */

public class AliveCollectChangeReceiver extends
	MyBroadCastReceiver<AliveCollectChangeReceiver.OnAliveCollectChangeListener> {
    public AliveCollectChangeReceiver(OnAliveCollectChangeListener onMyReceiverListener) {
	super(onMyReceiverListener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent,
				    OnAliveCollectChangeListener onMyReceiverListener) {
	// A missing tag defaults to 0, which matches neither REMOVE nor ADD, so the switch calls
	// nothing.
	int change = intent.getIntExtra(OnAliveCollectChangeListener.CHNAGETAG, 0);
	// Handed to the listener as read; it is null when the sender put no detail under this key.
	AliveDetailsDomain cur = (AliveDetailsDomain) intent.getSerializableExtra("AliveDetailsDomain");
	switch (change) {
	    case OnAliveCollectChangeListener.ADD:
		onMyReceiverListener.addCollect(cur);
		break;
	    case OnAliveCollectChangeListener.REMOVE:
		onMyReceiverListener.removeCollect(cur);
		break;
	}
    }


    public interface OnAliveCollectChangeListener extends MyBroadCastInterface {

	String CHNAGETAG = "tag";

	/**
	 * 收藏观看的直播的变化状态
	 */
	int REMOVE = 1;
	int ADD = 2;

	/**
	 * 收藏
	 * @param alive
	 */
	void addCollect(AliveDetailsDomain alive);

	/**
	 * 移除收藏
	 * @param alive
	 */
	void removeCollect(AliveDetailsDomain alive);
    }
}

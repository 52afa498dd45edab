/*
 * Base for receivers that turn a broadcast into one listener callback. The constructor builds an
 * IntentFilter from the subclass's canonical name plus any extra actions, for use when
 * registering, and onReceive hands the stored listener to OnMyReceiver.
 */
package cn.com.zalrifen.utils.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;

public abstract class MyBroadCastReceiver<T extends MyBroadCastInterface> extends BroadcastReceiver{

    private IntentFilter intentFilter;

    public IntentFilter getIntentFilter() {
        return intentFilter;
    }

    private T t;

    @Override
    public void onReceive(Context context, Intent intent) {
        ELog.i("MyBroadCastReceiverOnReceive", "context=" + context + ",t=" + t + ",this=" + this);
        // A null listener makes the broadcast a no-op rather than a crash.
        if (t != null) OnMyReceiver(context, intent,t);
    }

    public MyBroadCastReceiver(T t) {
        this.t = t;
        // 以子类的完整类名作为广播的action
        String action = getClass().getCanonicalName();
        ELog.i("MyBroadCastReceiver", "init..."+ MyBroadCastReceiver.class.getSimpleName() + "....action="+action);
        intentFilter = new IntentFilter(action);
        // Called from the base constructor, so an override runs before the subclass's own fields
        // are set; null or empty adds nothing.
        String[] actions = addMoreFilterAction();
        if (actions == null || actions.length == 0) return;
        int len = actions.length;
        for (int i = 0; i < len; i++) {
            intentFilter.addAction(actions[i]);
        }
    }


    public abstract void OnMyReceiver(Context context, Intent intent, T t);

    public String[] addMoreFilterAction() {
        return null;
    }

}

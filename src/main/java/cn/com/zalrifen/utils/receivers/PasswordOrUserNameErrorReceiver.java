/*
 * Receiver that runs the listener's userNameOrPasswordError when a broadcast arrives whose action
 * is this class's canonical name; the intent is not read.
 */
package cn.com.zalrifen.utils.receivers;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.interfaces.OnPasswordOrUserNameErrorListener;

public class PasswordOrUserNameErrorReceiver extends MyBroadCastReceiver<OnPasswordOrUserNameErrorListener>{
    public PasswordOrUserNameErrorReceiver(OnPasswordOrUserNameErrorListener listener) {
        super(listener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent, OnPasswordOrUserNameErrorListener listener) {
        listener.userNameOrPasswordError();
    }
}

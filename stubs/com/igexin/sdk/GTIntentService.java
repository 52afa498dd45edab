// Stand-in for the Getui push SDK's GTIntentService (not served by any registry): the base of the app's
// service that receives push events; PushManager hands messages to it.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * 接收个推推送事件的服务
 */
public abstract class GTIntentService extends Service {

    public GTIntentService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** 推送进程的pid */
    public abstract void onReceiveServicePid(Context context, int pid);

    /** 透传消息 */
    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    /** 客户端id */
    public abstract void onReceiveClientId(Context context, String clientid);

    /** 在线状态变化 */
    public abstract void onReceiveOnlineState(Context context, boolean online);

    /** 命令回执 */
    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    /** 通知到达 */
    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    /** 通知被点击 */
    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}

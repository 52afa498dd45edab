/*
 * Receives push SDK callbacks. Only transmitted messages trigger any action: each payload
 * increments the app-wide unread count, updates the launcher badge, and is parsed from JSON into a
 * JPshDomain. The result is then broadcast to GetNewJPshReceiver through the app's Tools helper.
 * The other callbacks only log or do nothing.
 */
package com.bririrel.jsx.server;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.ELog;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.domain.JPshDomain;
import com.bririrel.jsx.receiver.GetNewJPshReceiver;
import com.bririrel.jsx.tools.Tools;

import me.leolin.shortcutbadger.ShortcutBadger;

public class GetUIJSXIntentService extends GTIntentService
{

    @Override
    public void onReceiveServicePid(Context context, int pid)
    {
        ELog.i("GTIntentService", "onReceiveServicePid -> pid = " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg)
    {
        ELog.i("GTIntentService", "onReceiveMessageData -> msgID = " + msg.getMessageId() + ",PayloadId=" + msg.getPayloadId() + ",Payload=" + new String(msg.getPayload()) + ",TaskId=" +msg.getTaskId());
        // The payload bytes are turned into a String and handed on for parsing and broadcast. The
        // returned object is not used here.
        parseBundle(context,new String(msg.getPayload()));
    }

    private JPshDomain parseBundle(Context context,String json)
    {
        // The unread count is raised and the badge applied before parsing, so every transmitted
        // message bumps the badge.
        MyApplication.COUNT_NOREAD++;
        ShortcutBadger.applyCount(context, MyApplication.COUNT_NOREAD);
        JPshDomain jPshDomain = Tools.getObjectFromGson(json, JPshDomain.class);
        // The broadcast action is the receiver class's canonical name, and the parsed object
        // travels under the extra key "JPshDomain".
        Intent intent = new Intent(GetNewJPshReceiver.class.getCanonicalName());
        intent.putExtra("JPshDomain", jPshDomain);
        Tools.sendMyBroadCastReceiver(context, intent);
        return jPshDomain;
    }

    @Override
    public void onReceiveClientId(Context context, final String clientid)
    {
        ELog.i("GTIntentService", "onReceiveClientId -> clientid = " + clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online)
    {
        ELog.i("GTIntentService", "onReceiveOnlineState -> online = " + online);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage)
    {
        ELog.i("GTIntentService", "onReceiveCommandResult -> cmdMessage = " + cmdMessage.getAction());
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg)
    {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg)
    {
    }
}

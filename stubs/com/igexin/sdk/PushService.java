// Stand-in for the Getui push SDK's PushService (not served by any registry): the push service the app
// declares and passes to PushManager.initialize; it keeps no connection.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推推送服务
 */
public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

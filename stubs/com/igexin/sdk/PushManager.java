// Stand-in for the Getui push SDK's PushManager (not served by any registry): records the push service,
// the intent service and the bound alias, and hands each delivered message to the registered
// GTIntentService, as the real SDK does. Messages reach it through deliverTransmit (called by tests
// and by the platform stand-in); there is no Getui server.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 个推推送管理
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private static final AtomicLong MESSAGE_SEQ = new AtomicLong();

    private Context context;
    private Class<? extends Service> pushServiceClass;
    private Class<? extends GTIntentService> intentServiceClass;
    private String alias;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化推送，记录推送服务
     */
    public synchronized <T extends Service> void initialize(Context context, Class<T> userServiceClass) {
        this.context = appContext(context);
        this.pushServiceClass = userServiceClass;
    }

    /**
     * 注册接收推送事件的服务
     */
    public synchronized <T extends GTIntentService> void registerPushIntentService(Context context, Class<T> userIntentServiceClass) {
        if (this.context == null) {
            this.context = appContext(context);
        }
        this.intentServiceClass = userIntentServiceClass;
    }

    /**
     * 绑定别名
     *
     * @return 未初始化时返回false
     */
    public synchronized boolean bindAlias(Context context, String alias, String sn) {
        if (pushServiceClass == null || alias == null || alias.isEmpty()) {
            return false;
        }
        this.alias = alias;
        return true;
    }

    /** 已绑定的别名，未绑定为null */
    public synchronized String getAlias() {
        return alias;
    }

    /** initialize 记录的推送服务 */
    public synchronized Class<? extends Service> getPushServiceClass() {
        return pushServiceClass;
    }

    /** registerPushIntentService 记录的服务 */
    public synchronized Class<? extends GTIntentService> getIntentServiceClass() {
        return intentServiceClass;
    }

    private static Context appContext(Context context) {
        if (context == null) return null;
        Context app = context.getApplicationContext();
        return app == null ? context : app;
    }

    /**
     * 投递一条透传消息：交给已注册服务的 onReceiveMessageData
     *
     * @return 没有注册服务时返回false
     */
    public static boolean deliverTransmit(Context context, byte[] payload) {
        Class<? extends GTIntentService> serviceClass;
        Context target;
        synchronized (INSTANCE) {
            serviceClass = INSTANCE.intentServiceClass;
            target = context != null ? context : INSTANCE.context;
        }
        if (serviceClass == null) {
            return false;
        }
        GTIntentService service;
        try {
            service = serviceClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can not create " + serviceClass.getName(), e);
        }
        long seq = MESSAGE_SEQ.incrementAndGet();
        GTTransmitMessage msg = new GTTransmitMessage("task_" + seq, "msg_" + seq, "payload_" + seq,
                payload == null ? new byte[0] : payload);
        service.onReceiveMessageData(target, msg);
        return true;
    }
}

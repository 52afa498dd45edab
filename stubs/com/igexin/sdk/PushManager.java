// Stand-in for the Getui push SDK's PushManager (not served by any registry): records the push service,
// the intent service and the bound alias, and hands each delivered message to the registered
// GTIntentService, as the real SDK does: only to a service the manifest declares, on the service's own
// worker thread, one message after another. Messages reach it through deliverTransmit (called by tests);
// there is no Getui server.
package com.igexin.sdk;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 个推推送管理
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private static final AtomicLong MESSAGE_SEQ = new AtomicLong();
    /** The intent service's worker thread. */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> new Thread(r, "GTIntentService"));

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
     * 初始化推送，记录推送服务；服务没有在 AndroidManifest.xml 中声明时推送不可用(记录错误)
     */
    public synchronized <T extends Service> void initialize(Context context, Class<T> userServiceClass) {
        this.context = appContext(context);
        if (!isDeclared(this.context, userServiceClass)) {
            android.util.Log.e("PushManager", userServiceClass.getName() + " is not declared in the manifest");
            return;
        }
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

    /** Whether the app's manifest declares the service (Android starts no other). */
    private static boolean isDeclared(Context context, Class<? extends Service> serviceClass) {
        try {
            context.getPackageManager().getServiceInfo(new ComponentName(context, serviceClass), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static Context appContext(Context context) {
        if (context == null) return null;
        Context app = context.getApplicationContext();
        return app == null ? context : app;
    }

    /**
     * 投递一条透传消息：在服务的工作线程上交给已注册服务的 onReceiveMessageData
     *
     * @return 没有注册服务时返回false
     * @throws IllegalStateException 服务没有在 AndroidManifest.xml 中声明(系统不会启动它)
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
        if (!isDeclared(target, serviceClass)) {
            throw new IllegalStateException(serviceClass.getName() + " is not declared in the manifest");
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
        WORKER.execute(() -> service.onReceiveMessageData(target, msg));
        return true;
    }
}

/*
 * A Handler bound to the main looper that holds its target only weakly and passes each message to
 * WeakReferenceHandleMessage while the target is still reachable. Subclasses implement that method
 * and receive the live target.
 */
package cn.com.zalrifen.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 持有弱引用的Handler(运行在主线程),避免Handler持有Activity等对象造成内存泄漏
 * 引用的对象被回收后,消息不再处理
 *
 * @param <T> 被引用的对象
 */
public abstract class WeakReferenceHandler<T> extends Handler {
    private final WeakReference<T> weakReference;

    public WeakReferenceHandler(T reference) {
        super(Looper.getMainLooper());
        weakReference = new WeakReference<>(reference);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        T t = weakReference.get();
        // Once the target has been collected, messages still in the queue are dropped without any
        // call.
        if (t == null) return;
        WeakReferenceHandleMessage(t, msg);
    }

    /**
     * 处理消息,引用的对象还存在时才会调用
     *
     * @param t   被引用的对象
     * @param msg 消息
     */
    public abstract void WeakReferenceHandleMessage(T t, Message msg);
}

// Stand-in for the Getui push SDK's obfuscated task base class com.igexin.b.a.d.e (not served by any
// registry), as extended by com.igexin.push.g.a_2: a task with a type id that the
// task manager (com.igexin.b.a.b.c) runs on its own thread.
package com.igexin.b.a.d;

/**
 * 后台任务基类
 */
public abstract class e implements Runnable {
    private final int type;
    private volatile Thread thread;
    /** 任务已结束 */
    protected volatile boolean n_2;

    public e(int type) {
        this.type = type;
    }

    /**
     * 任务类型id
     */
    public int b() {
        return type;
    }

    /**
     * 任务开始前的准备
     */
    protected abstract void e();

    /**
     * 任务主体，在任务线程中执行
     */
    public void b_() {
    }

    /**
     * 任务主体结束后调用
     */
    public void d() {
    }

    /**
     * 任务结束，释放资源
     */
    protected void g_() {
    }

    /**
     * 执行任务的线程，未运行时为null
     */
    public Thread s() {
        return thread;
    }

    /**
     * 在当前线程中依次执行：准备、主体、结束、释放
     */
    @Override
    public final void run() {
        thread = Thread.currentThread();
        try {
            e();
            b_();
        } finally {
            try {
                d();
            } finally {
                g_();
                thread = null;
            }
        }
    }
}

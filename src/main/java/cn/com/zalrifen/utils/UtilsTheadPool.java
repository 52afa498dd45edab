/*
 * Runs tasks on one shared ThreadPoolExecutor created lazily on first use from static size
 * settings. Callers are throttled by polling: runThead sleeps in 10 ms steps while the queue holds
 * maxTask or more tasks. setThreadPoolParameter and clear only drop the reference under the class
 * lock, so the next runThead builds a new pool from the current settings while the old executor
 * keeps running what it already started.
 */
package cn.com.zalrifen.utils;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池
 */
public class UtilsTheadPool {

    private static ThreadPoolExecutor pool;

    /**
     * 指定的线程池大小
     */
    private static int corePoolSize = 10;// 核心线程数
    private static int maximumPoolSize = 25;
    private static long keepAliveTime = 1;// 线程闲置时超时1秒
    private static int maxTask = 1000;// 等待队列的最大任务数,超过这个数量,提交任务时就等待

    /**
     * 在线程池中执行任务
     * 
     * @param task
     *            任务
     */
    public static void runThead(Runnable task) {

        ThreadPoolExecutor p;
        synchronized (UtilsTheadPool.class) {
            if (pool == null) {
                // 任务队列
                LinkedBlockingDeque<Runnable> deque = new LinkedBlockingDeque<Runnable>();
                // With this unbounded queue, new tasks wait in the queue once corePoolSize threads
                // exist, so extra threads up to maximumPoolSize are not started.
                pool = new ThreadPoolExecutor(corePoolSize, maximumPoolSize,
                        keepAliveTime, TimeUnit.SECONDS, deque);
                // Core threads also end after keepAliveTime seconds idle, so an unused pool
                // shrinks to zero threads.
                pool.allowCoreThreadTimeOut(true);
            }
            // The pool is copied to a local under the lock so the wait loop and execute use one
            // executor even if another thread resets the field meanwhile.
            p = pool;
        }

        // 如果等待队列的任务,超出了最大缓冲区,则暂停10毫秒
        while (p.getQueue().size() >= maxTask) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        p.execute(task);
    }

    /**
     * 设置线程池参数,注意,每个参数的大小具体项目具体对待
     * 
     * @param corePoolSize
     *            核心线程数
     * @param maximumPoolSize
     *            最大线程数
     * @param keepAliveTime
     *            线程空闲存活时间(秒)
     */
    public static synchronized void setThreadPoolParameter(int corePoolSize,
            int maximumPoolSize, long keepAliveTime) {
        UtilsTheadPool.corePoolSize = corePoolSize;
        UtilsTheadPool.maximumPoolSize = maximumPoolSize;
        UtilsTheadPool.keepAliveTime = keepAliveTime;
        // New values take effect only when runThead next creates a pool; combinations such as a
        // core size above the maximum make that constructor throw IllegalArgumentException.
        pool = null;
    }
    
    /**
     * 清空线程池的任务队列
     */
    public static synchronized void clear(){
        if (pool!=null) {
            // Queued tasks are dropped; tasks already running carry on.
            pool.getQueue().clear();
            pool = null;
        }
    }
}

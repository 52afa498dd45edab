// Stand-in for the Getui push SDK's obfuscated task manager com.igexin.b.a.b.c (not served by any
// registry), as used by com.igexin.push.g.a_2: runs each added task on its own thread.
package com.igexin.b.a.b;

import com.igexin.b.a.d.e;

/**
 * 后台任务管理
 */
public class c {
    private static final c INSTANCE = new c();

    private c() {
    }

    /**
     * 任务管理单例
     */
    public static c b() {
        return INSTANCE;
    }

    /**
     * 添加任务
     *
     * @param task      任务
     * @param startNow  是否立即在新线程中执行
     * @param daemon    执行线程是否为守护线程
     * @return 是否已开始执行
     */
    public boolean a(e task, boolean startNow, boolean daemon) {
        if (task == null || !startNow) {
            return false;
        }
        Thread thread = new Thread(task, "task-" + task.b());
        thread.setDaemon(daemon);
        thread.start();
        return true;
    }
}

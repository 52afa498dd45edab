// Stand-in for the tosee echo canceller cn.com.tosee.aec.myaec (not served by any registry; a native
// device part): a plain pass-through: it removes no echo, the microphone frames go out unchanged.
package cn.com.tosee.aec;

/**
 * 回声消除
 */
public class myaec {
    private static myaec instance;
    private int refCount = 0;

    private myaec() {
    }

    public static synchronized myaec getInstance() {
        if (instance == null) {
            instance = new myaec();
        }
        return instance;
    }

    /**
     * 初始化，引用计数为1
     */
    public synchronized void init() {
        refCount = 1;
    }

    /**
     * 增加引用
     */
    public synchronized void addref() {
        refCount++;
    }

    /**
     * 减少引用
     */
    public synchronized void release() {
        if (refCount > 0) refCount--;
    }

    /**
     * 送入远端（扬声器）的一帧；不做回声消除，无需保留
     */
    public synchronized void PutFarend(short[] frame) {
    }

    /**
     * 处理麦克风的一帧：原样输出
     */
    public synchronized void AudioProcess(short[] mic, short[] out) {
        if (mic == null || out == null) return;
        System.arraycopy(mic, 0, out, 0, Math.min(mic.length, out.length));
    }
}

/*
 * Base for stream parsers, holding the state their threads share: the listener, the stoped flag,
 * the current PLAY_STATE, and the pause request with its TIME_PAUSE setting. inkover runs the
 * fixed sequence connect, sendRequest, receiveData that subclasses implement. If connect fails,
 * inkover calls EMessage.obtain with the layout's handler and marks the parser stopped.
 * changeState both records a new state and reports it to the layout's listener.
 */
package cn.com.zalrifen.vedio;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.vedio.interfaces.OnStopVideoCompleteListener;

import com.common.view.MyRelativeLayout;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class StreamParser implements Runnable {
    protected IEliumStreamListener listener;
    /**
     * Once set, connect and inkover refuse to start and the worker loops wind down.
     */
    public AtomicBoolean stoped = new AtomicBoolean(false);
    PLAY_STATE mState = PLAY_STATE.NORMAL;
    ILiveStateChangeListener mStateChangeListener;
    public boolean isConnecting = false;
    boolean mPausing = false;
    /**
     * Pause buffer length: H264StreamParser multiplies it by 25 to get the frame count a paused
     * stream must exceed before resuming.
     */
    int TIME_PAUSE = 4;
    OnStopVideoCompleteListener onStopVideoCompleteListener;

    public OnStopVideoCompleteListener getOnStopVideoCompleteListener() {
        return onStopVideoCompleteListener;
    }

    public void setOnStopVideoCompleteListener(
            OnStopVideoCompleteListener onStopVideoCompleteListener) {
        this.onStopVideoCompleteListener = onStopVideoCompleteListener;
    }

    public abstract boolean connect();

    public abstract boolean sendRequest();

    public abstract void startQueue();

    /**
     * Only RECVINGDATA_COMPLETE and RECVINGDATAING count as playing; PAUSE, every other state, and
     * any state after stop return false.
     */
    public boolean isPlaying() {
        if (stoped.get()) {
            return false;
        }
        switch (mState) {
            case RECVINGDATA_COMPLETE:
            case RECVINGDATAING:
                return true;
        }
        return false;
    }

    public PLAY_STATE getmState() {
        return mState;
    }

    /**
     * layout must be non-null. The layout's listener, if set, is notified on the calling thread
     * after mState is updated.
     */
    void changeState(PLAY_STATE state, MyRelativeLayout layout) {
        ELog.i("changeState", "state=" + state);
        this.mState = state;
        if (null != layout.getOnPlayStateChangeListener()) {
            layout.getOnPlayStateChangeListener().getCurPlayState(state);
        }
    }

    /**
     * 正常播放监听器
     */
    public void setLiveStateChangeListener(ILiveStateChangeListener listner) {
        mStateChangeListener = listner;
    }

    public boolean isConnecting() {
        return isConnecting;
    }

    /**
     * 开始暂停
     */
    public void setPauseCommand() {
        // The render thread then holds until enough frames are buffered and clears this flag
        // itself.
        mPausing = true;
    }

    public boolean isPausing() {
        return mPausing;
    }


    /**
     * 直接播放
     */
    public void backtoNormal() {
        mPausing = false;
    }


    /**
     * 设置暂停时播放多久的值
     */
    public void setPauseValue(int pause) {
        TIME_PAUSE = pause;
    }

    public enum PLAY_STATE {
        NORMAL,
        CONNECTING_FAIL,
        RECVINGDATAING,
        STOP,
        ERROR,
        PAUSE,
        RECVINGDATA_COMPLETE, FORBID
    }

    protected void setListener(IEliumStreamListener listener) {
        this.listener = listener;
    }

    void inkover(MyRelativeLayout layout) {
        // Skipped entirely after stop; the result of sendRequest is ignored.
        if (stoped.get()) {
            return;
        }
        if (this.connect()) {
            this.sendRequest();
            this.receiveData();
        } else {
            EMessage.obtain(layout.mHandler, 0, 405);
            stoped.set(true);
        }

    }

    public abstract void receiveData();

    public abstract void stop(boolean isForce);

}

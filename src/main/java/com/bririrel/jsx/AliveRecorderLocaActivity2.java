/*
 * Records the encoded camera stream and audio of a local session to storage, with a per-frame
 * index, then adds the finished recording to a saved list of local videos. Status moves through
 * recorderStatusChange. PREPARE initialises the encoder, starts a pool thread that drains the
 * shared frame queue into three files, and starts audio. STOP clears isWrite2SD so that thread
 * leaves its loop and posts STOPRECODER to MyHandler, which closes audio and runs endStop to empty
 * the queues and finish the activity once a video path exists. View updates go through MyHandler
 * messages, and an overlay of app name, time and user text is blended into frames given to ShowOSD
 * for the first six seconds.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.Utils;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.UtilsTime;
import cn.com.zalrifen.vedio.domian.AliveLocaVideoDomain;
import cn.com.zalrifen.vedio.domian.AliveLocationVideoPartDomain;
import cn.com.zalrifen.vedio.domian.FrameData;
import cn.com.zalrifen.vedio.domian.IndexDomain;

import com.welnorel.AVCEncode;
import com.bririrel.jsx.domain.AllFrameQueue_PackagMp4;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.enums.AliveRecorderStopType;
import com.bririrel.jsx.interfaces.OnRecorderStatusChangedListener.RECORDER_STATUS;
import com.bririrel.jsx.server.RecorderVoiceN441_PackagMp4;
import com.bririrel.jsx.tools.Tools;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

//本地直播
public class AliveRecorderLocaActivity2 extends RecorderActivity {

    /**
     * Name of the serialized list file kept inside the user's domains directory; initLocaData
     * reads it and the writer thread saves it back.
     */
    public static final String ALIVELOCAVIDEODOMAINS = "LocaVideos";
    //开始直播
    private static final int START_ALIVE = 0;
    //直播暂停
    private static final int STOP_ALIVE = 1;
    //重置网络状态
    private static final int RESET_NETWORK_STATE = 2;

    /**
     * Drives the elapsed-time label; each handled message re-posts itself one second later while
     * recording is on.
     */
    private static final int UPDATA_TIME = 3;
    // 显示错误日志信息
    private static final int SHOW_ERROR_LOG = 4;
    // 隐藏错误日志信息
    private static final int HIDDEN_ERROR_LOG = 5;
    // 播放键可用
    private final static int PLAYBUTTON_ENABLE = 6;
    // 播放键不可用
    private final static int PLAYBUTTON_DISABLE = 7;
    /**
     * Posted by the writer thread once it has left its loop, so audio shutdown and endStop run on
     * the handler's thread after writing has ended.
     */
    private static final int STOPRECODER = 12;

    private String videoShotPath;
    /**
     * Set by the writer thread: the raw frame file, the per-frame index (.idx) and the I-frame
     * index (.ifidx); endStop finishes the activity only when the video path is non-null.
     */
    String file_video_path, file_index_path, file_IFindex_path;

    private int[] bitmapInt;
    /**
     * Overlay size in pixels as returned by Tools.getBitmapInt; getShowText reallocates nv21 and
     * transflags only when either value changes.
     */
    private int OSDW, OSDH;

    /**
     * Reason passed to stopRecorder, kept until STOPRECODER hands it to endStop.
     */
    private AliveRecorderStopType stopType;

    /**
     * Shared frame queue: getFrameData and the audio recorder add to it, and the writer thread
     * polls it.
     */
    private AllFrameQueue_PackagMp4 allFrameQueue_loca;
    private MyHandler mHandler;
    String file_name;
    private String appName;
    Date date;
    private RecorderVoiceN441_PackagMp4 recoderVoiceN441_loca;
    /**
     * Overlay converted to YV12 (W*H*3/2 bytes), with a W*H per-pixel mask in transflags; while
     * nv21 is null no overlay is drawn, which is how hiddenText switches it off.
     */
    private byte[] nv21;
    private byte[] transflags;

    /**
     * Created with a count of two in startRecorder and handed to the audio recorder.
     */
    private CountDownLatch mSynClose;
    /**
     * Seconds shown on the time label, advanced once per UPDATA_TIME tick.
     */
    private int sec = 0;
    /**
     * Image level set on the network-state icon by RESET_NETWORK_STATE.
     */
    private final int HAD_NOSENDDATA = 40;

    /**
     * Runs UI updates on the handler's thread and holds the activity weakly, so a message that
     * arrives after the activity has been collected is dropped.
     */
    private static class MyHandler extends Handler {

        private WeakReference<AliveRecorderLocaActivity2> weakReference;

        MyHandler(AliveRecorderLocaActivity2 aliveRecorderLocaActivity) {
            weakReference = new WeakReference<>(aliveRecorderLocaActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            final AliveRecorderLocaActivity2 activity = weakReference.get();
            if (activity == null)
                return;
            switch (msg.what) {
                case START_ALIVE:
                    activity.iv_play_aliverecord
                            .setImageResource(R.drawable.alive_stop);
                    break;
                case STOP_ALIVE:
                    activity.iv_play_aliverecord
                            .setImageResource(R.drawable.alive_start);
                    break;
                case RESET_NETWORK_STATE:
                    activity.iv_networkstate_aliverecord.setImageLevel(activity.HAD_NOSENDDATA);
                    break;
                case UPDATA_TIME:
                    // The one-second loop stops as soon as recording is off; for example, after 65
                    // ticks the label shows getTimeFromSec(65).
                    if (activity.mMediaRecorderRecording) {
                        activity.sec++;
                        activity.tv_time_aliverecord.setText(UtilsTime.getTimeFromSec(activity.sec));
                        activity.mHandler.sendEmptyMessageDelayed(UPDATA_TIME, 1000);
                    }
                    break;
                case SHOW_ERROR_LOG:
                    // A SHOW_ERROR_LOG whose obj is null is turned into a HIDDEN_ERROR_LOG.
                    if (msg.obj == null)
                        EMessage.obtain(activity.mHandler, HIDDEN_ERROR_LOG);
                    else {
                        activity.tv_log_aliverecord.setText((String) msg.obj);
                        activity.tv_log_aliverecord.setVisibility(View.VISIBLE);
                    }
                    break;
                case HIDDEN_ERROR_LOG:
                    activity.tv_log_aliverecord.setText(null);
                    activity.tv_log_aliverecord.setVisibility(View.GONE);
                    break;
                case PLAYBUTTON_ENABLE:
                    activity.iv_play_aliverecord.setEnabled(true);
                    break;
                case PLAYBUTTON_DISABLE:
                    activity.iv_play_aliverecord.setEnabled(false);
                    break;
                case HIDDEN_FOUSEVIEW:
                    activity.iv_fouse_aliverecord.setVisibility(View.GONE);
                    break;
                case SHOW_FOUSEVIEW:
                    // Uses layout params supplied in the message; with none, it reuses the view's
                    // current params and centres the focus marker.
                    RelativeLayout.LayoutParams params = msg.obj != null ? (RelativeLayout.LayoutParams) msg.obj
                            : (RelativeLayout.LayoutParams) activity.iv_fouse_aliverecord
                            .getLayoutParams();
                    if (msg.obj == null) {
                        // 对焦控件显示在屏幕中央
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    }
                    activity.iv_fouse_aliverecord.setLayoutParams(params);
                    activity.iv_fouse_aliverecord.startAnimation(AnimationUtils.loadAnimation(
                            activity, R.anim.animation_aliverecoder_fouse));
                    activity.iv_fouse_aliverecord.setVisibility(View.VISIBLE);
                    break;
                // arg1 carries the frame rate to display.
                case FPS_NUM:
                    activity.tv_fps_aliverecord.setText(msg.arg1 + " fps");
                    break;
                // The recording flag is cleared before endStop so UPDATA_TIME stops ticking, and
                // the audio recorder is closed and dropped before endStop empties the queues.
                case STOPRECODER:
                    //停止录制
                    activity.startStop();
                    activity.mMediaRecorderRecording = false;
                    if (activity.recoderVoiceN441_loca != null) {
                        activity.recoderVoiceN441_loca.close();
                        activity.recoderVoiceN441_loca = null;
                    }
                    activity.endStop(activity.stopType);
                    break;
            }
        }
    }

    @Override
    protected int getAudioNotEcodingSize() {
        // Reports zero when audio has not started or has already been closed by STOPRECODER.
        if (recoderVoiceN441_loca != null)
            return recoderVoiceN441_loca.getAudioNotEcodingSize();
        return 0;
    }

    /**
     * Formats the current time shown in the overlay text.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Refreshes the overlay text about once a second, polling every 50 ms, until recording stops
     * or NameNeedShowLongTime has passed, and then removes it.
     */
    private class showTextThread implements Runnable {

        private long startSystime = 0, preSysTime = 0, lastSysTime = 0;

        @Override
        public void run() {
            startSystime = lastSysTime = System.currentTimeMillis();
            while (mMediaRecorderRecording
                    && lastSysTime - startSystime < NameNeedShowLongTime) {
                lastSysTime = System.currentTimeMillis();
                // preSysTime starts at 0, so the first pass refreshes at once; later passes
                // refresh only after more than 1000 ms.
                if (lastSysTime - preSysTime > 1000) {
                    getShowText();
                    preSysTime = lastSysTime;
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            hiddenText();
        }
    }

    /**
     * Milliseconds the overlay stays on after recording starts.
     */
    private long NameNeedShowLongTime = 6000;

    Camera.Size size = null;
    /**
     * Bitrate from the "Bitrate" intent extra; zero means it was not supplied.
     */
    private int quality = 0;

    @Override
    protected Handler getHandler() {
        return mHandler;
    }


    /**
     * Blends the current overlay into a frame at x 20, centred vertically: with a 720-pixel-high
     * frame and OSDH 40, displayY is (720 - 40) / 2 = 340. Nothing is drawn while nv21 is null.
     */
    @Override
    protected void ShowOSD(byte[] srcData) {
        if (nv21 != null) {
            int displayY = (videoHeight - OSDH) / 2;
            Tools.OSDYV12(srcData, videoWidth, videoHeight, nv21, transflags,
                    OSDW, OSDH, 20, displayY);
        }
    }

    @Override
    public void startAudioSuccess(int audioProfile, int audioSampleRate) {
    }

    /**
     * Called by startRecorder once the encoder and writer thread are set up; starts audio and the
     * overlay thread, then moves status to RECORDERING, which starts the timer.
     */
    public void connComplete() {
        EMessage.obtain(mHandler, HIDDEN_ERROR_LOG);
        startVideoRecording();
        EMessage.obtain(mHandler, PLAYBUTTON_ENABLE);
        recorderStatusChange(RECORDER_STATUS.RECORDERING, null);

    }

    @Override
    public void startAudioError() {
        // Reports to the parent handler and stops with INITERROR; the writer thread then ends its
        // loop and posts STOPRECODER.
        EMessage.obtain(parentHandler, 2,
                "音频启动失败,稍后重试");
        recorderStatusChange(RECORDER_STATUS.STOP, AliveRecorderStopType.INITERROR);
    }


    @Override
    public void startStop() {
        EMessage.obtain(mHandler, SHOW_ERROR_LOG, "正在停止...");
    }

    /**
     * Runs from STOPRECODER after the writer thread has left its loop. It resets isFirstFrame,
     * posts a message matching the stop reason, averages any remaining video frames and empties
     * all three queues. It then finishes the activity when a video file path was created, before
     * setting status to NORMAL.
     */
    @Override
    public synchronized void endStop(AliveRecorderStopType stop_Type) {
        EMessage.obtain(mHandler, SHOW_ERROR_LOG);
        isFirstFrame = true;

        if (stop_Type != null) switch (stop_Type) {
            // BACK closes the activity whether or not a file was written.
            case BACK:
                // 关闭当前Activity
                EMessage.obtain(mHandler, SHOW_ERROR_LOG);
                finish();
                break;
            case CLICK:
                EMessage.obtain(mHandler, SHOW_ERROR_LOG);
                break;
            case NETTOOSLOW:
                EMessage.obtain(mHandler, SHOW_ERROR_LOG, -2001,
                        "网络连接太慢,直播中断");
                break;
            case ERRORVIDEOENCODING:
                EMessage.obtain(mHandler, SHOW_ERROR_LOG, -2009,
                        "视频编码失败,请重试");
                break;
            case ERRORAUDIOENCODING:
                EMessage.obtain(mHandler, -2008,
                        SHOW_ERROR_LOG, "音频编码失败,请重试");
                break;
            // ONPAUSE releases the camera through the DESTORY status.
            case ONPAUSE:
                recorderStatusChange(RECORDER_STATUS.DESTORY, null);
                break;
        }

        // lastAverage runs only when video frames remain, just before the queues are emptied.
        if (allFrameQueue_loca.getVideoFrameDatas().size() != 0) {
            allFrameQueue_loca.lastAverage();
        }

        prepaerSendMp4();

        //不再录制,完成录制内容
        if (file_video_path != null) {
            // finish moves status to DESTORY and releases the camera; the NORMAL change below then
            // resets the button, timer and network icon.
            finish();
        }
        recorderStatusChange(RECORDER_STATUS.NORMAL, null);
    }


    //*****************************用户操作首先直接关闭正在拍摄的页面

    @Override
    public void finishWithClick() {
        // In NORMAL nothing is recording, so the activity closes at once; otherwise recording
        // stops with BACK and endStop closes the activity afterwards.
        if (curstatu == RECORDER_STATUS.NORMAL) {
            finish();
        } else
            recorderStatusChange(RECORDER_STATUS.STOP, AliveRecorderStopType.BACK);
    }

    //****************************** 删除或者整理不需要的资源,关闭当前的管道

    @Override
    public void finish() {
        // Releases the camera through DESTORY before the activity closes; recorderStatusChange
        // ignores this if status is already DESTORY.
        recorderStatusChange(RECORDER_STATUS.DESTORY, null);
        super.finish();
    }

    /**
     * Drops every queued audio, video and send frame so nothing from this session is left in the
     * queues.
     */
    private void prepaerSendMp4() {
        allFrameQueue_loca.getAudioFrameDatas().clear();
        allFrameQueue_loca.getVideoFrameDatas().clear();
        allFrameQueue_loca.getSendMediaQueue().clear();
    }

    /**
     * Last status applied by recorderStatusChange; null until the first change.
     */
    private RECORDER_STATUS curstatu;

    @Deprecated
    @Override
    public void recorderStatusChange(RECORDER_STATUS status) {
    }

    @Override
    protected int getBit() {
        // Throws when no bitrate extra was given, which aborts startRecorder before the encoder is
        // initialised.
        if (quality == 0)
            throw new IllegalArgumentException("quality is not allow 0");
        return quality;
    }

    @Override
    public void initIntentValuse(Intent intent) {
        super.initIntentValuse(intent);
        // Defaults to 0 when the extra is absent, and getBit rejects that value.
        quality = intent.getIntExtra("Bitrate", 0);
    }


    @Override
    protected boolean isNeedOSD() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The handler must exist before getShowText or any status change posts to it.
        mHandler = new MyHandler(this);
        allFrameQueue_loca = new AllFrameQueue_PackagMp4();
        allFrameQueue_loca.setmFrameQueue(new LinkedBlockingQueue<FrameData>());
        date = new Date();
        // Base name for the three recording files, built from the session start time with an
        // underscore and no colons.
        file_name = new SimpleDateFormat("yyyy-MM-dd_HHmmss").format(date);
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (checkUser2.isCanUse()) {
            User2 user = checkUser2.getUser2();
            // The overlay is prepared up front only for a usable user who belongs to a school, the
            // same test startVideoRecording uses before it starts the overlay thread.
            if (!user.isNotBelongSchools()) {
                getShowText();
            }
        }
        appName = getResources().getString(R.string.app_name);
    }

    /**
     * Builds the overlay text (app name with the current time, then user display name and school
     * name) into a bitmap and converts it to YV12 plus a mask. It locks the activity so hiddenText
     * cannot clear nv21 mid-conversion.
     */
    private void getShowText() {
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse())
            return;
        synchronized (AliveRecorderLocaActivity2.this) {
            ArrayList<Object> objects = Tools.getBitmapInt(
                    AliveRecorderLocaActivity2.this, appName + " "
                            + dateFormat.format(new Date()),
                    checkUser2.getUser2().getProfile().getDisplayName() + " ● "
                            + checkUser2.getUser2().getCurUserSchool().getUserSchool().getDisplayName());
            int[] size = (int[]) objects.get(0);
            // Buffers are kept while the size is unchanged; for example, a 200 x 40 overlay needs
            // 12000 bytes in nv21 and 8000 in transflags.
            if (OSDW != size[0] || OSDH != size[1]) {
                OSDW = size[0];
                OSDH = size[1];
                nv21 = new byte[OSDW * OSDH * 3 / 2];
                transflags = new byte[OSDW * OSDH];
            }
            bitmapInt = (int[]) objects.get(1);
            Tools.RGB2YV12(bitmapInt, OSDW, OSDH, 0xffff00ff, nv21, transflags);
        }
    }

    private void hiddenText() {
        synchronized (AliveRecorderLocaActivity2.this) {
            // With nv21 null, ShowOSD skips drawing.
            nv21 = null;
        }
    }

    private void startVideoRecording() {
        // Set before the threads start so the overlay loop and UPDATA_TIME see recording as
        // active.
        mMediaRecorderRecording = true;
        // 开启录音
        recoderVoiceN441_loca = new RecorderVoiceN441_PackagMp4(this, mSynClose, false, allFrameQueue_loca,this);
        new Thread(recoderVoiceN441_loca).start();
        // 开启录制名字显示
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (checkUser2.isCanUse()) {
            User2 user = checkUser2.getUser2();
            if (!user.isNotBelongSchools()) {
                new Thread(new showTextThread()).start();
            }
        }
    }

    @Override
    public void startAudioError(String message) {
        // Reports the message and stops with BACK, so endStop closes the activity.
        EMessage.obtain(parentHandler, 2, message);
        recorderStatusChange(RECORDER_STATUS.STOP, AliveRecorderStopType.BACK);
    }

    @Override
    public void findID() {
        EMessage.obtain(mHandler, RESET_NETWORK_STATE);
    }

    @Override
    protected String getFileName() {
        return file_name;
    }

    @Override
    protected void getFrameData(byte[] srcData, int outLen, long pts) {
        // Called with encoder output; wraps it and queues it for the writer thread.
        FrameData frameData = completeVideoData(srcData, outLen, pts);
        allFrameQueue_loca.addVideo(frameData);
        ELog.i("onPreviewFrame", "allFrameQueue_loca.size=" + allFrameQueue_loca.getVideoFrameDatas().size());
    }

    /**
     * Prefixes the encoded bytes with a 13-byte header: type byte, int length and long pts. Type
     * is 0x0A (10) when isIFrame accepts the byte at offset 4, else 0x09 (9), and the writer
     * thread checks these values. For example, 5000 encoded bytes give a 5013-byte array.
     */
    private FrameData completeVideoData(byte[] srcData, int outLen, long pts) {
        ByteBuffer mBuffer;
        byte type;
        allFrameQueue_loca.setStartVideoPts(pts);
        if (isIFrame(srcData[4])) {
            type = 0x0A;
            mBuffer = ByteBuffer.allocate(outLen + 13);
        } else {
            type = 0x09;
            mBuffer = ByteBuffer.allocate(outLen + 13);
        }
        mBuffer.put(type);
        mBuffer.putInt(outLen);
        mBuffer.putLong(pts);
        mBuffer.put(srcData, 0, outLen);
        return new FrameData(mBuffer.array(), type, pts);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Any pause stops recording with ONPAUSE; endStop later releases the camera.
        recorderStatusChange(RECORDER_STATUS.STOP, AliveRecorderStopType.ONPAUSE);
    }

    @Override
    public void recorderStatusChange(RECORDER_STATUS status,
                                     AliveRecorderStopType stopType) {

        ELog.i("recorderStatusChange", "statu：" + status + "stopType:" + stopType);

        // A repeat of the current status is ignored, so each transition's side effects run once.
        if (curstatu == status)
            return;

        switch (status) {
            case PREPARE:
                startRecorder();
                break;
            case RECORDERING:
                EMessage.obtain(mHandler, UPDATA_TIME);
                EMessage.obtain(mHandler, START_ALIVE);
                break;
            case STOP:
                stopRecorder(stopType);
                break;
            case NORMAL:
                EMessage.obtain(mHandler, PLAYBUTTON_ENABLE);
                EMessage.obtain(mHandler, UPDATA_TIME);
                EMessage.obtain(mHandler, RESET_NETWORK_STATE);
                EMessage.obtain(mHandler, STOP_ALIVE);
                break;
            // DESTORY releases the camera and falls through to default.
            case DESTORY:
                releaseCamare();
            default:
                break;
        }
        curstatu = status;
    }

    @SuppressWarnings("unused")
    protected synchronized void stopRecorder(AliveRecorderStopType stopType) {
        // Clearing isWrite2SD makes the writer loop exit after its current frame; the stop reason
        // is kept for STOPRECODER.
        isWrite2SD = false;
        this.stopType = stopType;
    }

    @SuppressWarnings("unused")
    protected void startRecorder() {
        // Ignores a start request while already recording.
        if (!mMediaRecorderRecording) {
            mSynClose = new CountDownLatch(2);
            // The encoder is set up with frame size, rate and the getBit bitrate before writing
            // starts.
            initialize.set(AVCEncode.Initialize(videoWidth, videoHeight, videoRate, getBit(), 20,2, 40, USE_NV21 ? 1 : 0));
            // Must be set before the writer thread starts, or its loop would exit at once.
            isWrite2SD = true;
            this.startWrite2SD();
            connComplete();
        }
    }

    @Override
    protected void setVideoShotPath(String videoShotPath) {
        this.videoShotPath = videoShotPath;
    }

    @Override
    public void errorAudioEncoding(int result) {
        // Stops with ERRORAUDIOENCODING; the result code is not used.
        stopRecorder(AliveRecorderStopType.ERRORAUDIOENCODING);
    }

    @Override
    public void errorVideoEncoding(String result) {
        stopRecorder(AliveRecorderStopType.ERRORVIDEOENCODING);
        EMessage.obtain(parentHandler, 2, result);
    }

    @Override
    public void showLog(String log) {
    }

    /**
     * Loads the saved local video list; returns an empty list when the user is unusable or the
     * stored object is missing or not an ArrayList.
     */
    private ArrayList<AliveLocaVideoDomain> initLocaData() {
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        ArrayList<AliveLocaVideoDomain> domains;
        if (!checkUser2.isCanUse()) {
            domains = new ArrayList<>();
        } else {
            User2 user2 = checkUser2.getUser2();
            String aliveLocationVideosDir = user2.getAliveLocationPath().getDomains();
            String aliveLocationVideosFile = aliveLocationVideosDir + "/" + ALIVELOCAVIDEODOMAINS;
            Object object = Tools.getObject(aliveLocationVideosFile);
            if (object != null && object instanceof ArrayList) {
                domains = (ArrayList<AliveLocaVideoDomain>) object;
            } else {
                domains = new ArrayList<>();
            }
        }
        return domains;
    }

    /**
     * Runs on a pool thread: it creates the three files and copies frames from the queue to disk
     * until isWrite2SD is cleared. It then writes the index header and saves the recording entry.
     */
    private void startWrite2SD() {
        UtilsTheadPool.runThead(new Runnable() {
            @Override
            public void run() {
                final ArrayList<AliveLocaVideoDomain> locaData = initLocaData();
                CheckUser2 checkUser2 = MyApplication.checkUser2();
                if (!checkUser2.isCanUse())
                    return;
                User2 user2 = checkUser2.getUser2();
                String files = user2.getAliveLocationPath().getFiles();
                file_video_path = Utils.createFiles(true, files, file_name);
                file_index_path = Utils.createFiles(true, files, file_name + ".idx");
                file_IFindex_path = Utils.createFiles(true, files, file_name + ".ifidx");
                //创建失败,提示用户
                if (file_video_path == null
                        || file_index_path == null
                        || file_IFindex_path == null) {
                    EMessage.obtain(parentHandler, 2, "无法创建录像文件,请检查权限");
                    EMessage.obtain(parentHandler, 2, "ConstClass.ALIVELOCATIONRECODER_DOMAINS=" + files + ",file_name=" + file_name);
                    recorderStatusChange(RECORDER_STATUS.STOP, AliveRecorderStopType.BACK);
                    finish();
                    return;
                }
                long createTime = System.currentTimeMillis();
                RandomAccessFile video_in = null, index_in = null, ifidx_in = null;
                int videoSize = 0, index = 0;
                long pts = 0, duration = 0;
                IndexDomain startIndexDomain = null, endIndexDomain = null;
                int countVideo = 0, countVideoFrame = 0, countIFrame = 0, countPFrame = 0, countAudio = 0;
                try {
                    video_in = new RandomAccessFile(new File(file_video_path), "rw");
                    index_in = new RandomAccessFile(new File(file_index_path), "rw");
                    ifidx_in = new RandomAccessFile(new File(file_IFindex_path), "rw");

                    // Writes a provisional header value 1 at offset 0 and reserves 68 bytes, the
                    // exact size of the final header: one int, four longs and eight ints (4 + 32 +
                    // 32).
                    index_in.seek(0);
                    index_in.writeInt(1);
                    // 跳过文件头,录制结束后再写入
                    index_in.seek(68);

                    while (isWrite2SD) {
                        FrameData frameData = allFrameQueue_loca.pollFrame();
                        if (frameData == null) {
                            // When the queue is empty, waits 10 ms and retries while isWrite2SD
                            // stays set.
                            Thread.sleep(10);
                            continue;
                        }
                        byte type = frameData.getType();
                        if (countIFrame == 0) {
                            //如果开始的帧不是I帧,舍弃
                            if (type != 10)
                                continue;
                        }
                        byte[] video = frameData.getDataBytes();
                        int length = video.length;
                        long timestamp = frameData.getTime();
                        countVideo++;
                        videoSize += length;
                        // Each index record is 29 bytes: type byte, timestamp, start offset in the
                        // video file, length, and 1-based frame number.
                        index_in.writeByte(type);
                        index_in.writeLong(timestamp);
                        index_in.writeLong(index);
                        index_in.writeLong(length);
                        index_in.writeInt(countVideo);
                        switch (type) {
                            case 8: // 音频帧
                                countAudio++;
                                break;
                            case 9: // P帧
                                // pts keeps the first video timestamp and duration is measured
                                // from it to the latest video frame; audio frames change neither.
                                if (pts == 0) {
                                    pts = timestamp;
                                } else {
                                    duration = timestamp - pts;
                                }
                                countVideoFrame++;
                                countPFrame++;
                                break;
                            case 10: // I帧
                                countIFrame++;
                                countVideoFrame++;
                                // I-frame index record of 20 bytes: timestamp, I-frame count and
                                // start offset.
                                ifidx_in.writeLong(timestamp);
                                ifidx_in.writeInt(countIFrame);
                                ifidx_in.writeLong(index);
                                if (pts == 0) {
                                    pts = timestamp;
                                } else {
                                    duration = timestamp - pts;
                                }
                                if (startIndexDomain == null) {
                                    startIndexDomain = new IndexDomain(countIFrame, index, timestamp);
                                }
                                break;

                        }
                        video_in.write(video, 0, length);
                        // index becomes the end offset of the frame just written.
                        index += length;

                        // The end marker tracks the last frame with its overall count and end
                        // offset.
                        if (endIndexDomain == null) {
                            endIndexDomain = new IndexDomain(countVideo, index, timestamp);
                        } else {
                            endIndexDomain.setIndex_I_num(countVideo);
                            endIndexDomain.setIndex_I_pos(index);
                            endIndexDomain.setPts(timestamp);
                        }

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // No frame was written, so no header or list entry is saved and only the stop
                    // is posted.
                    if (endIndexDomain == null) {
                        EMessage.obtain(parentHandler, 2, "录制时间过短");
                        EMessage.obtain(mHandler, STOPRECODER);
                    } else {
                        long createTime_end = System.currentTimeMillis();
                        try {
                            // 写索引的文件头
                            index_in.seek(0);
                            index_in.writeInt(2);
                            index_in.writeLong(createTime);
                            index_in.writeLong(createTime_end);
                            index_in.writeLong(pts);
                            index_in.writeLong(duration / 1000000);

                            index_in.writeInt(countVideo);
                            index_in.writeInt(countVideoFrame);
                            index_in.writeInt(countIFrame);
                            index_in.writeInt(countPFrame);
                            index_in.writeInt(countAudio);
                            index_in.writeInt(videoWidth);
                            index_in.writeInt(videoHeight);
                            index_in.writeInt(videoSize);

                            if (ifidx_in != null)
                                ifidx_in.close();
                            if (index_in != null) {
                                index_in.close();
                            }
                            if (video_in != null) {
                                video_in.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                ArrayList<AliveLocationVideoPartDomain> videoParts = new ArrayList<>();
                                AliveLocationVideoPartDomain alivelocationvideo;
                                // Entry for this recording; its end time is pts plus duration.
                                alivelocationvideo = new AliveLocationVideoPartDomain(
                                        videoShotPath, file_video_path,
                                        videoSize, (int) (duration / 1000000),
                                        simpleDateFormat.format(date), file_name,
                                        pts,
                                        pts + duration, countVideo);
                                alivelocationvideo.setEndVideoCuttingFrameIndexDomain(endIndexDomain);
                                alivelocationvideo.setStartVideoCuttingFrameIndexDomain(startIndexDomain);
                                // Frames between the markers: with 50 frames written, the end
                                // count 50 minus the start I-frame count 1 gives 49.
                                alivelocationvideo.setCutTotalFrameNum(endIndexDomain
                                        .getIndex_I_num()
                                        - startIndexDomain.getIndex_I_num());
                                videoParts.add(alivelocationvideo);
                                // The new recording goes to the front of the list before the whole
                                // list is saved.
                                locaData.add(0, new AliveLocaVideoDomain(System.currentTimeMillis(), videoSize, 0f, simpleDateFormat.format(date), (byte) 1, videoParts));
                                Tools.saveObject(user2.getAliveLocationPath().getDomains(), ALIVELOCAVIDEODOMAINS, locaData);
                            } catch (Exception e) {
                                // 保存失败时忽略
                            } finally {
                                // Posted whether or not saving succeeded, so endStop always runs
                                // after a written recording.
                                EMessage.obtain(mHandler, STOPRECODER);
                            }
                        }
                    }
                }
            }
        });
    }
}

/*
 * A RelativeLayout that hosts a GLLivePreview video surface and its overlay controls: play button,
 * seek bar, time labels, fast-seek and volume/brightness panels, error text and loading spinner.
 * It drives the playback modes chosen by setPlay, which are live streams, replay and attendance
 * streams, local-file preview, an older date-list replay protocol and raw H264. Almost every view
 * change is sent as a what-code to the static MyHandler, so worker threads, timers and stream
 * parsers never touch views directly. A typical start goes DEVICE_CHANGE or DEVICE_CHANGE_ALIVE,
 * then a parser installed on glLivePreview, then the startVideo and getCurPlayState callbacks,
 * then PLAY_STATE_CHANGED, which refreshes the controls. Device and channel selection is shared
 * through the DataForSqcto singleton, and touches become PTZ HTTP commands, channel swipes, seeks,
 * or volume and brightness changes; setPlay must run before starting and destory when done.
 */
package com.common.view;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.UtilsTime;
import cn.com.zalrifen.vedio.AliveLocaPreviewStreamParser;
import cn.com.zalrifen.vedio.AliveReplayStreamParser;
import cn.com.zalrifen.vedio.AliveStreamParser;
import cn.com.zalrifen.vedio.AttendanceReplayStreamParser;
import cn.com.zalrifen.vedio.DataForSqcto;
import cn.com.zalrifen.vedio.DuiJiangIO;
import cn.com.zalrifen.vedio.DuiJiangInfo;
import cn.com.zalrifen.vedio.EMessage;
import cn.com.zalrifen.vedio.EliuStreamParser;
import cn.com.zalrifen.vedio.ILiveStateChangeListener;
import cn.com.zalrifen.vedio.StreamParser;
import cn.com.zalrifen.vedio.domian.AliveLocaVideoDomain;
import cn.com.zalrifen.vedio.domian.CamProperty;
import cn.com.zalrifen.vedio.domian.ChannelInfo;
import cn.com.zalrifen.vedio.domian.DeviceInfo;
import cn.com.zalrifen.vedio.domian.LoginInfo;
import cn.com.zalrifen.vedio.domian.SSDomain;
import cn.com.zalrifen.vedio.interfaces.CompleteScreenShotListener;
import cn.com.zalrifen.vedio.interfaces.DownLoadStatuChangeListener;
import cn.com.zalrifen.vedio.interfaces.DuiJiangStatuChangeListener;
import cn.com.zalrifen.vedio.interfaces.OnAudioChangeLinstener;
import cn.com.zalrifen.vedio.interfaces.OnGetCurVideoWidthAndHeightListener;
import cn.com.zalrifen.vedio.interfaces.OnMyRelativeLayoutVisibleChangeListener;
import cn.com.zalrifen.vedio.interfaces.OnMyRelativeLongClickListener;
import cn.com.zalrifen.vedio.interfaces.OnPlayLocaVideoEnventListener;
import cn.com.zalrifen.vedio.interfaces.OnPlayStateChangeListener;
import cn.com.zalrifen.vedio.interfaces.OnStartVideoListener;
import cn.com.zalrifen.vedio.interfaces.OnStopVideoCompleteListener;
import cn.com.zalrifen.vedio.interfaces.OnVediplayErrorListener;
import cn.com.zalrifen.vedio.interfaces.PTZStatusChangeListener;
import cn.com.zalrifen.vedio.interfaces.ReplayStatuChangeListener;
import cn.com.zalrifen.vedio.interfaces.UpdateSeekBarListener;
import cn.com.zalrifen.vedio.interfaces.UpdateSeekBarWithFrameInfoListener;
import cn.com.zalrifen.vedio.replaybyoldprocotol.VideoDate;
import cn.com.zalrifen.vedio.replaybyoldprocotol.VideoList;
import cn.com.zalrifen.vedio.utils.CommonFunc;
import cn.com.zalrifen.vedio.utils.Response;

import com.example.textjar1.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class implements the parser, seek-bar, start and play-state listener interfaces so that it
 * can pass itself as `this` to glLivePreview and to each parser in setPreviewParser and the
 * setUpdateSeekBarListener calls. It also acts as its own GestureDetector listener and touch
 * listener.
 */
public class MyRelativeLayout extends RelativeLayout implements ILiveStateChangeListener,
        GestureDetector.OnGestureListener, View.OnTouchListener, UpdateSeekBarListener,
        OnStartVideoListener, OnPlayStateChangeListener {
    /**
     * Message what-codes switched on in MyHandler.handleMessage. They must stay distinct from one
     * another because each value picks exactly one case. NETWORK_ERROR and VIDEO_PAUSE are not
     * what-codes; they travel as arg1 error codes inside ERRORMSGID messages.
     */
    public final static int SHOW_PROGRESSBAR = 1;
    public final static int HIDDEN_PROGRESSBAR = 2;
    public final static int ERRORMSGID = 0;
    public final static int HIDDEN_ERROR_MSG = 3;
    public final static int DEVICE_CHANGE = 4;
    public final static int SHOW_ALL_TOAST_MSG = 5;
    public final static int START_DOWNLOAD = 6;
    public final static int STOP_DOWNLOAD = 7;
    public final static int DOWNLOAD_ERROR = 8;
    public final static int DEVICEISONLINE = 10;
    /**
     * Error code passed as arg1 of ERRORMSGID when the online check fails. getAllErrorMsgByCode
     * also stops recording and closes the intercom for it, and clickError accepts 1010 as well as
     * negative codes for automatic handling.
     */
    public static final int NETWORK_ERROR = 1010;// 网络错误
    /**
     * Created first in init and bound to the constructing thread's looper. Every background path
     * in this class reaches the views only by queuing what-codes here.
     */
    public MyHandler mHandler;
    /**
     * Queued by getCurPlayState. The handler then reads glLivePreview.isPlaying() again instead of
     * using the reported state.
     */
    public static final int PLAY_STATE_CHANGED = 16;
    // 设备视频切换通知
    public static final int DEVICE_CHANGE_ALIVE = 17;
    /**
     * Request types carried in arg1 of DEVICE_CHANGE_ALIVE and passed to
     * CamProperty.setSendRequsetType: NORMAL for a fresh start, CONTINUE when a resume request
     * failed, and SEEK when a seek request failed.
     */
    public static final int DEVICE_CHANGE_ALIVE_TYPE_NORMAL = 0;
    public static final int DEVICE_CHANGE_ALIVE_TYPE_CONTINUE = 1;
    public static final int DEVICE_CHANGE_ALIVE_TYPE_SEEK = 2;
    /**
     * Error code that getAllErrorMsgByCode turns into the "已暂停" text.
     */
    public static final int VIDEO_PAUSE = 1011;// 已暂停
    private static final int REPLAYBY_OLD_PROCOTOL = 14;
    /**
     * The handler still processes this code by showing or hiding playBtn according to arg1.
     */
    @Deprecated
    private final static int SHOW_HIDDEN_DEFALUTPLAYBNT = 15;// 已废弃
    private static final int FAST_VISIBLE_CHANGE_VIEW = 18;
    private static final int FAST_GONE_CHANGE_VIEW = 19;
    private static final int VOICE_VISIBLE_CHANGE_VIEW = 20;
    private static final int LIGHT_VISIBLE_CHANGE_VIEW = 21;
    public static final int SHOW_ERROR_MSG = 22;
    private static final int SHOW_PLAYMENU = 23;
    private static final int HIDDEN_PLAYMENU = 24;
    private static final int UPDATA_SEEKBARCURTIME = 25;
    private static final int HIDDEN_ALLMENU = 26;
    // 定位播放
    public static final int DEVICE_CHANGE_LOCA_PARTS = 28;
    // 隐藏进度对话框
    private static final int HIDE_PROGRESSDIALOG = 11;
    // 显示进度对话框
    private static final int SHOW_PROGRESSDIALOG = 12;
    private static final int SHOW_TIMEPOP = 13;
    /**
     * Delay in milliseconds used both by SHOW_ERROR_MSG to hide the error text and by
     * hiddenAllMenu to hide the control bar, so both disappear 6000 ms after being scheduled.
     */
    private static final int DEFAULT_ERRORMISSTIME = 6000;
    public final String TAG = "MyRelativeLayout";
    /**
     * When true, onTouch takes the pinch-to-zoom branch that sends PTZ zoom commands, and
     * real-time flings send PTZ move commands instead of switching channels. It is set only
     * through setmHavePTZ.
     */
    public boolean mHavePTZ = false;
    public DownLoadStatuChangeListener downLoadStatuChangeListener;
    // 当前设备号
    private AtomicInteger mDeviceIndex = new AtomicInteger(0);
    private PopupWindow mTimePopView;
    /**
     * True while a recording is in progress. START_DOWNLOAD sets it and STOP_DOWNLOAD and
     * DOWNLOAD_ERROR clear it; downLoad, getAllErrorMsgByCode and PLAY_STATE_CHANGED read it to
     * decide whether a stop is needed.
     */
    private AtomicBoolean isStore = new AtomicBoolean(false);
    private GestureDetector mGestureDetector;
    /**
     * Drawable ids for the two play-button states. init applies btn_id_play, so a setter called
     * after construction only takes effect at the next PLAY_STATE_CHANGED.
     */
    private int btn_id_play = R.drawable.play_btn;
    private int btn_id_pause = R.drawable.ic_media_pause;
    /**
     * Caller-supplied texts for negative error codes. ERRORMSGID throws when an arg1 below -2000
     * has no entry here, and clickError passes the matching entry to the auto-action listener.
     */
    private Map<Integer, String> autoErrorCodeMap;
    /**
     * The arg1 of the last ERRORMSGID handled. deviceChange and DEVICE_CHANGE_ALIVE re-send it
     * when they cannot proceed, and clickError checks it.
     */
    private int curAutoError = 0;
    private boolean isForbidHiddenAllMenu = false;
    /**
     * onStartVedioListener receives the device index when video starts; OnStartVideo2StopListener
     * gets the no-argument startVideo call.
     */
    private OnStartVideoListener onStartVedioListener, OnStartVideo2StopListener;
    private PTZStatusChangeListener statusChangeListener;
    private OnGetReplayVedioDataListListener onGetReplayVedioDataListListener;
    private OnDeviceChangeListener onDeviceChangeListener;
    private OnVediplayErrorListener onVediplayErrorListener;
    private OnStopVideoCompleteListener onStopVideoCompleteListener;
    private GLLivePreview glLivePreview;
    private TextView errorText;
    private ProgressBar bar;
    private ImageView playBtn;
    private ImageView iv_voice_mrl;
    private ImageView iv_fast_mrl;
    private ImageView iv_download_mrl;
    private OnPlayLocaVideoEnventListener onPlayLocaVideoEnventListener;
    private CusSeekBar seekBar;
    private ImageView timeChange;
    private TextView totalTime, curTime;
    private OnGetCurSeekMixListener onGetCurSeekMixListener;
    private LinearLayout replayMenu;
    private LinearLayout ll_fast_mrl;
    private LinearLayout ll_voice_mrl;
    private LinearLayout ll_allmenu_mrl;
    private TextView tv_fast_mrl;
    private TextView tv_fasttotal_mrl;
    private ProgressBar pb_fast_mrl;
    private ProgressBar pb_voice_mrl;
    private ProgressDialog mProgressDialog;
    private DuiJiangStatuChangeListener duiJiangStatuChangeListener;
    private ReplayStatuChangeListener replayStatuChangeListener;
    /**
     * Counts seek-bar updates since the last pauseByLoca. On the third update it jumps to 10 so
     * onStartSec fires only once per reset.
     */
    private AtomicInteger tmpSecNum = new AtomicInteger(0);
    /**
     * Last total duration reported by a parser. getTotalTime returns it unchanged when the current
     * parser does not report a length.
     */
    private int aliveReplayTotalTime = 0;
    private OnStartLocaBySeekListener onStartLocaBySeekListener;
    /**
     * When true, both startVideo(SSDomain) and the DEVICE_CHANGE handler return without starting
     * anything.
     */
    private boolean isForbidStart = false;
    /**
     * Defaults to true. In this mode error texts get a "[code]" suffix, and the control bar is
     * shown without animation and is never hidden by HIDDEN_ALLMENU.
     */
    private boolean isDeBug = true;
    private AliveLocaVideoDomain locaVideoDomain;
    private String path_MP4;
    private String path_Store;
    private String name_mp4;
    /**
     * startTime_firstTime keeps the start passed to setStartTime. initLivePreview rebuilds
     * startTime from it plus progress seconds, so repeated seeks never drift from the original
     * anchor.
     */
    private String startTime = null;
    private String startTime_firstTime = null;
    private String endTime = null;
    /**
     * The active mode. It starts as NONE and is replaced only by setPlay; most branches in the
     * click, seek and handler code switch on it.
     */
    private CamProperty.TYPE_PLAY play = CamProperty.TYPE_PLAY.NONE;
    private int decode_num = 0;
    /**
     * When set, showPlayMenu hides the control bar again right after showing it, but only outside
     * debug mode.
     */
    private boolean isHiddenallMenu = false;
    private long startClickTime;
    /**
     * hiddenError drives the delayed hiding of the error text; timer_allMenu drives the delayed
     * hiding of the control bar. Each is nulled when it fires so that a new one can be scheduled.
     */
    Timer hiddenError, timer_allMenu;
    /**
     * Last stream domain received through DEVICE_CHANGE_ALIVE. Resume, seek and retry messages
     * carry no domain and reuse this one.
     */
    SSDomain ssDomain;
    private int videoH;
    private int videoW;
    private LoginInfo mLoginInfo;
    private OnPlayOrPauseChangedListener onPlayOrPauseChangedListener;
    /**
     * When true, an online check that returns 403 is treated as online instead of being shown as
     * the "outside open hours" error.
     */
    private boolean withOutOpenTime;
    private String beginT_attendance, endT_attendance;
    private Timer timeOutTimer;
    private OnMyRelativeLayoutVisibleChangeListener onMyRelativeLayoutVisibleChangeListener;
    private OnAutoAction2ClickErrorTextListener onAutoAction2ClickErrorTextListener;
    private OnMyRelativeLongClickListener onMyRelativeLongClickListener;
    private OnCurSecChangeListener onCurSecChangeListener;
    public UpdateSeekBarWithFrameInfoListener updateSeekBarWithFrameInfoListener;
    private OnAudioChangeLinstener onAudioChangeLinstener;
    private OnClickListener onMyRelativeClickListener;
    /**
     * 点击播放按钮触发的事件，切换播放、暂停
     */
    public View.OnClickListener playBtnClickMix = new View.OnClickListener() {

        // Same local-preview toggle as playBtnClickListener, except that resuming an already
        // running parser asks onGetCurSeekMixListener whether to seek first. That listener must
        // therefore be set whenever resume can happen.
        @Override
        public void onClick(View v) {
            if (glLivePreview.isPlaying()) {// 播放时->暂停
                if (glLivePreview.mParser instanceof AliveLocaPreviewStreamParser) {
                    ((AliveLocaPreviewStreamParser) glLivePreview.mParser).locaPause();
                }
            } else {// 暂停时->从暂停/停止开始播放
                // With no parser, or with one that has stopped, the whole local playback is
                // rebuilt from progress_loca. The handler reads arg1 as the start second and obj
                // as the AliveLocaVideoDomain.
                if (glLivePreview.mParser == null || glLivePreview.mParser.stoped.get()) {
                    EMessage.obtain(mHandler, DEVICE_CHANGE_LOCA_PARTS, progress_loca, locaVideoDomain);
                } else {
                    if (glLivePreview.mParser instanceof AliveLocaPreviewStreamParser) {
                        if (onGetCurSeekMixListener.isSeek()) {
                            ((AliveLocaPreviewStreamParser) getGlLivePreview().mParser)
                                    .locaSeek(onGetCurSeekMixListener.getCurSeek());
                        } else {
                            ((AliveLocaPreviewStreamParser) glLivePreview.mParser).locaPlay();
                        }
                        // Clears the preview background so that the decoded frames are not
                        // covered.
                        glLivePreview.setBackgroundDrawable(null);
                    }
                }
            }
        }
    };
    /**
     * 点击播放按钮触发的事件,切换播放、暂停
     */
    public View.OnClickListener playBtnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dispatches by mode: local preview pauses or resumes the local parser, replay and
            // attendance send pause or continue requests, the old protocol can only stop, and
            // every other mode stops or fully restarts.
            if (play == null) {
                return;
            }
            if (play == CamProperty.TYPE_PLAY.ALIVELOCAPREVIEW) {// 本地播放
                if (onPlayLocaVideoEnventListener == null) {
                    // In local mode a missing onPlayLocaVideoEnventListener is a hard error at
                    // click time. The seek-bar path only logs the same condition.
                    throw new RuntimeException("onPlayLocaVideoEnventListener is not allow null");
                }
                if (glLivePreview.isPlaying()) {// 播放时->暂停
                    if (glLivePreview.mParser instanceof AliveLocaPreviewStreamParser) {
                        ((AliveLocaPreviewStreamParser) glLivePreview.mParser).locaPause();
                    }
                } else {// 暂停时->从暂停/停止开始播放
                    if (glLivePreview.mParser == null || glLivePreview.mParser.stoped.get()) {
                        EMessage.obtain(mHandler, DEVICE_CHANGE_LOCA_PARTS, progress_loca, locaVideoDomain);
                    } else {
                        if (glLivePreview.mParser instanceof AliveLocaPreviewStreamParser) {
                            ((AliveLocaPreviewStreamParser) glLivePreview.mParser).locaPlay();
                            glLivePreview.setBackgroundDrawable(null);
                        }
                    }
                }
            } else if (play == CamProperty.TYPE_PLAY.REPLAY_ALIVE || play == CamProperty.TYPE_PLAY.ATTENDANCE) {// 回放与考勤
                if (glLivePreview.isPlaying() && glLivePreview.mParser != null) {
                    if (glLivePreview.mParser instanceof AliveReplayStreamParser) {
                        ((AliveReplayStreamParser) glLivePreview.mParser).sendRequest_pause(false);
                    } else if (glLivePreview.mParser instanceof AttendanceReplayStreamParser) {
                        ((AttendanceReplayStreamParser) glLivePreview.mParser).sendRequest_pause(false);
                    }
                } else {
                    // Resuming from PAUSE first tries a continue request on the existing
                    // connection. If that returns false, it reconnects with DEVICE_CHANGE_ALIVE
                    // type CONTINUE and the current progress as the seek second.
                    if (glLivePreview.mParser != null
                            && glLivePreview.mParser.getmState() == StreamParser.PLAY_STATE.PAUSE) {
                        glLivePreview.setFrameIndex20();
                        EMessage.obtain(mHandler, SHOW_PROGRESSBAR);
                        // 继续播放的指令发送失败时重新建立连接
                        boolean isSucess = true;
                        if (glLivePreview.mParser instanceof AliveReplayStreamParser) {
                            isSucess = ((AliveReplayStreamParser) glLivePreview.mParser).sendRequest_continue();
                        } else if (glLivePreview.mParser instanceof AttendanceReplayStreamParser) {
                            isSucess = ((AttendanceReplayStreamParser) glLivePreview.mParser).sendRequest_continue();
                        }
                        if (!isSucess) {
                            EMessage.obtain(mHandler, DEVICE_CHANGE_ALIVE, DEVICE_CHANGE_ALIVE_TYPE_CONTINUE, progress);
                        }
                    } else {
                        // A replay that is neither playing nor paused, for example after an error,
                        // is reconnected as a NORMAL start at the current progress, reusing
                        // ssDomain.
                        EMessage.obtain(mHandler, DEVICE_CHANGE_ALIVE, 0, progress);
                    }
                }
            } else if (play == CamProperty.TYPE_PLAY.REPLAY_LOCATION_OLDPROCOTOL) {// 本地回放
                // The old protocol has no resume path here; restarting goes through the calendar
                // button and the date-list request.
                if (glLivePreview.isPlaying()) {
                    stopPreview(true);
                }
            } else {
                if (glLivePreview.isPlaying()) {
                    stopPreview(true);
                } else {
                    // Live AVLIVE streams reconnect through DEVICE_CHANGE_ALIVE with the stored
                    // ssDomain. Other modes go through DEVICE_CHANGE with arg1 -1, which makes
                    // deviceChange stop with stopPreview(true).
                    if (play == CamProperty.TYPE_PLAY.REAL_TIME_AVLIVE) {// 实时播放
                        EMessage.obtain(mHandler, DEVICE_CHANGE_ALIVE, 0);
                    } else {
                        EMessage.obtain(mHandler, DEVICE_CHANGE, -1);
                    }
                }
            }
        }
    };
    // 滚动条改动是重新加载后执行的操作
    public SeekBar.OnSeekBarChangeListener onSeekBarChangeListener_replayAlive = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Both progress fields follow the thumb while it is dragged, so a later play click
            // restarts local playback from the dragged second.
            MyRelativeLayout.this.progress = progress;
            MyRelativeLayout.this.progress_loca = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // On release, local preview forwards the second to
            // onPlayLocaVideoEnventListener.locaSeek, and replay and attendance send a seek
            // request on the open connection. Any other mode reloads through DEVICE_CHANGE, where
            // initLivePreview turns progress into a new startTime.
            progress = seekBar.getProgress();
            if (play == CamProperty.TYPE_PLAY.ALIVELOCAPREVIEW) {
                if (onPlayLocaVideoEnventListener != null) {
                    onPlayLocaVideoEnventListener.locaSeek(seekBar.getProgress());
                } else {
                    try {
                        throw new IllegalAccessException("onPlayLocaVideoEnventListener is not allow null(seek)");
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            } else if (play == CamProperty.TYPE_PLAY.REPLAY_ALIVE || play == CamProperty.TYPE_PLAY.ATTENDANCE) {
                onChangeProgressComplete();
            } else {
                mHandler.sendEmptyMessage(DEVICE_CHANGE);
            }
        }
    };
    // 滚动条改动是重新加载后执行的操作
    public SeekBar.OnSeekBarChangeListener onSeekBarChangeListener_replaydefault = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            MyRelativeLayout.this.progress = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // For time-window replays, releasing the thumb always reloads. initLivePreview then
            // moves startTime forward by the progress seconds stored in onProgressChanged.
            mHandler.sendEmptyMessage(DEVICE_CHANGE);
        }
    };
    // 旧协议回放：拖动结束后从新的位置重新请求回放
    SeekBar.OnSeekBarChangeListener replayByOldProcotolProcess = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Releasing at the very end restarts the current clip instead of asking for its last
            // second. With max 600, a release at 600 sends seek 0, while a release at 120 sends
            // 120.
            int progress = seekBar.getProgress();
            int seekTime = progress == seekBar.getMax() ? 0 : progress;
            // The old parser is stopped before replayWithProgress installs a new one for the new
            // offset.
            glLivePreview.stop(false, true);
            replayWithProgress(seekTime);
        }
    };
    /**
     * Pinch state for the PTZ branch of onTouch: oldDist is the finger distance at the second
     * touch-down and mid is their midpoint.
     */
    float oldDist = 1f;
    PointF start = new PointF();
    PointF mid = new PointF();
    /**
     * NONE until the first ACTION_MOVE decides between DRAG_PROGRESS and DRAG_VOICE_LIGHT. ZOOM
     * and CHANGE are used only by the PTZ pinch branch, and ACTION_UP resets the mode to NONE.
     */
    int touchMode = NONE;
    Matrix savedMatrix = new Matrix();
    Matrix matrix = new Matrix();
    static final int NONE = 0;// 无
    static final int DRAG_PROGRESS = 1;
    static final int ZOOM = 2;
    static final int CHANGE = 3;
    static final int DRAG_VOICE_LIGHT = 4;// 拖动声音和亮度
    /**
     * Set by isHavePTZ when the channel's PTZParams value is at least 0x80, so 0x90 gives true and
     * 0x7F gives false.
     */
    boolean PTZParams;
    private float startXM;
    private float startXL;
    private float startYL;
    private float startYM;
    /**
     * X coordinate that splits the screen. Vertical drags that start at or left of it change
     * brightness, and those that start right of it change volume. init replaces the default 500
     * with half the screen width when the context is an Activity.
     */
    private float centerLine = 500;
    /**
     * Seconds added by the current drag. Its sign picks the fast-forward or rewind icon, and
     * onChangeProgressComplete resets it to 0.
     */
    private int temProcess = 0;
    private int progress = 0;
    private int progress_loca = 0;
    private int maxSystemVoice = 0;
    /**
     * Pixels per step for progress, volume and brightness drags. initMoveVedio, initMoveVoice and
     * initMoveLight recompute them on every ACTION_DOWN from the current view size.
     */
    private int DEFALUAT_MOVEPROGRESSSECBE = 1;
    private int DEFALUAT_MOVEVOICE = 10;
    private int DEFALUAT_MOVELIGHT = 10;
    private DuiJiangInfo mDuiJiangInfo = new DuiJiangInfo();
    private float tmpCurTime = 0;
    private boolean mDuiJiangState;
    /**
     * Recording dates parsed from the old-protocol date list. parserDate appends to it on every
     * call and the calendar popup is built from it.
     */
    private VideoDate mVideoDateList = new VideoDate();
    private boolean misFirst = true;
    private boolean mIsReadyPlay = false;
    private CusCalendar mTimeView = null;
    /**
     * Index into mVideoList.videolist of the clip that replayWithProgress plays. getVedioList
     * copies it from mReplayIndex, which getPlayVideoID sets.
     */
    private int mCurrentIdPlay = 0;
    private VideoList mVideoList = new VideoList();
    private int mReplayIndex = 0;
    private OnPlayStateChangeListener onPlayStateChangeListener;
    private Context context;

    public boolean isStore() {
        return isStore.get();
    }

    public void setStore(boolean store) {
        isStore.set(store);
    }

    public String getPath_MP4() {
        return this.path_MP4;
    }

    /**
     * Only stores the directory and base name. path_MP4 is built when START_DOWNLOAD is handled,
     * so getPath_MP4 returns null until a recording has started.
     */
    public void setPath_MP4(String path_Store, String name_mp4) {
        this.path_Store = path_Store;
        this.name_mp4 = name_mp4;
    }

    /**
     * All three constructors keep the context for toasts, dialogs, AudioManager and settings
     * access, and then build the view tree in init.
     */
    public MyRelativeLayout(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    public void destory() {
        // Pending messages are removed first, so no queued what-code can reach a listener after it
        // is cleared. This also removes the view's own play-state registration before the preview
        // is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        setGetCurVideoWitdhAndHeightListener(null);
        setCompleteScreenShotListener(null);
        setDownLoadStatuChangeListener(null);
        setDuiJiangStatuChangeListener(null);
        setOnAudioChangeLinstener(null);
        setOnAutoAction2ClickErrorTextListener(null, null);
        setOnCurSecChangeListener(null);
        setOnDeviceChangeListener(null);
        setOnGetCurSeekMixListener(null);
        setOnGetReplayVedioDataListListener(null);
        setOnMyRelativeClickListener(null);
        setOnMyRelativeLayoutVisibleChangeListener(null);
        setOnMyRelativeLongClickListener(null);
        setOnPlayLocaVideoEnventListener(null);
        setOnPlayOrPauseChangedListener(null);
        setPTZStatuChangeListener(null);
        setOnVediplayErrorListener(null);
        setOnPlayStateChangeListener(null);
        setOnStartLocaBySeekListener(null);
        setOnStartVedioListener(null);
        setOnStartVideo2StopListener(null);
        setOnStopVideoCompleteListener(null);
        setReplayStatuChangeListener(null);
        setUpdateSeekBarWithFrameInfoListener(null);
        glLivePreview.destroy();
    }

    /**
     * Returns the view height that keeps the video's aspect ratio at full screen width. For a
     * 1080-pixel-wide screen and 1280x720 video, 1080 / 1.7777778 gives 607. Zero dimensions fall
     * back to 1280x720, three listed sizes are forced to a 4:3 ratio, and the context must be an
     * Activity for the cast.
     */
    public int getMRL_4be3_H(int videoWidth, int videoH) {
        int screenW;
        int tempH = 0;
        if (videoWidth == 0 || videoH == 0) {
            videoWidth = 1280;
            videoH = 720;
        }
        int[] wh = UtilsPic.getwindwsWaH((Activity) context);
        screenW = wh[0];
        tempH = (int) (screenW / (videoWidth / (videoH * 1.0f)));
        if ((videoWidth == 325 && videoH == 288) || (videoWidth == 704 && videoH == 576)
                || (videoWidth == 640 && videoH == 480)) {
            tempH = (int) (screenW / 1.3333334f);
        }
        return tempH;
    }

    // 本地播放开始
    public void startByLoca() {
        // Has no effect unless the current parser is the local-preview type.
        if (glLivePreview.mParser instanceof AliveLocaPreviewStreamParser) {
            ((AliveLocaPreviewStreamParser) glLivePreview.mParser).locaPlay();
        }
    }

    // 本地播放暂停
    public void pauseByLoca() {
        if (glLivePreview.mParser instanceof AliveLocaPreviewStreamParser) {
            // Resetting the counter lets onStartLocaBySeekListener fire again on the third
            // seek-bar update after the next resume.
            tmpSecNum.set(0);
            ((AliveLocaPreviewStreamParser) glLivePreview.mParser).locaPause();
        }
    }

    /**
     * Does nothing while the spinner or the error text is visible. Otherwise it shows the control
     * bar, configures the replay widgets for the mode, and restarts the auto-hide timer.
     */
    protected void showPlayMenu() {
        ELog.i("showPlayMenu", "showPlayMenu");
        if (bar.getVisibility() != View.VISIBLE && errorText.getVisibility() != View.VISIBLE) {
            if (!isDeBug) {
                // Outside debug mode the bar slides in only if it is not already visible, and
                // isHiddenallMenu can hide it again at once. In debug mode it is simply made
                // visible.
                if (ll_allmenu_mrl.getVisibility() != View.VISIBLE) {
                    ll_allmenu_mrl.setAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_up_in));
                    ll_allmenu_mrl.setVisibility(View.VISIBLE);
                }
                if (isHiddenallMenu) {
                    ll_allmenu_mrl.setVisibility(View.GONE);
                }
            } else {
                ll_allmenu_mrl.setVisibility(View.VISIBLE);
            }
            // 回放菜单显示的3种情况-本地回放显示totalTime/curTime
            switch (play) {
                case REPLAY_ALIVE:
                case ATTENDANCE:
                case ALIVELOCAPREVIEW: {
                    timeChange.setVisibility(View.GONE);
                    replayMenu.setVisibility(View.VISIBLE);// 显示seekBar
                    curTime.setVisibility(View.VISIBLE);
                    totalTime.setVisibility(View.VISIBLE);
                    // The total time is queried from the parser every time the menu is shown, so
                    // the label and the seek-bar maximum follow what the parser currently reports.
                    totalTime.setText(sec2String(getTotalTime()));
                    seekBar.setMax(getTotalTime());
                }
                break;
                case REPLAY_LOCATION_OLDPROCOTOL: {
                    // There is no break here. The old protocol shows the calendar button and then
                    // falls into the next case, which shows the replay row without the time
                    // labels.
                    timeChange.setVisibility(View.VISIBLE);
                }// 本地回放但是没有totalTime/curTime
                case REPLAY_LOCATION_NEWPROCOTOL:
                case REPLAY_COLUD:
                case REPLAY_SHARE:
                case REPLYA_RING:
                case H264: {
                    replayMenu.setVisibility(View.VISIBLE);
                    curTime.setVisibility(View.GONE);
                    totalTime.setVisibility(View.GONE);
                }
                break;
                default:
                    break;
            }
            // Every showing re-arms the 6000 ms hide, so repeated taps keep the bar visible.
            hiddenAllMenu();
            if (null != onMyRelativeLayoutVisibleChangeListener) {
                onMyRelativeLayoutVisibleChangeListener.onMRLVisibleChange(View.VISIBLE);
            }
        }
    }

    /**
     * Cancels any earlier timer so that only the latest schedule can fire. The task hides the bar
     * only if the parser is still playing, which keeps the bar on screen while paused or stopped.
     */
    private void hiddenAllMenu() {
        if (timer_allMenu != null) {
            timer_allMenu.cancel();
            timer_allMenu = null;
        }
        timer_allMenu = new Timer();
        timer_allMenu.schedule(new TimerTask() {

            @Override
            public void run() {
                if (glLivePreview != null && glLivePreview.mParser != null && glLivePreview.mParser.isPlaying()) {
                    // The timer thread only queues HIDDEN_ALLMENU; the handler changes the views.
                    EMessage.obtain(mHandler, HIDDEN_ALLMENU);
                }
                timer_allMenu = null;
            }
        }, DEFAULT_ERRORMISSTIME);
    }

    public void setForbidHiddenAllMenu(boolean isForbidHiddenAllMenu) {
        this.isForbidHiddenAllMenu = isForbidHiddenAllMenu;
    }

    // seekBar->progress,curTime
    protected void updataSeekBarAndCurTime(int sec) {
        // Example: after pauseByLoca sets the counter to 0, the third call sets it to 10 and
        // reports sec to onStartSec. Later calls count 11, 12 and so on, which never equal 3 again
        // until the next reset.
        seekBar.setProgress(sec);
        curTime.setText(sec2String(sec));
        tmpSecNum.set(tmpSecNum.get() + 1);
        if (onStartLocaBySeekListener != null && tmpSecNum.get() == 3) {
            tmpSecNum.set(10);
            onStartLocaBySeekListener.onStartSec(sec);
        }
    }

    /**
     * The brightness and volume feedback share the ll_voice_mrl panel and only swap its icon.
     * FAST_GONE_CHANGE_VIEW hides the panel when the finger lifts.
     */
    protected void changeLight(int curL, int maxL) {
        ll_voice_mrl.setVisibility(View.VISIBLE);
        iv_voice_mrl.setImageResource(R.drawable.vedio_light);
        pb_voice_mrl.setMax(maxL);
        pb_voice_mrl.setProgress(curL);
    }

    protected void changeVoice(int curVoice, int maxVoice) {
        ll_voice_mrl.setVisibility(View.VISIBLE);
        iv_voice_mrl.setImageResource(R.drawable.veio_voice);
        pb_voice_mrl.setMax(maxVoice);
        pb_voice_mrl.setProgress(curVoice);
    }

    /**
     * Shows the pending drag target, progress, against the total. isNext is true when the
     * accumulated drag is positive, so it selects the forward icon.
     */
    protected void changeViewFast(boolean isNext) {
        ll_fast_mrl.setVisibility(View.VISIBLE);
        iv_fast_mrl.setImageResource(isNext ? R.drawable.vedio_fast : R.drawable.vedio_back);
        tv_fast_mrl.setText(sec2String(progress));
        tv_fasttotal_mrl.setText(String.format("/ %s", sec2String(getTotalTime())));
        pb_fast_mrl.setMax(getTotalTime());
        pb_fast_mrl.setProgress(progress);
    }

    /**
     * Asks whichever replay or local parser is active for its length. For live parsers, or with no
     * parser, it returns the last cached value, which starts at 0.
     */
    private int getTotalTime() {
        if (glLivePreview.mParser instanceof AliveReplayStreamParser) {
            aliveReplayTotalTime = ((AliveReplayStreamParser) glLivePreview.mParser).getTotalVideoTime();
        } else if (glLivePreview.mParser instanceof AttendanceReplayStreamParser) {
            aliveReplayTotalTime = ((AttendanceReplayStreamParser) glLivePreview.mParser).getTotalVideoTime();
        } else if (glLivePreview.mParser instanceof AliveLocaPreviewStreamParser) {
            aliveReplayTotalTime = ((AliveLocaPreviewStreamParser) glLivePreview.mParser).getTotalVedioTime();
        }
        return aliveReplayTotalTime;
    }

    /**
     * Formats non-negative seconds as HH:MM:SS with zero padding. For 3725: h = 1, leaving 125,
     * then m = 2 and s = 5, giving "01:02:05". Hours above 99 print all their digits.
     */
    private String sec2String(int sec) {
        int h = sec / 3600;
        sec -= h * 3600;
        int m = sec / 60;
        sec -= m * 60;
        return (h > 9 ? h : "0" + h)
                + ":"
                + (m > 9 ? m : "0" + m)
                + ":"
                + (sec > 9 ? sec : "0" + sec);
    }

    public void startVideo(SSDomain domain) {
        // The domain must be non-null, because it is dereferenced for logging. Any mode other than
        // live AVLIVE, replay or attendance throws, since only those modes are started from a
        // stream domain.
        if (isForbidStart) {
            return;
        }
        ELog.i(getClass(), "LiveID=" + domain.getServer().getLiveID());
        if (getPlay() == CamProperty.TYPE_PLAY.REAL_TIME_AVLIVE || getPlay() == CamProperty.TYPE_PLAY.REPLAY_ALIVE
                || getPlay() == CamProperty.TYPE_PLAY.ATTENDANCE) {
            EMessage.obtain(mHandler, DEVICE_CHANGE_ALIVE, DEVICE_CHANGE_ALIVE_TYPE_NORMAL, domain);
        } else {
            throw new RuntimeException("layout.getPlay() == TYPE_PLAY.REAL_TIME_AVLIVE");
        }
    }

    /**
     * 开始播放本地
     */
    public void startVideoParts(AliveLocaVideoDomain domain) {
        // Local playback restarts from second 0. The seek-bar maximum is read from whichever
        // parser is current before the new one is created, and the domain is kept so play clicks
        // can rebuild playback later.
        progress_loca = 0;
        seekBar.setMax(getTotalTime());
        locaVideoDomain = domain;
        EMessage.obtain(mHandler, DEVICE_CHANGE_LOCA_PARTS, domain);
    }

    // 全部控件设为不可用
    private void setAllBtnDisable(int curAutoError) {
        // Reports -1 to the intercom, recording and PTZ listeners. The replay entry points are
        // reported as unavailable only when the error code is exactly -1.
        setDuiJiangStatu(-1);
        setCurDownLoadStatus(-1);
        setCurPTZStatu(-1);
        if (curAutoError == -1) {
            setCurReplayStatu(1, 1);
        }
    }

    /**
     * Maps device and player error codes to display text; 405 keeps the default network-failure
     * text. NETWORK_ERROR also stops an active recording and closes an open intercom, so this
     * lookup has side effects. In debug mode the code is appended again, so an unknown 999 becomes
     * "错误命令[999][999]".
     */
    public String getAllErrorMsgByCode(int errorCode) {
        String errorMsg = "网络连接失败";

        switch (errorCode) {
            case 400:
                errorMsg = "当前设备不在线.请稍后再试.";
                break;
            case 401:
                errorMsg = "设备密码核对错误.请核实.";
                break;
            case 2401:
            case 300:
                errorMsg = "该时段没有录像.";
                break;
            case 403:
                errorMsg = "视频不在开放时段内.";
                break;
            case 402:
                errorMsg = "分享已过期或者登录已超时.请重新登录.";
                break;
            case 404:
                errorMsg = "用户连接数已超过上限.";
                break;
            case 405:
                break;
            case 1400:
            case 1403:
                errorMsg = "该时段没有录像.";
                break;
            case 1401:
                errorMsg = "设备密码核对错误.请核实.";
                break;
            case 1402:
                errorMsg = "登录已超时.请重新登录.";
                break;
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1005:
                errorMsg = "播放停止,请重新播放";
                break;
            case 1006:
                errorMsg = "系统出错";
                break;
            case 1007:
                errorMsg = "没有视频";
                break;
            case 1008:
                errorMsg = "文件出错";
                break;
            case NETWORK_ERROR:
                errorMsg = "网络连接失败";
                if (isStore.get()) {
                    EMessage.obtain(mHandler, STOP_DOWNLOAD, -1, 0);
                }
                if (mDuiJiangState) {
                    closeDuiJiang();
                }
                break;
            case VIDEO_PAUSE:
                errorMsg = "已暂停";
                break;
            default:
                errorMsg = "错误命令[" + errorCode + "]";
                break;

        }
        if (isDeBug) {
            errorMsg += "[" + errorCode + "]";
        }

        return errorMsg;
    }

    public void setDeBug(boolean deBug) {
        isDeBug = deBug;
    }

    public boolean getDeBug() {
        return isDeBug;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * 开始时间
     *
     * @param startTime yyyyMMddHHmmss
     */
    public void setStartTime(String startTime) {
        // Non-lenient parsing rejects out-of-range fields, for example a month field of 13. On
        // success both startTime and the anchor startTime_firstTime are replaced; on failure both
        // keep their old values and a toast shows the bad input.
        SimpleDateFormat mSDF = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            mSDF.setLenient(false);// 设置严格检查
            mSDF.parse(startTime); // 与format格式对比
            this.startTime = startTime;
            this.startTime_firstTime = startTime;
        } catch (ParseException e) {
            e.printStackTrace();
            Toast.makeText(context, "开始时间的格式应该为（yyyyMMddHHmmss） startTime=" + startTime, Toast.LENGTH_SHORT)
                    .show();
        }

    }

    public void setBtn_id_play(int btn_id_play) {
        this.btn_id_play = btn_id_play;
    }

    public void setBtn_id_pause(int btn_id_pause) {
        this.btn_id_pause = btn_id_pause;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * 结束时间
     *
     * @param endTime yyyyMMddHHmmss
     */
    public void setEndTime(String endTime) {
        // Validated like setStartTime. Setting an end whose text is a suffix of the current end,
        // such as the same value again, also rewinds progress to 0 before the end is stored.
        SimpleDateFormat mSDF = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            mSDF.setLenient(false);// 设置严格检查
            mSDF.parse(endTime);
            if (this.endTime != null && this.endTime.endsWith(endTime)) {
                progress = 0;
            }
            this.endTime = endTime;
        } catch (ParseException e) {
            e.printStackTrace();
            Toast.makeText(context, "结束时间的格式应该为（yyyyMMddHHmmss）", Toast.LENGTH_SHORT).show();
        }
    }

    public int getVideoH() {
        return videoH;
    }

    public int getVideoW() {
        return videoW;
    }

    public CamProperty.TYPE_PLAY getPlay() {
        return play;
    }

    public int getDecode_num() {
        return decode_num;
    }

    public void setDecode_num(int decode_num) {
        this.decode_num = decode_num;
    }

    /**
     * Requires init to have run, because it touches seekBar and mHandler. Each mode installs its
     * own seek-bar listener; real-time modes keep whatever listener was there before.
     */
    public void setPlay(CamProperty.TYPE_PLAY play) {
        ELog.i("setPlay", "play=" + play);
        this.play = play;
        if (play == CamProperty.TYPE_PLAY.H264) {// h264预览
            seekBar.setVisibility(View.GONE);
        } else if (play == CamProperty.TYPE_PLAY.REPLAY_ALIVE || play == CamProperty.TYPE_PLAY.ATTENDANCE
                || play == CamProperty.TYPE_PLAY.ALIVELOCAPREVIEW) {// 新回放/考勤
            seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener_replayAlive);
        } else if (play == CamProperty.TYPE_PLAY.REAL_TIME || play == CamProperty.TYPE_PLAY.REAL_TIME_AVLIVE) {// 实时
            ELog.i("MyRelativeLayout", "play :" + play);
        } else if (play == CamProperty.TYPE_PLAY.REPLAY_LOCATION_OLDPROCOTOL) {// 本地回放
            // Selecting the old protocol immediately starts the date-list request and calendar
            // flow through the handler.
            mHandler.sendEmptyMessage(REPLAYBY_OLD_PROCOTOL);
            seekBar.setOnSeekBarChangeListener(replayByOldProcotolProcess);
        } else {// 其他
            seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener_replaydefault);
            // Other replay modes start by showing the "选择回放时间" prompt. The errorText click handler
            // ignores clicks while this exact text is shown.
            EMessage.obtain(mHandler, ERRORMSGID, "选择回放时间");
        }
    }

    private void deviceChangeAlive(SSDomain domain, int sendRequestType, int seekSec) {
        setSinglePreviewStart(play, domain, sendRequestType, seekSec);
    }

    @Deprecated
    protected void deviceChangeAliveLoca(String path, int seekSec) {
        glLivePreview.setLiveStateChangeListener(this);
        glLivePreview.setPreviewParser(decode_num, new CamProperty(), this, play, onStopVideoCompleteListener);
    }

    public OnStopVideoCompleteListener getOnStopVideoCompleteListener() {
        return onStopVideoCompleteListener;
    }

    public void setOnStopVideoCompleteListener(OnStopVideoCompleteListener onStopVideoCompleteListener) {
        this.onStopVideoCompleteListener = onStopVideoCompleteListener;
    }

    // 定位播放
    protected void deviceChangeLocaParts(AliveLocaVideoDomain domain, int indexBySec) {
        // Replaces the parser for the current mode. The local domain and the seek-bar listeners
        // are set only when the new parser is the local-preview type, and playback starts before
        // any seek.
        glLivePreview.setLiveStateChangeListener(this);
        glLivePreview.setPreviewParser(decode_num, new CamProperty(), this, play, onStopVideoCompleteListener);
        if (glLivePreview.mParser instanceof AliveLocaPreviewStreamParser) {
            ((AliveLocaPreviewStreamParser) glLivePreview.mParser).setUpdateseekBarLisenter(this);
            ELog.i("getMusicMixVoice3FO", "deviceChangeLocaParts");
            glLivePreview.setZOrderOnTop(false);// false-设置surfaceview不置于窗口顶部
            glLivePreview.setBackgroundDrawable(null);
            ((AliveLocaPreviewStreamParser) glLivePreview.mParser).setAliveLocaParts(domain);
            ((AliveLocaPreviewStreamParser) glLivePreview.mParser).setUpdateseekBarLisenter(this);
            ((AliveLocaPreviewStreamParser) glLivePreview.mParser)
                    .setUpdateSeekBarWithFrameInfoListener(updateSeekBarWithFrameInfoListener);
            glLivePreview.start();
            // A positive start second is applied through onPlayLocaVideoEnventListener, which must
            // be set at that point.
            if (indexBySec > 0) {
                onPlayLocaVideoEnventListener.locaSeek(indexBySec);
            }
        }
    }

    public void startH264() {
        // Only runs in H264 mode. It installs a parser with a default CamProperty, brings the
        // surface below the window and starts it.
        if (play == CamProperty.TYPE_PLAY.H264) {
            glLivePreview.setLiveStateChangeListener(this);
            glLivePreview.setPreviewParser(decode_num, new CamProperty(), this, play, onStopVideoCompleteListener);
            glLivePreview.setZOrderOnTop(false);// false-设置surfaceview不置于窗口顶部
            glLivePreview.setBackgroundDrawable(null);// 去掉黑色背景
            glLivePreview.start();
        }
    }

    /**
     * Reads the login and the device index from DataForSqcto. An empty device list or an index
     * past its end ends in an ERRORMSGID with no stop. Otherwise it stops the current stream (arg1
     * -1 uses stopPreview(true)) and either fetches the old-protocol date list or refreshes
     * statuses and runs the online check.
     */
    protected void deviceChange(int actionType) {
        mLoginInfo = DataForSqcto.getInstance().getMloginInfo();
        mDeviceIndex.set(DataForSqcto.getInstance().getIndex());
        glLivePreview.setZOrderOnTop(false);
        glLivePreview.setBackgroundDrawable(null);
        ELog.i("autoErrorCodeMap", "curAutoError=" + curAutoError);
        if (mLoginInfo == null || mLoginInfo.devices.size() == 0) {// 设备列表为空
            if (autoErrorCodeMap == null) {
                EMessage.obtain(mHandler, ERRORMSGID, "错误命令");
            } else {
                // With an auto-error map, the auto-action runs before the error message is
                // handled, so clickError still sees the previous curAutoError.
                clickError();
                EMessage.obtain(mHandler, ERRORMSGID, curAutoError);
            }
            return;
        }
        if (mLoginInfo.devices.size() <= DataForSqcto.getInstance().getIndex()) {
            if (autoErrorCodeMap != null && autoErrorCodeMap.get(curAutoError) != null) {
                EMessage.obtain(mHandler, ERRORMSGID, curAutoError);
                clickError();
            } else {
                EMessage.obtain(mHandler, ERRORMSGID, "错误命令");
            }
            return;
        }
        if (actionType == -1) {
            stopPreview(true);
        } else {
            stopPreview(false);
        }
        if (play != null && play == CamProperty.TYPE_PLAY.REPLAY_LOCATION_OLDPROCOTOL) {
            mHandler.sendEmptyMessage(REPLAYBY_OLD_PROCOTOL);
        } else {
            if (onDeviceChangeListener != null) {
                onDeviceChangeListener.deviceChange(mDeviceIndex.get(), DataForSqcto.getInstance()
                        .getChannelIndex());
            }
            // These run before the async online check: judgeStatu publishes PTZ, intercom and
            // replay availability for the new device, and adjustDeviceType sets the video size.
            judgeStatu();
            adjustDeviceType();
            initLivePreview(play);
        }
    }

    /**
     * 根据当前设备刷新云台、对讲和回放的状态
     */
    private void judgeStatu() {
        // isHavePTZ is called for its listener notification and its PTZParams update; its return
        // value is not used here. Intercom is reported available (5) only when the channel has
        // audio.
        isHavePTZ();
        if (currentViewHasAudio()) {
            setDuiJiangStatu(5);
        } else {
            setDuiJiangStatu(-1);
        }
        // Replay availability codes, where 1 means unavailable. Cloud and local storage give
        // (0,0), storage only gives (0,1), cloud only gives (1,0), and neither gives (1,1).
        boolean cloudStore = mLoginInfo.devices.get(mDeviceIndex.get()).hasCloudStore;
        boolean store = mLoginInfo.devices.get(mDeviceIndex.get()).store;
        if (cloudStore && store) {
            setCurReplayStatu(0, 0);
        } else if (store) {
            setCurReplayStatu(0, 1);
        } else if (cloudStore) {
            setCurReplayStatu(1, 0);
        } else {
            setCurReplayStatu(1, 1);
        }
    }

    private String createRequestString(LoginInfo info) {
        String urlStr = "/Check/";
        urlStr =
                "http://" + info.devices.get(mDeviceIndex.get()).ip + ":" + info.devices.get(mDeviceIndex.get()).port
                        + urlStr + info.devices.get(mDeviceIndex.get()).id + "/" +
                        DataForSqcto.getInstance().getChannelPort()
                        + "/"
                        + info.devices.get(mDeviceIndex.get()).code
                        + "/"
                        + info.devices.get(mDeviceIndex.get()).acode
                        + "?";
        ELog.i("createRequestString", "urlStr=" + urlStr);
        return urlStr;
    }

    /**
     * 验证设备是否在线，返回服务端jsonString中的result字段.
     *
     * @return result字段，请求失败时为null
     */
    private String deviceOnLine() {
        // Makes a blocking HTTP call, so it must run off the UI thread, as initLivePreview does.
        // It returns null when the request fails and also when the body is not JSON or has no
        // "result" field, because the JSONException is caught.
        String str = "";
        str = createRequestString(mLoginInfo);
        ELog.i("deviceOnLine", "str=" + str);
        String requestString = Response.getHttpString(str);
        ELog.i("deviceOnLine", "requestString=" + requestString);
        if (requestString == null) {
            return null;
        }
        JSONObject jsonObject;
        String result = null;
        try {
            jsonObject = new JSONObject(requestString);
            result = jsonObject.getString("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 验证网络连接->发送登录信息->开始播放事件
     */
    private void initLivePreview(final CamProperty.TYPE_PLAY play) {
        // The whole check runs on a pool thread and reports back only through mHandler. A null
        // mode or missing replay times are only logged, and the online check still runs.
        UtilsTheadPool.runThead(() -> {
            ELog.i("initLivePreview", "play=" + play);
            if (play != null) {
                if (play != CamProperty.TYPE_PLAY.REAL_TIME_AVLIVE && play != CamProperty.TYPE_PLAY.REAL_TIME
                        && play != CamProperty.TYPE_PLAY.REPLAY_ALIVE && play != CamProperty.TYPE_PLAY.ATTENDANCE) {
                    if (startTime == null || endTime == null) {
                        try {
                            throw new NullPointerException("播放模式为回放的时候，startTime或者endTime都不能为空");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // For time-window replays the seek bar spans startTime_firstTime to endTime.
                    // For example, an anchor of 10:00:00, an end of 10:10:00 and progress 120 give
                    // a maximum of 600 and a new startTime of 10:02:00.
                    seekBar.setProgress(progress);
                    seekBar.setMax(howLongReplayTime());
                    startTime = UtilsTime.howLongAfterBySecond(startTime_firstTime, progress);
                }
            } else {
                try {
                    throw new NullPointerException("播放类型不能为空，调用setPlay（）进行设置");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String onLine = deviceOnLine();
            if (onLine == null) {
                EMessage.obtain(mHandler, ERRORMSGID, NETWORK_ERROR);
                return;
            }
            // A result that is not numeric stays -1 and is reported as NETWORK_ERROR. 200
            // continues through DEVICEISONLINE, 403 continues only when withOutOpenTime is set,
            // and any other code becomes the displayed error.
            int code = -1;
            try {
                code = Integer.parseInt(onLine);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (code < 0) {
                EMessage.obtain(mHandler, ERRORMSGID, NETWORK_ERROR);
            } else if (code == 200) {
                EMessage.obtain(mHandler, DEVICEISONLINE);
            } else if (code == 403) {
                if (isWithOutOpenTime()) {
                    EMessage.obtain(mHandler, DEVICEISONLINE);
                } else {
                    EMessage.obtain(mHandler, ERRORMSGID, 403);
                }
            } else {
                EMessage.obtain(mHandler, ERRORMSGID, code);
            }

        });

    }

    /**
     * 验证设备是否过期
     */
    private boolean checkDeviceDue(DeviceInfo deviceInfo) {
        // Returns true while the current time is still before the device's expiration time; the
        // caller skips playback when this is false.
        Date curDate = new Date(System.currentTimeMillis());
        if (curDate.before(deviceInfo.expirationTime)) {
            return true;
        } else {
            return false;
        }
    }

    public void setBeginT_attendance(String beginT_attendance) {
        this.beginT_attendance = beginT_attendance;
    }

    public void setEndT_attendance(String endT_attendance) {
        this.endT_attendance = endT_attendance;
    }

    private void setSinglePreviewStart(CamProperty.TYPE_PLAY play, SSDomain domain, int sendRequestType, int seekSec) {
        // Builds the stream properties from the server's live id, token, host and port, then
        // applies the request type and seek second that came from the DEVICE_CHANGE_ALIVE message.
        CamProperty param = new CamProperty(domain.getServer().getLiveID(), -1, -1, true, null, domain
                .getServer().getToken(), domain.getServer().getHost(), domain.getServer().getPort(),
                null, null, null, (short) 0, play);
        param.setSendRequsetType(sendRequestType);
        param.setSeekSec(seekSec);
        glLivePreview.setLiveStateChangeListener(this);
        glLivePreview.setZOrderOnTop(false);// false-设置surfaceview不置于窗口顶部
        glLivePreview.setBackgroundDrawable(null);// 去掉黑色背景
        glLivePreview.setPreviewParser(decode_num, param, this, play, onStopVideoCompleteListener);
        // Each parser type gets its matching progress listener. Plain live AliveStreamParser gets
        // none, and only the attendance parser receives the attendance window.
        if (glLivePreview.mParser instanceof EliuStreamParser) {
            ((EliuStreamParser) glLivePreview.mParser).setUpdateSeekBarListener(this);
        } else if (!(glLivePreview.mParser instanceof AliveStreamParser)) {
            if (glLivePreview.mParser instanceof AliveReplayStreamParser) {
                ((AliveReplayStreamParser) glLivePreview.mParser).setUpdateSeekBarListener(this);
            } else if (glLivePreview.mParser instanceof AttendanceReplayStreamParser) {
                ((AttendanceReplayStreamParser) glLivePreview.mParser).setUpdateSeekBarListener(this);
                param.setBeginTime(beginT_attendance);
                param.setEndTime(endT_attendance);
            } else if (glLivePreview.mParser instanceof AliveLocaPreviewStreamParser) {
                ((AliveLocaPreviewStreamParser) glLivePreview.mParser).setUpdateseekBarLisenter(this);
                ((AliveLocaPreviewStreamParser) glLivePreview.mParser)
                        .setUpdateSeekBarWithFrameInfoListener(updateSeekBarWithFrameInfoListener);
            }
        }
        glLivePreview.start();

    }

    /**
     * 单独预览播放指定机器的指定的画面
     */
    private void setSinglePreviewStart(CamProperty.TYPE_PLAY play) {

        // Uses the device and channel currently selected in DataForSqcto. It returns quietly when
        // the device has expired or the channel port matches no channel, and id, port and
        // channelport must be numeric strings or parseInt throws.
        DeviceInfo curDeviceInfo = mLoginInfo.devices.get(DataForSqcto.getInstance().getIndex());
        if (!checkDeviceDue(curDeviceInfo)) {
            return;
        }

        ChannelInfo curPlayInfo = DataForSqcto.getInstance().getChannelInfoByCurChannelPort();
        if (curPlayInfo == null) {
            return;
        }

        CamProperty param = new CamProperty(Integer.parseInt(curDeviceInfo.id), 0, Integer.parseInt(curPlayInfo.channelport),
                curPlayInfo.hasaudio, curDeviceInfo.code, curDeviceInfo.acode, curDeviceInfo.ip, Integer.parseInt(curDeviceInfo.port), curPlayInfo.thumbsName, startTime,
                endTime, (short) 0, play);

        glLivePreview.setLiveStateChangeListener(this);
        glLivePreview.setPreviewParser(decode_num, param, this, play, onStopVideoCompleteListener);
        // Wires the new parser the same way as the domain-based overload, then starts playback.
        if (glLivePreview.mParser instanceof EliuStreamParser) {
            ((EliuStreamParser) glLivePreview.mParser).setUpdateSeekBarListener(this);
        } else if (!(glLivePreview.mParser instanceof AliveStreamParser)) {
            if (glLivePreview.mParser instanceof AliveReplayStreamParser) {
                ((AliveReplayStreamParser) glLivePreview.mParser).setUpdateSeekBarListener(this);
            } else if (glLivePreview.mParser instanceof AttendanceReplayStreamParser) {
                ((AttendanceReplayStreamParser) glLivePreview.mParser).setUpdateSeekBarListener(this);
                param.setBeginTime(beginT_attendance);
                param.setEndTime(endT_attendance);
            } else if (glLivePreview.mParser instanceof AliveLocaPreviewStreamParser) {
                ((AliveLocaPreviewStreamParser) glLivePreview.mParser).setUpdateseekBarLisenter(this);
                ((AliveLocaPreviewStreamParser) glLivePreview.mParser)
                        .setUpdateSeekBarWithFrameInfoListener(updateSeekBarWithFrameInfoListener);
            }
        }
        glLivePreview.start();

    }

    /**
     * 所有机型目前都按1280x720处理
     */
    private void adjustDeviceType() {
        // Needs mDeviceIndex to be a valid index into mLoginInfo.devices; deviceChange checks this
        // before calling.
        DeviceInfo info = mLoginInfo.devices.get(mDeviceIndex.get());
        int deciveType = info.deciveType;
        if (deciveType == 100 || deciveType == 102) {
            videoH = 720;
            videoW = 1280;
        } else if (deciveType == 200 || deciveType == 202) {
            videoH = 720;
            videoW = 1280;
        } else if (deciveType == 300 || deciveType == 302) {
            videoH = 720;
            videoW = 1280;
        } else {
            videoH = 720;
            videoW = 1280;
        }
    }

    private void stopPreview(boolean playMV) {
        // playMV is passed on as the first argument of glLivePreview.stop; the second is always
        // true.
        if (glLivePreview != null) {
            glLivePreview.stop(playMV, true);
        }
    }

    public GLLivePreview getGlLivePreview() {
        return glLivePreview;
    }

    public void setCompleteScreenShotListener(CompleteScreenShotListener completeScreenShotListener) {
        // Delegates straight to the preview, so it can only be called after init has assigned
        // glLivePreview.
        getGlLivePreview().setCompleteScreenShotListener(completeScreenShotListener);
    }

    public void setProgressBarStyle(int resid) {
        bar.setIndeterminateDrawable(context.getResources().getDrawable(resid));

    }

    private void init(Context context) {
        // The handler is created before anything else because setOnClick and later calls queue
        // messages on it. Inflation failure is fatal because every view field below comes from
        // this layout.
        mHandler = new MyHandler(this);
        View inflate = View.inflate(context, R.layout.myrelativelayout_textjar, null);
        if (inflate == null) {
            throw new RuntimeException("lose myRelativeLayout  layoutView ");
        }
        this.addView(inflate);
        // LivePreview
        glLivePreview = (GLLivePreview) inflate.findViewById(R.id.glp_video_mrl);
        // Touches on the video surface go to onTouch, which feeds mGestureDetector itself.
        glLivePreview.setOnTouchListener(this);
        // Error
        errorText = (TextView) inflate.findViewById(R.id.tv_error_mrl);

        bar = (ProgressBar) inflate.findViewById(R.id.pb_videoloading_mrl);
        mGestureDetector = new GestureDetector(this);
        errorText.setVisibility(View.GONE);
        // 播放菜单
        playBtn = (ImageView) inflate.findViewById(R.id.iv_play_mrl);
        playBtn.setImageResource(btn_id_play);
        playBtn.setVisibility(View.GONE);
        seekBar = (CusSeekBar) inflate.findViewById(R.id.csb_replaybar_mrl);
        timeChange = (ImageView) inflate.findViewById(R.id.iv_clander_mrl);
        curTime = (TextView) inflate.findViewById(R.id.tv_curtime_mrl);
        totalTime = (TextView) inflate.findViewById(R.id.tv_totaltime_mrl);
        replayMenu = (LinearLayout) inflate.findViewById(R.id.ll_replaymenu_mrl);
        replayMenu.setVisibility(View.GONE);
        timeChange.setVisibility(View.GONE);
        // 拖动快进
        ll_fast_mrl = (LinearLayout) inflate.findViewById(R.id.ll_fast_mrl);
        ll_fast_mrl.setVisibility(View.GONE);
        iv_fast_mrl = (ImageView) inflate.findViewById(R.id.iv_fast_mrl);
        tv_fast_mrl = (TextView) inflate.findViewById(R.id.tv_fast_mrl);
        tv_fasttotal_mrl = (TextView) inflate.findViewById(R.id.tv_fasttotal_mrl);
        // 声音、亮度变化
        ll_voice_mrl = (LinearLayout) inflate.findViewById(R.id.ll_voice_mrl);
        pb_voice_mrl = (ProgressBar) inflate.findViewById(R.id.pb_voice_mrl);
        ll_voice_mrl.setVisibility(View.GONE);
        iv_voice_mrl = (ImageView) inflate.findViewById(R.id.iv_voice_mrl);

        ll_allmenu_mrl = (LinearLayout) inflate.findViewById(R.id.ll_allmenu_mrl);
        pb_fast_mrl = (ProgressBar) inflate.findViewById(R.id.pb_fast_mrl);
        iv_download_mrl = (ImageView) inflate.findViewById(R.id.iv_donwload_mrl);
        iv_download_mrl.setVisibility(View.GONE);
        setOnClick();
        if (context instanceof Activity) {
            // Half the screen width becomes the brightness/volume split; a context that is not an
            // Activity keeps the default of 500.
            centerLine = UtilsPic.getScreenWAH((Activity) context)[0] / 2;// 屏幕中心线
        }
    }

    /**
     * after init.
     */
    public void setCanDownload() {
        // Posted so it can be called from any thread once init has created the button.
        post(() -> iv_download_mrl.setVisibility(View.VISIBLE));
    }

    private void setOnClick() {
        // The view registers itself as the preview's start listener and as its own play-state
        // listener. Play-state callbacks therefore reach PLAY_STATE_CHANGED until destory clears
        // the registration.
        glLivePreview.setOnStartVedioListener(this);
        setOnPlayStateChangeListener(this);
        timeChange.setOnClickListener(v -> mHandler.sendEmptyMessage(REPLAYBY_OLD_PROCOTOL));
        // 播放按钮
        playBtn.setOnClickListener(playBtnClickListener);

        // Tapping the error text retries. The replay-time prompt is ignored, replay and attendance
        // reconnect at the current progress, live AVLIVE does nothing, and all other modes reload
        // through DEVICE_CHANGE.
        errorText.setOnClickListener(v -> {
            if ("选择回放时间".equals(errorText.getText().toString())) {
                return;
            }
            if (getPlay() == CamProperty.TYPE_PLAY.REPLAY_ALIVE || getPlay() == CamProperty.TYPE_PLAY.ATTENDANCE) {
                EMessage.obtain(mHandler, DEVICE_CHANGE_ALIVE, 0, progress);
            } else {
                if (getPlay() != CamProperty.TYPE_PLAY.REAL_TIME_AVLIVE) {
                    mHandler.sendEmptyMessage(DEVICE_CHANGE);
                }
            }
        });
        iv_download_mrl.setOnClickListener(v -> downLoad());
    }

    /**
     * 发送错误情况，进行自动处理
     */
    protected void clickError() {
        // Fires the automatic action only when a listener and a non-empty map exist and
        // curAutoError is negative or 1010. For 1010 the passed text is null unless the caller
        // mapped that code.
        if (onAutoAction2ClickErrorTextListener != null) {
            if (autoErrorCodeMap != null && !autoErrorCodeMap.isEmpty() && (curAutoError < 0 || curAutoError == 1010)) {
                onAutoAction2ClickErrorTextListener.OnAutoClickError(curAutoError, autoErrorCodeMap.get(curAutoError));
            } else {
                ELog.i(getClass(), "if you want use the atuoActionCode,you need init it! or curAutoError is illegal(>=0 &&!=1010)");
            }
        }
    }

    /**
     * 已废弃
     */
    @Deprecated
    public void setDefalutPlayBtnHidden(boolean isVisible) {
        // Converts the flag to View.VISIBLE or View.GONE for the handler, which shows or hides
        // playBtn.
        EMessage.obtain(mHandler, SHOW_HIDDEN_DEFALUTPLAYBNT, isVisible ? View.VISIBLE : View.GONE);
    }

    public void setOnPlayLocaVideoEnventListener(OnPlayLocaVideoEnventListener onPlayLocaVideoEnventListener) {
        this.onPlayLocaVideoEnventListener = onPlayLocaVideoEnventListener;
    }

    public View.OnClickListener getPlayBtnClickListener() {
        return playBtnClickListener;
    }

    public OnAudioChangeLinstener getOnAudioChangeLinstener() {
        return onAudioChangeLinstener;
    }

    public void setOnAudioChangeLinstener(OnAudioChangeLinstener onAudioChangeLinstener) {
        this.onAudioChangeLinstener = onAudioChangeLinstener;
    }

    public boolean isPTZParams() {
        return PTZParams;
    }

    /**
     * Returns false, without notifying, when the device index is out of range or the channel is
     * unknown. Otherwise it reports 1 or -1 to the PTZ listener and refreshes PTZParams.
     * mLoginInfo must already be loaded.
     */
    public boolean isHavePTZ() {
        boolean hasPTZ = false;
        if (mDeviceIndex.get() < 0 || mDeviceIndex.get() >= mLoginInfo.devices.size()) {
            return false;
        }
        ChannelInfo channalNum = DataForSqcto.getInstance().getChannelInfoByCurChannelPort();
        if (channalNum == null) {
            return false;
        }
        hasPTZ = channalNum.hasptz;
        PTZParams = channalNum.PTZParams >= 0x80 ? true : false;
        if (!hasPTZ) {
            setCurPTZStatu(-1);
        } else {
            setCurPTZStatu(1);
        }
        return hasPTZ;
    }

    /**
     * Also reports 0 or 1 to the PTZ listener. mHavePTZ decides which branch onTouch and the
     * real-time fling take.
     */
    public void setmHavePTZ(boolean has) {
        if (!has) {
            setCurPTZStatu(0);
        } else {
            setCurPTZStatu(1);
        }
        mHavePTZ = has;
    }

    public void setPresetPoints(int actionNum) {
        // Action 0 means no direction was recognised, so nothing is sent. Otherwise the PTZ URL is
        // built on the calling thread and requested on a new thread.
        if (actionNum == 0) {
            return;
        }
        final String str = createYuntaiRequestString(mLoginInfo, actionNum);
        new Thread() {
            @Override
            public void run() {
                Response.getHttpString(str);
            }
        }.start();
    }

    /**
     * With PTZ, the swipe angle a = acos(dx / length) lies in 0..π. Up to π/4 sends 106, between
     * π/4 and 3π/4 sends 102 for downward or 100 for upward, and from 3π/4 sends 104. A drag of
     * (100, 20) gives a ≈ 0.20, so 106. A zero-length swipe gives NaN, so action 0 and nothing is
     * sent.
     */
    private boolean OnFiling_realTime(MotionEvent e1,
                                      MotionEvent e2) {
        if (mHavePTZ) {
            ELog.e("MyRelativeLayout", "yuntai move");
            float xL = e2.getX() - e1.getX();
            float yL = e2.getY() - e1.getY();
            double sqrt = Math.sqrt(xL * xL + yL * yL);
            double s = xL / sqrt;
            double a = Math.acos(s);
            int actionNum = 0;
            if (Math.abs(a) <= Math.PI / 4) {
                actionNum = 106;
            }

            if (Math.abs(a) > Math.PI / 4 && Math.PI / 4 * 3 > Math.abs(a)) {
                actionNum = yL > 0 ? 102 : 100;
            }
            if (Math.abs(a) >= Math.PI / 4 * 3 && Math.abs(a) <= Math.PI) {
                actionNum = 104;
            }
            setPresetPoints(actionNum);
        } else {
            ELog.e("MyRelativeLayout", "channel change");
            // Without PTZ, a horizontal swipe longer than 100 px changes channel. A rightward
            // swipe moves to the previous channel, a leftward one to the next, and only these
            // swipes return true.
            if (e2.getX() - e1.getX() > 0 && Math.abs(e2.getX() - e1.getX()) > 100) {
                adjustNextScreen(false);
                return true;
            }
            if (e2.getX() - e1.getX() < 0 && Math.abs(e2.getX() - e1.getX()) > 100) {
                adjustNextScreen(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1,
                           MotionEvent e2, float velocityX, float velocityY) {
        ELog.e("MyRelativeLayout", "onFling");
        // Only REAL_TIME reacts to flings. play must not be null here, because a switch on a null
        // enum throws NullPointerException.
        switch (play) {
            case REAL_TIME:
                return OnFiling_realTime(e1, e2);
            default:
                break;
        }
        return false;
    }

    public void stopH264Play() {
        // Stops only an H264 preview, and passes true for both stop flags.
        if (play == CamProperty.TYPE_PLAY.H264 && glLivePreview != null) {
            glLivePreview.stop(true, true);
        }
    }

    /**
     * Steps through channels across all devices and wraps at both ends. With two devices and
     * device 0 having 3 channels, going right from device 0 channel 2 reaches device 1 channel 0,
     * and going left from there returns to device 0 channel 2. A single device with one channel
     * does nothing.
     */
    private void adjustNextScreen(boolean isRight) {
        int curChannalNum = DataForSqcto.getInstance().getChannelIndex();
        mDeviceIndex.set(DataForSqcto.getInstance().getIndex());
        Vector<DeviceInfo> mDevices = null;
        if (mLoginInfo == null) {
            return;
        }
        mDevices = mLoginInfo.devices;
        if (mDevices == null) {
            return;
        }
        if (mDevices.size() == 1 && mDevices.get(0).channels.size() == 1) {
            return;
        }
        if (isRight) {
            curChannalNum++;
            if (curChannalNum >= mDevices.get(mDeviceIndex.get()).channels.size()) {
                if (mDeviceIndex.get() + 1 >= mDevices.size()) {
                    mDeviceIndex.set(0);
                } else {
                    mDeviceIndex.set(mDeviceIndex.get() + 1);
                }
                curChannalNum = 0;
            }
        } else {
            if (curChannalNum - 1 < 0) {
                if (mDeviceIndex.get() - 1 < 0) {
                    mDeviceIndex.set(mDevices.size() - 1);
                } else {
                    mDeviceIndex.set(mDeviceIndex.get() - 1);
                }
                curChannalNum = mDevices.get(mDeviceIndex.get()).channels.size() - 1;
            } else {
                curChannalNum--;
            }
        }
        // The new selection is written back to DataForSqcto before the reload, because
        // deviceChange and the URL builders read the singleton, not local state.
        DataForSqcto.getInstance().setIndex(mDeviceIndex.get());
        DataForSqcto.getInstance().setChannelIndex(curChannalNum);
        ChannelInfo channelInfo = DataForSqcto.getInstance()
                .getChannelInfoByChannelIndex(mDeviceIndex.get(), curChannalNum);
        if (channelInfo == null) {
            return;
        }
        String channelport = channelInfo.channelport;
        ELog.i("setChannelPort", "curChannalNum:" + curChannalNum + ",channelport:" + channelport);
        DataForSqcto.getInstance().setChannelPort(channelport);
        stopPreview(false);
        EMessage.obtain(mHandler, DEVICE_CHANGE);

    }

    private String createYuntaiRequestString(LoginInfo info, int actionNum) {
        String urlStr = "/PTZ/";
        urlStr = "http://"
                + info.devices.get(mDeviceIndex.get()).ip
                + ":"
                + info.devices.get(mDeviceIndex.get()).port
                + urlStr
                + info.devices.get(mDeviceIndex.get()).id
                + "/"
                + DataForSqcto.getInstance().getChannelPort()
                + "/"
                + actionNum
                + "/"
                + Integer.parseInt(info.devices.get(mDeviceIndex.get()).bandwidth)
                * 1000
                + "/"
                + info.devices.get(mDeviceIndex.get()).code
                + "/"
                + info.devices.get(mDeviceIndex.get()).acode
                + "?";
        ELog.i("MyRelativeLayout", urlStr);
        return urlStr;
    }

    /**
     * 获得前后两指间的距离
     */
    private float spacing(MotionEvent event) {
        // Reads pointers 0 and 1, so the event must contain two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 计算两点间中点
     *
     * @param point 返回结果的坐标
     */
    private void midPoint(PointF point, MotionEvent event) {
        // Writes the midpoint into the passed PointF instead of allocating a new one.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 阻止父控件拦截触摸事件
        getParent().requestDisallowInterceptTouchEvent(true);
        if (mHavePTZ) {
            // PTZ mode only interprets pinches: the second finger starts ZOOM when the fingers are
            // more than 10 px apart, and lifting compares the new and old distances. Spreading
            // from 200 px to 300 px gives a scale of 1.5 and sends 111; closing sends 110.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    // 两点按下时 求两点的距离和中点值
                    oldDist = spacing(event);
                    if (oldDist > 10f) {
                        savedMatrix.set(matrix);
                        midPoint(mid, event);
                        touchMode = ZOOM;
                    }
                    return true;
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    if (touchMode == ZOOM) {
                        float newDist = spacing(event);
                        if (newDist > 10f) {
                            float tScale = newDist / oldDist;
                            boolean resultIn = tScale > 1;
                            int ptzCammand;
                            if (resultIn) {// 远、缩小
                                Log.e("MyRelativeLayout", "zoomOut");
                                ptzCammand = 111;
                            } else {// 近、放大
                                Log.e("MyRelativeLayout", "zoomIn");
                                ptzCammand = 110;
                            }
                            final String str = createYuntaiRequestString(mLoginInfo, ptzCammand);
                            UtilsTheadPool.runThead(() -> Response.getHttpString(str));
                            // CHANGE makes the ACTION_UP that follows the pointer-up return early
                            // and reset the mode, so one pinch sends only one zoom command.
                            touchMode = CHANGE;
                            return true;
                        }
                    } else if (touchMode == CHANGE) {
                        touchMode = NONE;
                        return true;
                    }

                    touchMode = NONE;
                    break;
            }
            mGestureDetector.onTouchEvent(event);
            return true;
        }
        float curX, curY;
        // Without PTZ, getAction is not masked, so secondary-pointer events fall into default and
        // only single-finger gestures are used.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each press records the start point, recomputes the step sizes from the current
                // view size, and cancels the pending menu hide while the finger is down.
                startClickTime = System.currentTimeMillis();
                startXM = startXL = event.getX();
                startYM = startYL = event.getY();
                initMoveVoice();
                initMoveVedio(getTotalTime());// 最大360s
                initMoveLight();
                if (timer_allMenu != null) {
                    timer_allMenu.cancel();
                    timer_allMenu = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                curX = event.getX();
                curY = event.getY();
                // The first movement fixes the gesture type for the rest of the touch:
                // near-horizontal becomes a progress drag, anything else becomes a volume or
                // brightness drag.
                if (touchMode == NONE) {
                    if (startXM != curX || startYM != curY) {
                        touchMode = isProcess(startXM, startYM, curX, curY) ? DRAG_PROGRESS : DRAG_VOICE_LIGHT;
                    }
                }
                if (touchMode == DRAG_PROGRESS) {
                    // Progress drags apply only in replay-like modes while playing. With a width
                    // of 1080 px and a total of 600 s (capped to 360), the step is 3 px, so a 30
                    // px move right since the last event adds round(30/3) = 10 s.
                    if (isReplayNeedsChangeBySreen()) {
                        if (glLivePreview.isPlaying()) {
                            float distance = Math.abs(curX - startXM);
                            if (distance > DEFALUAT_MOVEPROGRESSSECBE) {
                                onChangeProgressDoing(Math.round((curX - startXM) / DEFALUAT_MOVEPROGRESSSECBE));
                                EMessage.obtain(mHandler, FAST_VISIBLE_CHANGE_VIEW, temProcess > 0 ? 1 : 0);
                            }
                        }
                    }
                } else if (touchMode == DRAG_VOICE_LIGHT) {
                    // Upward movement has a negative dy and is negated, so it raises the level.
                    // startYM moves only after a whole step is applied, so slow drags add up until
                    // they reach one step.
                    if (startXL <= centerLine) {// light
                        int light = (int) ((curY - startYM) / DEFALUAT_MOVELIGHT);
                        if (Math.abs(light) > 0) {
                            onChangeLight(-light);
                            startYM = curY;
                        }
                    } else {
                        int voice = (int) ((curY - startYM) / DEFALUAT_MOVEVOICE);
                        if (Math.abs(voice) > 0) {
                            onChangeVoice(-voice);
                            startYM = curY;
                        }
                    }
                }
                // startXM follows every move, so progress changes are added per event and never
                // measured again from the press point.
                startXM = curX;
                ELog.i("ACTION_MOVE", "moveX=" + (curX - startXL) + ",moveY" + (curY - startYL));
                break;
            case MotionEvent.ACTION_UP:
                curX = event.getX();
                curY = event.getY();
                long endClickTime = System.currentTimeMillis();
                // Every lift shows the menu and hides the fast and volume panels, whatever the
                // gesture was.
                EMessage.obtain(mHandler, SHOW_PLAYMENU);
                EMessage.obtain(mHandler, FAST_GONE_CHANGE_VIEW);
                // A progress drag held over 100 ms, still playing and moved more than one step
                // from the press point sends the seek. Otherwise a touch that stayed within 50 px
                // counts as a tap under 500 ms or a long press between 600 and 1500 ms; 500 to 600
                // ms does nothing.
                if (((endClickTime - startClickTime) > 100)
                        && touchMode == DRAG_PROGRESS
                        && glLivePreview.isPlaying()
                        && (Math.abs(curX - startXL) > DEFALUAT_MOVEPROGRESSSECBE)) {
                    onChangeProgressComplete();
                } else if ((Math.abs(curX - startXL) < 50 && Math.abs(curY - startYL) < 50)) {
                    if ((endClickTime - startClickTime) < 500) {// click
                        if (onMyRelativeClickListener != null) {
                            onMyRelativeClickListener.onClick(this);
                            // A handled tap returns through super.onTouchEvent and skips the
                            // gesture detector and the reset of the touch state below.
                            return super.onTouchEvent(event);
                        }
                    } else if ((endClickTime - startClickTime) > 600
                            && (endClickTime - startClickTime) < 1500) {
                        if (onMyRelativeLongClickListener != null) {
                            onMyRelativeLongClickListener.OnLongClick();
                        }
                    }
                }
                startXL = curX;
                startYL = curY;
                touchMode = NONE;
                startClickTime = endClickTime;
                break;
            default:
                break;
        }
        mGestureDetector.onTouchEvent(event);
        ELog.i("onTouch", "onTouch");
        return true;
    }

    public void setSeekBarProgressAndCurTime(int indexSec) {
        // Goes through the handler, so callers on other threads still update the seek bar and the
        // time label on the handler's thread.
        EMessage.obtain(mHandler, UPDATA_SEEKBARCURTIME, indexSec);
        ELog.i("updataSeekBarAndCurTime", "setSeekBarProgressAndCurTime=" + indexSec);
    }

    private void onChangeProgressComplete() {
        // Sends the accumulated progress as a seek on the open replay or attendance connection. A
        // false result reconnects with DEVICE_CHANGE_ALIVE type SEEK at the same second, and the
        // seek bar is moved at once either way. Other parser types do nothing.
        temProcess = 0;
        if (glLivePreview.mParser instanceof AliveReplayStreamParser) {
            boolean success = ((AliveReplayStreamParser) glLivePreview.mParser).sendRequest_seek(progress);
            EMessage.obtain(mHandler, SHOW_PROGRESSBAR);
            glLivePreview.setFrameIndex20();
            if (!success) {
                EMessage.obtain(mHandler, DEVICE_CHANGE_ALIVE, DEVICE_CHANGE_ALIVE_TYPE_SEEK, progress);
            }
            EMessage.obtain(mHandler, UPDATA_SEEKBARCURTIME, progress);
        } else if (glLivePreview.mParser instanceof AttendanceReplayStreamParser) {
            boolean success = ((AttendanceReplayStreamParser) glLivePreview.mParser).sendRequest_seek(progress);
            EMessage.obtain(mHandler, SHOW_PROGRESSBAR);
            glLivePreview.setFrameIndex20();
            if (!success) {
                EMessage.obtain(mHandler, DEVICE_CHANGE_ALIVE, DEVICE_CHANGE_ALIVE_TYPE_SEEK, progress);
            }
            EMessage.obtain(mHandler, UPDATA_SEEKBARCURTIME, progress);
        }
    }

    /**
     * Clamps progress to 0..total. With a total of 300, progress 295 plus a 10 s drag becomes 305
     * and is cut back to 300, while temProcess keeps the unclamped sum for the direction icon.
     */
    private void onChangeProgressDoing(int indexSec) {
        ELog.i("onChangeProgressDoing", "onChangeProgressDoing......progress=" + progress);
        temProcess += indexSec;
        progress += indexSec;
        if (progress < 0) {
            progress = 0;
        } else if (progress > getTotalTime()) {
            progress = getTotalTime();
        }
    }

    /**
     * 按音量级数划分滑动步长
     */
    private void initMoveVoice() {
        // One volume level per (view height / max volume) pixels, so a 600 px view and 15 levels
        // give 40 px per level.
        int maxSystemVoice2 = getMaxSystemVoice();
        DEFALUAT_MOVEVOICE = glLivePreview.getHeight() / maxSystemVoice2;
        ELog.i(getClass(), "initMoveVoice......getMaxSystemVoice=" + getMaxSystemVoice() + ",screenH=" + glLivePreview.getHeight() + ",be=" + DEFALUAT_MOVEVOICE);

    }

    /**
     * 判断滑动方向是否接近水平
     */
    private boolean isProcess(float startX, float startY, float curX, float curY) {
        // Uses the same angle test as the PTZ fling and returns true for near-horizontal movement
        // in either direction. A move of (5, 20) gives a ≈ 1.33, which lies between π/4 and 3π/4,
        // so it is vertical and returns false.
        float x = curX - startX;
        float y = curY - startY;
        double sqrt = Math.sqrt(x * x + y * y);
        double s = x / sqrt;
        double a = Math.acos(s);
        ELog.i("isProcess", "a=" + a + ",Math.PI / 4=" + Math.PI / 4 + ",x=" + x + ",sqrt=" + sqrt + ",s=" + s + ",ex=" + curX + ",sx=" + startX + ",ey=" + curY + ",sy=" + startY);
        if (Math.abs(a) <= Math.PI / 4) {
            return true;
        }

        if (Math.abs(a) > Math.PI / 4 && Math.PI / 4 * 3 > Math.abs(a)) {
            return false;
        }
        return Math.abs(a) >= Math.PI / 4 * 3 && Math.abs(a) <= Math.PI ? true : false;
    }

    private int getMaxSystemVoice() {
        // The maximum is looked up once and cached. If AudioManager is missing, 0 is returned
        // without caching, so the lookup is tried again next time.
        if (maxSystemVoice == 0) {
            AudioManager mAudioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            if (mAudioManager == null) {
                return 0;
            }
            maxSystemVoice = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        return maxSystemVoice;
    }

    /**
     * 修改声音
     */
    private void onChangeVoice(int index) {
        // Adds the step count to the current music volume, clamps it to 0..max and writes it with
        // flags 0, so no system volume UI appears. The level is then shown through
        // VOICE_VISIBLE_CHANGE_VIEW.
        AudioManager mAudioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        // 当前系统音量
        if (mAudioManager == null) {
            return;
        }
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        currentVolume += index;
        if (currentVolume < 0) {
            currentVolume = 0;
        } else if (currentVolume > getMaxSystemVoice()) {
            currentVolume = getMaxSystemVoice();
        }
        ELog.i("onChangeVoice", "voice..." + index + ",cur=" + currentVolume);

        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        EMessage.obtain(mHandler, VOICE_VISIBLE_CHANGE_VIEW, currentVolume, getMaxSystemVoice());
    }

    /**
     * 修改亮度，范围0-255
     */
    private void onChangeLight(int index) {
        // Starts from the system brightness, or 255 if the setting is missing, then adds the step
        // and clamps to 0..255. The value is written, with manual mode set first, only when
        // WRITE_SETTINGS is reported as granted; otherwise nothing changes and no panel appears.
        int curL;
        try {
            curL = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            curL = 255;
        }
        curL += index;
        if (curL < 0) {
            curL = 0;
        } else if (curL > 255) {
            curL = 255;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED) {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, curL);
            EMessage.obtain(mHandler, LIGHT_VISIBLE_CHANGE_VIEW, curL, 255);
        }

    }

    /**
     * 不是直播，视频不一样
     */
    private boolean isReplayNeedsChangeBySreen() {
        // Modes in which horizontal drags seek. NONE is included, while live modes, local preview
        // and H264 are not.
        return play == CamProperty.TYPE_PLAY.REPLAY_COLUD
                || play == CamProperty.TYPE_PLAY.REPLAY_LOCATION_NEWPROCOTOL
                || play == CamProperty.TYPE_PLAY.REPLAY_LOCATION_OLDPROCOTOL
                || play == CamProperty.TYPE_PLAY.REPLAY_SHARE
                || play == CamProperty.TYPE_PLAY.REPLYA_RING
                || play == CamProperty.TYPE_PLAY.NONE
                || play == CamProperty.TYPE_PLAY.REPLAY_ALIVE
                || play == CamProperty.TYPE_PLAY.ATTENDANCE;
    }

    /**
     * 屏幕宽度按视频总时长拆分，最多360份
     *
     * @param throwTime 视频总时长(秒)
     */
    private void initMoveVedio(int throwTime) {
        // The total is capped at 360 s, so the step is at least width / 360. A 720 px view with a
        // 90 s video gives 8 px per second. A total of 0 keeps the previous step.
        if (throwTime > 360) {
            throwTime = 360;
        }
        if (throwTime > 0) {

            DEFALUAT_MOVEPROGRESSSECBE = glLivePreview.getWidth() / throwTime < 0 ? 1 : glLivePreview.getWidth() / throwTime;

            ELog.i(getClass(), "initMoveVedio......totalSec=" + throwTime + ",screenW=" + glLivePreview.getWidth() + ",be=" + DEFALUAT_MOVEPROGRESSSECBE);
        }

    }

    /**
     * 按亮度级数划分滑动步长
     */
    private void initMoveLight() {
        // One brightness unit per (view height / 255) pixels, so a 765 px tall view gives 3 px per
        // unit.
        int curL = 255;
        DEFALUAT_MOVELIGHT = glLivePreview.getHeight() / curL;
        ELog.i(getClass(), "initMoveLight......screenH=" + glLivePreview.getHeight() + ",be=" + DEFALUAT_MOVELIGHT);

    }

    public void setOnMyRelativeLongClickListener(OnMyRelativeLongClickListener onMyRelativeLongClickListener) {
        this.onMyRelativeLongClickListener = onMyRelativeLongClickListener;
    }

    public void setOnMyRelativeClickListener(OnClickListener onMyRelativeClickListener) {
        this.onMyRelativeClickListener = onMyRelativeClickListener;
    }

    public void setDuiJiangStatuChangeListener(DuiJiangStatuChangeListener duiJiangStatuChangeListener) {
        this.duiJiangStatuChangeListener = duiJiangStatuChangeListener;
    }

    /**
     * @param duiJiangStatu 对讲状态改变是通知
     */
    private void setDuiJiangStatu(int duiJiangStatu) {
        // Notifies the listener with the raw status, then shows a toast for it. Status 5
        // (available) only notifies. -1 maps to the "其他错误" text, but SHOW_ALL_TOAST_MSG skips the
        // toast when arg1 is -1, so it stays silent.
        if (duiJiangStatuChangeListener != null) {
            duiJiangStatuChangeListener.getCurDuiJiangStatu(duiJiangStatu);
        } else {
            ELog.e("MyRelativeLayout", "duiJiangStatuChangeListener==null");
        }
        String msg = null;
        switch (duiJiangStatu) {
            case 0:
                msg = "正在连接...";
                break;
            case 1:
                msg = "对讲连接成功";
                break;
            case 2:
                msg = "连接失败";
                break;
            case 3:
                msg = "对讲断开";
                break;
            case 4:
                msg = "连接失败自动断开";
                break;
            case 5:
                return;
            case 400:
                msg = "当前设备不在线.请稍后再试.";
                break;
            case 401:
                msg = "设备密码核对错误.请核实.";
                break;
            default:
                msg = "其他错误";
                break;
        }
        ELog.d("MyRelativeLayout", "....setDuiJiangStatu......");
        EMessage.obtain(mHandler, SHOW_ALL_TOAST_MSG, duiJiangStatu, msg);
    }

    public boolean adjustCanDuijiang() {
        // Uses the device's cantalk flag, reports 5 or -1, and needs mLoginInfo and a valid
        // mDeviceIndex.
        DeviceInfo info = mLoginInfo.devices.get(mDeviceIndex.get());
        boolean cantalk = info.cantalk;
        if (!cantalk) {
            setDuiJiangStatu(-1);
        } else {
            setDuiJiangStatu(5);
        }
        return cantalk;
    }

    public void setHasAudio(boolean hasAudio) {
        // Each parser type has its own audio switch, and nothing happens when no parser is
        // installed.
        if (glLivePreview.mParser instanceof EliuStreamParser) {
            ((EliuStreamParser) glLivePreview.mParser).setmHasAudio(hasAudio);
        } else if (glLivePreview.mParser instanceof AliveStreamParser) {
            ((AliveStreamParser) glLivePreview.mParser).setmHasAudio(hasAudio);
        } else if (glLivePreview.mParser instanceof AliveReplayStreamParser) {
            ((AliveReplayStreamParser) glLivePreview.mParser).setAudioPlay(hasAudio);
        } else if (glLivePreview.mParser instanceof AttendanceReplayStreamParser) {
            ((AttendanceReplayStreamParser) glLivePreview.mParser).setAudioPlay(hasAudio);
        } else if (glLivePreview.mParser instanceof AliveLocaPreviewStreamParser) {
            ((AliveLocaPreviewStreamParser) glLivePreview.mParser).setAudioPlay(hasAudio);
        }
    }

    public void openDuijiang() {
        // Toggles the intercom on a new thread because it sleeps and makes network calls. Opening
        // reports 0, mutes the stream audio of an Eliu parser when the channel has audio, waits
        // 1500 ms, and then reports 1 or 2 from openDuiJiang1.
        new Thread() {
            @Override
            public void run() {
                if (!mDuiJiangState) {
                    setDuiJiangStatu(0);
                    if (currentViewHasAudio()) {// 对讲时关闭Surfaceview的声音
                        glLivePreview.setNotBlackBg();
                        if (glLivePreview.mParser instanceof EliuStreamParser) {
                            ((EliuStreamParser) glLivePreview.mParser).setmHasAudio(false);
                        }
                    }
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (openDuiJiang1()) {
                        mDuiJiangState = true;
                        setDuiJiangStatu(1);
                    } else {
                        mDuiJiangState = false;
                        setDuiJiangStatu(2);
                    }
                } else {
                    closeDuiJiang();
                }
            }
        }.start();

    }

    /**
     * 当前视频是否有声音
     */
    private boolean currentViewHasAudio() {
        // Looks up the channel selected in DataForSqcto and treats an unknown channel as having no
        // audio.
        ChannelInfo channalNum = DataForSqcto.getInstance().getChannelInfoByCurChannelPort();
        if (channalNum == null) {
            return false;
        }
        ELog.i("currentViewHasAudio", "channalNum=" + channalNum);
        return channalNum.hasaudio;
    }

    private String createDuiJiangString(DeviceInfo info) {
        // Returns only the path; openDuiJiang1 passes the device ip and port to DuiJiangIO
        // separately.
        String urlStr = "/ChatA/";
        urlStr = urlStr + info.id + "/" + info.code + "/" + info.acode + "?";
        return urlStr;
    }

    private void parserDuiJiang(byte[] bys) {
        // Reads the fixed reply header from offsets 0, 4, 8, 12, the byte at 16, then 17 and 21.
        // The last field starts at 21, which is why openDuiJiang1 requires at least 25 bytes.
        mDuiJiangInfo.packetHeader = CommonFunc.bytesToInt(bys, 0);
        mDuiJiangInfo.commandLength = CommonFunc.bytesToInt(bys, 4);
        mDuiJiangInfo.command = CommonFunc.bytesToInt(bys, 8);
        mDuiJiangInfo.result = CommonFunc.bytesToInt(bys, 12);
        mDuiJiangInfo.format = bys[16];
        mDuiJiangInfo.fps = CommonFunc.bytesToInt(bys, 17);
        mDuiJiangInfo.framesize = CommonFunc.bytesToInt(bys, 21);

    }

    private boolean openDuiJiang1() {
        // Returns true only for result 200, after starting audio with the reply's framesize. 400
        // and 401 report their own status and other results report 1000. The caller then adds
        // status 2, so a 400 shows two toasts: the offline text and then "连接失败".
        DeviceInfo info = mLoginInfo.devices.get(mDeviceIndex.get());
        String requestStr = createDuiJiangString(info);
        byte[] bys = DuiJiangIO.getHttpBytes(info.ip, info.port, requestStr);
        if (bys != null && bys.length >= 25) {
            ELog.e("MyRelativeLayout", "duijiang Response:" + new String(bys));
            parserDuiJiang(bys);
            ELog.i(TAG, "mDuiJiangInfo=:" + mDuiJiangInfo.toString());
            if (this.mDuiJiangInfo.result == 200) {
                DuiJiangIO.start(mDuiJiangInfo.framesize);
                return true;
            } else if (this.mDuiJiangInfo.result == 400) {
                setDuiJiangStatu(400);

            } else if (this.mDuiJiangInfo.result == 401) {
                setDuiJiangStatu(401);

            } else {
                setDuiJiangStatu(1000);
            }

        } else {
            setDuiJiangStatu(2);
            ELog.e("MyRelativeLayout", "duijiang request fail");
        }
        return false;
    }

    private void closeDuiJiang() {
        // Status 3 is always reported, even when no intercom was open. Stream audio of an Eliu
        // parser is re-enabled either way.
        setDuiJiangStatu(3);
        if (mDuiJiangState) {
            mDuiJiangState = false;
            DuiJiangIO.stop();
        }
        if (glLivePreview.mParser instanceof EliuStreamParser) {
            ((EliuStreamParser) this.glLivePreview.mParser).setmHasAudio(true);// 恢复声音
        }
    }

    public void setDownLoadStatuChangeListener(DownLoadStatuChangeListener downLoadStatuChangeListener) {
        this.downLoadStatuChangeListener = downLoadStatuChangeListener;
    }

    private void setCurDownLoadStatus(int downLoadStatus) {
        // 1 starts the recording icon and toast, 3 ends it with the saved path, and 4 resets the
        // icon silently. Other values, such as the 0 and -1 sent by PLAY_STATE_CHANGED, only reach
        // the listener.
        if (downLoadStatuChangeListener == null) {
            ELog.e("MyRelativeLayout", "downLoadStatuChangeListener==null");
        } else {
            downLoadStatuChangeListener.getCurDownLoadStatus(downLoadStatus);
        }
        String msg = null;
        switch (downLoadStatus) {
            case 1:
                msg = "开始保存录像到SD卡";
                changeDownloadICon(true);
                break;
            case 3:
                msg = "保存到SD卡完成(路径：" + path_MP4 + ")";
                changeDownloadICon(false);
                break;
            case 4:
                changeDownloadICon(false);
                break;
            default:
                return;
        }
        EMessage.obtain(mHandler, SHOW_ALL_TOAST_MSG, downLoadStatus, msg);
    }

    public void changeDownloadICon(boolean isFull) {
        // Posted so the icon can be changed from any thread.
        post(() -> {
            if (isFull) {
                iv_download_mrl.setImageResource(R.drawable.iv_download_doing);
            } else {
                iv_download_mrl.setImageResource(R.drawable.iv_download_nomarl);
            }
        });

    }

    /**
     * 开始或停止保存录像
     */
    public void downLoad() {
        // Works only while playing and toggles between START_DOWNLOAD and STOP_DOWNLOAD. The stop
        // message carries arg1 -1 and arg2 1, which the handler only logs.
        if (glLivePreview != null && glLivePreview.isPlaying()) {
            if (isStore.get()) {
                EMessage.obtain(mHandler, MyRelativeLayout.STOP_DOWNLOAD, -1, 1);
            } else {
                EMessage.obtain(mHandler, START_DOWNLOAD);
            }
        }
    }

    public void setPTZStatuChangeListener(PTZStatusChangeListener statusChangeListener) {
        this.statusChangeListener = statusChangeListener;
    }

    /**
     * @param ptzStatu 云台状态
     */
    private void setCurPTZStatu(int ptzStatu) {
        // Only forwards the value; nothing happens when no PTZ listener is set.
        if (statusChangeListener != null) {
            statusChangeListener.getPTZStatus(ptzStatu);
        }
    }

    @Override
    public void nofityPlay() {
    }

    @Override
    public void updateOneSecond(float sec) {
        // Keeps the exact second for getTmpCurTime and the listener, but the seek bar gets the
        // truncated int, so 12.8 shows as 12.
        tmpCurTime = sec;
        if (onCurSecChangeListener != null) {
            onCurSecChangeListener.getVideoCurSec(sec);
        }
        EMessage.obtain(mHandler, UPDATA_SEEKBARCURTIME, (int) sec);
    }

    private int howLongReplayTime() {
        // Seconds from startTime_firstTime to endTime, using strict parsing. 10:00:00 to 10:10:00
        // gives 600000 ms and therefore 600. A parse failure, or an end that is not after the
        // start, gives 0.
        int time = 0;
        try {
            SimpleDateFormat mSDF = new SimpleDateFormat("yyyyMMddHHmmss");
            mSDF.setLenient(false);// 设置严格检查
            Date parse = mSDF.parse(startTime_firstTime);
            Date parse1 = mSDF.parse(endTime);
            long temB = parse1.getTime() - parse.getTime();
            if (temB > 0) {
                time = Long.valueOf(temB / 1000).intValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }

    public void setReplayStatuChangeListener(ReplayStatuChangeListener replayStatuChangeListener) {
        this.replayStatuChangeListener = replayStatuChangeListener;
    }

    /**
     * @param ringOrCloudReplay 1：不可用,否则0：可用
     * @param shareOrStorageRep 1：不可用,否则0：可用
     */
    private void setCurReplayStatu(int ringOrCloudReplay, int shareOrStorageRep) {
        // Both arguments use 1 for unavailable and 0 for available, and are only forwarded.
        if (replayStatuChangeListener != null) {
            replayStatuChangeListener.getCurReplayStatu(ringOrCloudReplay, shareOrStorageRep);
        }
    }

    public void setOnVediplayErrorListener(OnVediplayErrorListener onVediplayErrorListener) {
        this.onVediplayErrorListener = onVediplayErrorListener;
    }

    public void setSeekBarStyleColorID(int bg, int thumb, int progress) {
        // Takes color resource ids. The bar becomes 20 dp tall, with a rounded 10x5 px progress
        // shape and a 20 dp round thumb.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
        lp.height = UtilsPic.Dp2Px(context, 20);
        setSeekBarProgress(10, 5, progress, bg);
        setSeekBarThumb(UtilsPic.Dp2Px(context, 20), UtilsPic.Dp2Px(context, 20), thumb);

    }

    public void setSeekBarProgress(int w, int h, int progress, int bg) {
        // Layer 0 is the rounded background and layer 1 is the progress clipped from the left.
        // Both are inset 7 dp top and bottom, so on a 20 dp bar the visible track is 6 dp thick.
        GradientDrawable progressDrwb = new GradientDrawable(GradientDrawable.Orientation.BL_TR,
                new int[]{getResources().getColor(progress), getResources().getColor(progress)});
        progressDrwb.setCornerRadius(50);
        progressDrwb.setSize(w, h);
        progressDrwb.setBounds(0, 0, w, h);
        progressDrwb.setBounds(new Rect(0, 0, w, h));
        ClipDrawable front = new ClipDrawable(progressDrwb, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        GradientDrawable bgFrame =
                new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                        new int[]{getResources().getColor(bg), getResources().getColor(bg)});
        bgFrame.setCornerRadius(50);
        Drawable[] backgrounds = new Drawable[]{bgFrame, front};
        LayerDrawable layerDrawable = new LayerDrawable(backgrounds);
        layerDrawable.setLayerInset(1, 0, UtilsPic.Dp2Px(context, 7), 0,
                UtilsPic.Dp2Px(context, 7));
        layerDrawable.setLayerInset(0, 0, UtilsPic.Dp2Px(context, 7), 0,
                UtilsPic.Dp2Px(context, 7));
        seekBar.setProgressDrawable(layerDrawable);
    }

    public void setSeekBarThumb(int w, int h, int thumb) {
        // The thumb is drawn as an oval of the given size in the given color, and an offset of 0
        // keeps it inside the track at both ends.
        ShapeDrawable temThumb = new ShapeDrawable(new OvalShape());
        temThumb.setIntrinsicHeight(h);
        temThumb.setIntrinsicWidth(w);
        temThumb.setBounds(new Rect(0, 0, w, h));
        temThumb.getPaint().setColor(getResources().getColor(thumb));
        seekBar.setThumb(temThumb);
        seekBar.setThumbOffset(0);
    }

    private void getDateList(final DeviceInfo deviceInfo) {
        // Runs on a new thread, guarded by the 10 s timeout timer. If the timer already fired, the
        // response is dropped because the dialog was already hidden. Otherwise the dates are
        // parsed and the calendar popup is requested, while a null response only shows a toast.
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                ELog.e("getDateList", "getDateList  -deviceInfo ip:" + deviceInfo.ip + "--port:" + deviceInfo.port);
                String requestStr = createDateListString(deviceInfo);
                startTimeOutException();
                byte[] bytes = Response.getHttpBytes(deviceInfo.ip, deviceInfo.port, requestStr);
                boolean isTimeOutTemp = stopTimeOutException();
                if (!isTimeOutTemp) {
                    return;
                }
                mHandler.sendEmptyMessage(HIDE_PROGRESSDIALOG);
                if (bytes != null) {
                    parserDate(bytes);
                    // Both branches end in SHOW_TIMEPOP; the first successful load also sets the
                    // ready flag and clears misFirst.
                    if (misFirst) {
                        mIsReadyPlay = true;
                        if (mIsReadyPlay) {// 直接加载
                            mHandler.sendEmptyMessage(SHOW_TIMEPOP);
                        }
                        misFirst = false;
                    } else {// 直接加载
                        mHandler.sendEmptyMessage(SHOW_TIMEPOP);
                    }
                } else {
                    EMessage.obtain(mHandler, SHOW_ALL_TOAST_MSG, "获取日期列表失败");
                }
            }
        };
        Thread t = new Thread(runnable);
        t.start();
    }

    private String createDateListString(DeviceInfo deviceInfo) {
        // Relative path "/VideoDateListA/id/channelPort/code/acode?", requested against the device
        // ip and port by the caller.
        String urlStr = "/VideoDateListA/";
        urlStr = urlStr + deviceInfo.id + "/" + DataForSqcto.getInstance().getChannelPort() + "/" + deviceInfo.code
                + "/" + deviceInfo.acode + "?";
        return urlStr;

    }

    private void startTimeOutException() {
        // Cancels any earlier timer first. If the request is still running after 10 s, the task
        // hides the dialog and nulls timeOutTimer, and that null is how stopTimeOutException
        // detects the timeout.
        stopTimeOutException();
        TimerTask tast = new TimerTask() {

            @Override
            public void run() {
                hideProgressDialog();
                timeOutTimer = null;
                Log.e("MyRelativeLayout", "Request Time Out!");
            }
        };
        timeOutTimer = new Timer();
        timeOutTimer.schedule(tast, 10 * 1000);
    }

    /**
     * @return boolean  ture:请求正常返回数据；false:请求超时
     */
    private boolean stopTimeOutException() {
        // Returns true when the timer was still pending, meaning the response came in time, and
        // cancels it. false means the timeout already fired.
        if (timeOutTimer != null) {
            timeOutTimer.cancel();
            timeOutTimer = null;
            return true;
        }
        return false;
    }

    private void showProgressDialog(String value) {
        // Creates a new non-cancelable dialog each time and replaces the stored reference, so only
        // the latest dialog is dismissed by hideProgressDialog.
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage(value);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    private void parserDate(byte[] bys) {
        // The header is read from fixed offsets up to byte 20, and the quoted, comma-separated
        // dates run from byte 21 to commandLength, capped at the array length. A payload of
        // `"a","b"` loses its quotes and yields the entries a and b. Repeated calls add to the
        // existing list instead of replacing it.
        if (bys.length < 21) {
            return;
        }
        mVideoDateList.packetHeader = CommonFunc.bytesToInt(bys, 0);
        mVideoDateList.commandLength = CommonFunc.bytesToInt(bys, 4);
        mVideoDateList.command = CommonFunc.bytesToInt(bys, 8);
        mVideoDateList.result = CommonFunc.bytesToInt(bys, 12);
        mVideoDateList.deviceID = CommonFunc.bytesToInt(bys, 16);// 16-20
        mVideoDateList.channelPort = bys[20];// 20
        int datelength = Math.max(0, Math.min(mVideoDateList.commandLength, bys.length) - 21);
        String dateStr = new String(bys, 21, datelength);
        String dateString = dateStr.replaceAll("\"", "");
        StringTokenizer tokenizer = new StringTokenizer(dateString, ",");
        while (tokenizer.hasMoreElements()) {
            dateString = (String) tokenizer.nextElement();
            mVideoDateList.dateList.add(dateString);
        }
    }

    private void showTimePopView() {
        // Only one popup exists at a time. The calendar view is created once, from the date list
        // and controlBarListener, and reused.
        if (mTimePopView != null) {
            return;
        }
        if (mTimeView == null) {
            mTimeView = new CusCalendar(context, mVideoDateList.dateList);
            mTimeView.initTimeView(controlBarListener, context);
        }

        // The popup is a square whose side is the shorter screen edge, with its height at five
        // sixths of that side; a 1080x1920 screen gives 1080x900. The context must be an Activity.
        int w_h[] = UtilsPic.getwindwsWaH((Activity) context);
        int min = 0;

        if (w_h[0] > w_h[1]) {
            min = w_h[1];
        } else {
            min = w_h[0];
        }
        mTimePopView = new PopupWindow(mTimeView, min, min * 5 / 6);
        mTimePopView.setBackgroundDrawable(getResources().getDrawable(R.drawable.controlbar_bg));
        mTimePopView.showAtLocation(glLivePreview, Gravity.CENTER, 0, 0);
        mTimePopView.setFocusable(true);
    }

    OnClickListener controlBarListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The view tag must be a non-null String matching one of CusCalenderViewVButton.tags.
            // tags[0] confirms the selected date and tags[1] only closes the popup.
            String tag = (String) v.getTag();
            if (tag.equals(CusCalenderViewVButton.tags[0])) {
                hideTimePopView();
                EMessage.obtain(mHandler, SHOW_PROGRESSDIALOG);
                String date = mTimeView.getSelectDate();
                // A date missing from the fetched list shows error 1400 ("该时段没有录像.") without
                // making a request. Otherwise the video list for the current device is fetched and
                // played.
                boolean isDateExist = isDateExist(date);
                if (isDateExist) {
                    getVedioList(DataForSqcto.getInstance().getMloginInfo().devices.get(DataForSqcto.getInstance().getIndex()), date);
                } else {
                    EMessage.obtain(mHandler, ERRORMSGID, 1400);
                    mHandler.sendEmptyMessage(HIDE_PROGRESSDIALOG);
                }

            } else if (tag.equals(CusCalenderViewVButton.tags[1])) {
                hideTimePopView();
            }

        }
    };

    private void hideTimePopView() {
        // Dismisses and forgets the popup only while it is showing.
        if (mTimePopView != null && mTimePopView.isShowing()) {
            mTimePopView.dismiss();
            mTimePopView = null;
        }
    }

    private boolean isDateExist(String date) {
        // The match is exact string equality, so the calendar must return dates in the same format
        // the server sent.
        for (int i = 0; i < mVideoDateList.dateList.size(); i++) {
            if (date.compareTo(mVideoDateList.dateList.get(i)) == 0) {
                return true;
            }
        }
        return false;
    }

    private String createVideoListString(DeviceInfo deviceInfo, String date) {
        // Relative path "/VideoListA/id/channelPort/date/code/acode?", requested against the
        // device ip and port by the caller.
        String urlStr = "/VideoListA/";
        urlStr = urlStr
                + deviceInfo.id + "/"
                + DataForSqcto.getInstance().getChannelPort() + "/"
                + date + "/"
                + deviceInfo.code + "/"
                + deviceInfo.acode + "?";

        return urlStr;

    }

    public void getVedioListJust(final DeviceInfo deviceInfo, final String mCheckedDate) {
        // Fetches and parses the clip list for a date without starting playback. A timeout or a
        // null response goes to getVedioListError; a successful parse reaches the listener through
        // parserVideoList.
        new Thread() {
            @Override
            public void run() {
                String requestStr = createVideoListString(deviceInfo, mCheckedDate);
                startTimeOutException();
                byte[] bytes = Response.getHttpBytes(deviceInfo.ip, deviceInfo.port, requestStr);
                boolean isTimeout = stopTimeOutException();
                if (!isTimeout) {
                    if (onGetReplayVedioDataListListener != null) {
                        onGetReplayVedioDataListListener.getVedioListError();
                    }
                    return;
                }
                if (bytes != null) {
                    Log.e("MyRelativeLayout", "video list:" + new String(bytes));
                    parserVideoList(bytes);
                } else {
                    if (onGetReplayVedioDataListListener != null) {
                        onGetReplayVedioDataListListener.getVedioListError();
                    }
                }
            }
        }.start();
    }

    public void getVedioList(final DeviceInfo deviceInfo, final String mCheckedDate) {
        // Fetches the clip list and finds the clip that contains the time chosen in the calendar.
        // It then plays that clip from the offset between the chosen time and the clip's start,
        // and hides the dialog 1500 ms later. A timeout returns silently, because the timeout task
        // already hid the dialog.
        new Thread() {
            @Override
            public void run() {
                ELog.i("getVedioList", "getVedioList");
                String requestStr = createVideoListString(deviceInfo, mCheckedDate);
                startTimeOutException();
                byte[] bytes = Response.getHttpBytes(deviceInfo.ip, deviceInfo.port, requestStr);
                boolean isTimeout = stopTimeOutException();
                if (!isTimeout) {
                    return;
                }
                if (bytes != null) {
                    Log.e("MyRelativeLayout", "video list:" + new String(bytes));
                    parserVideoList(bytes);

                    int idPlay = getPlayVideoID(mTimeView.getSelectDateWithMS());
                    Log.e("MyRelativeLayout", "idPlay:" + idPlay);
                    if (idPlay != -1) {
                        // getPlayVideoID has just set mReplayIndex, and replayWithProgress reads
                        // mCurrentIdPlay, so this copy decides which clip plays.
                        mCurrentIdPlay = mReplayIndex;
                        mHandler.sendEmptyMessageDelayed(HIDE_PROGRESSDIALOG, 1500);
                        Log.e("MyRelativeLayout", "start play the video:" + idPlay
                                        + "-size:" + mVideoList.videolist.size());
                        int seekTime = (int) CommonFunc.compare_date(mTimeView.getSelectDateWithMS(),
                                mVideoList.videolist.get(mReplayIndex).begindatetime);
                        replayWithProgress(seekTime);
                    } else {
                        EMessage.obtain(mHandler, ERRORMSGID, 1400);
                        mHandler.sendEmptyMessage(HIDE_PROGRESSDIALOG);
                    }

                } else {
                    EMessage.obtain(mHandler, ERRORMSGID, 1400);
                    mHandler.sendEmptyMessage(HIDE_PROGRESSDIALOG);
                }
            }
        }.start();
    }

    private void replayWithProgress(int seekTime) {
        // Always uses the first channel of the current device and the clip at mCurrentIdPlay. The
        // request line is "GET /VideoPlayE/devId/clipId/seek/tottime/code/acode? HTTP/1.1"
        // followed by a blank line. Only an EliuStreamParser receives it and starts.
        DeviceInfo devInfo = DataForSqcto.getInstance().getMloginInfo().devices.get(DataForSqcto.getInstance().getIndex());
        VideoList.VideoInfo videoInfo = mVideoList.videolist.get(mCurrentIdPlay);
        ChannelInfo playInfo = devInfo.channels.get(0);
        String requestInfo = String.format("GET /VideoPlayE/%s/%s/%s/%s/%s/%s? HTTP/1.1\r\n\r\n",
                devInfo.id,
                videoInfo.id,
                seekTime,
                videoInfo.tottime,
                devInfo.code,
                devInfo.acode);
        Log.e("MyRelativeLayout", "requestInfo:" + requestInfo);

        CamProperty param = new CamProperty(Integer.parseInt(devInfo.id),
                0,
                Integer.parseInt(playInfo.channelport),
                playInfo.hasaudio,
                devInfo.code,
                devInfo.acode,
                devInfo.ip,
                Integer.parseInt(devInfo.port),
                devInfo.channels.get(0).thumbsName,
                "",
                "",
                (short) 0,
                CamProperty.TYPE_PLAY.REPLAY_LOCATION_OLDPROCOTOL);
        // The properties are built for the old protocol, but the parser is chosen from the current
        // play field.
        glLivePreview.setPreviewParser(decode_num, param, this, play, onStopVideoCompleteListener);
        if (glLivePreview.mParser instanceof EliuStreamParser) {
            ((EliuStreamParser) glLivePreview.mParser).setReplayString(requestInfo);
            glLivePreview.start();// 开始播放
        }
    }

    public boolean isWithOutOpenTime() {
        ELog.i("sendRequest", "sendRequest  .isWithOutOpenTime()=" + withOutOpenTime);
        return withOutOpenTime;
    }

    public void setWithOutOpenTime(boolean withOutOpenTime) {
        this.withOutOpenTime = withOutOpenTime;
        ELog.i("sendRequest", "sendRequest  .setWithOutOpenTime()=" + withOutOpenTime);
    }

    private void parserVideoList(byte[] bys) {
        // A reply shorter than 31 bytes gives an empty clip list. Longer replies carry a header, a
        // 10-character date at byte 21, and the clip records from byte 31 to commandLength. The
        // listener hears about the result in both cases and may receive null from createVideoList.
        if (bys.length < 31) {
            mVideoList.videolist = new Vector<VideoList.VideoInfo>();
        } else {
            mVideoList.packetHeader = CommonFunc.bytesToInt(bys, 0);
            mVideoList.commandLength = CommonFunc.bytesToInt(bys, 4);
            mVideoList.command = CommonFunc.bytesToInt(bys, 8);
            mVideoList.result = CommonFunc.bytesToInt(bys, 12);
            mVideoList.deviceID = CommonFunc.bytesToInt(bys, 16);// 16-20
            mVideoList.channelPort = bys[20];// 20
            mVideoList.videodate = new String(bys, 21, 10);
            int listLength = Math.max(0, Math.min(mVideoList.commandLength, bys.length) - 31);
            String str = new String(bys, 31, listLength);
            mVideoList.videolist = createVideoList(str);
        }

        if (onGetReplayVedioDataListListener != null) {
            onGetReplayVedioDataListListener.getVedioList(mVideoList.videolist);
        }

    }

    private int getPlayVideoID(String mSelectDate) {
        // Returns the id of the first clip for which compare_date is positive against its begin
        // time and negative against its end time, and records that clip's index in mReplayIndex.
        // The id must be numeric; -1 means no list or no matching clip.
        if (mVideoList.videolist == null) {
            return -1;
        }
        ELog.i("getPlayVideoID", "mVideoList.videolist.size()=" + mVideoList.videolist.size());
        for (int i = 0; i < mVideoList.videolist.size(); i++) {
            long offsets = CommonFunc.compare_date(mSelectDate, mVideoList.videolist.get(i).begindatetime);
            long offsete = CommonFunc.compare_date(mSelectDate, mVideoList.videolist.get(i).enddatetime);
            Log.e("MyRelativeLayout", "time:" + mSelectDate + "beginTime:" + mVideoList.videolist.get(i).begindatetime + "endTime:" + mVideoList.videolist.get(i).enddatetime + "begin_offset:" + offsets + ";end_offset:" + offsete);
            if (offsets > 0 && offsete < 0) {
                mReplayIndex = i;
                return Integer.valueOf(mVideoList.videolist.get(i).id);
            }
        }
        return -1;
    }

    private Vector<VideoList.VideoInfo> createVideoList(String videolist) {
        // The reply lists JSON objects separated by commas without brackets, so `{..},{..}` is
        // wrapped into `[{..},{..}]` before parsing. The literal ["FALSE"] reply and null input
        // give null. A JSON error returns the clips parsed before it.
        Vector<VideoList.VideoInfo> listInfo = new Vector<VideoList.VideoInfo>();
        if (videolist == null) {
            return null;
        }
        if (videolist.equalsIgnoreCase("[\"FALSE\"]\n")) {
            return null;
        }
        String modifiedStr = "[" + videolist + "]";

        JSONArray arry = null;
        try {
            arry = new JSONArray(modifiedStr);
            for (int i = 0; i < arry.length(); i++) {
                JSONObject obj = arry.getJSONObject(i);
                VideoList owner = new VideoList();
                VideoList.VideoInfo info = owner.new VideoInfo();
                info.id = obj.getString("id");
                info.begindatetime = obj.getString("begindatetime");
                info.enddatetime = obj.getString("enddatetime");
                info.begintime = obj.getString("begintime");
                info.endtime = obj.getString("endtime");
                info.tottime = obj.getString("tottime");
                listInfo.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listInfo;
    }

    public void setOnStartVedioListener(OnStartVideoListener onStartVedioListener) {
        this.onStartVedioListener = onStartVedioListener;
    }

    /**
     * 视频开始播放时回调
     */
    public void setOnStartVideo2StopListener(OnStartVideoListener onStartVideo2StopListener) {
        // Receives the no-argument startVideo callback when a parser reports that video has
        // started.
        OnStartVideo2StopListener = onStartVideo2StopListener;
    }

    @Override
    public void startVideo() {
        // Parser callback when frames start: it hides the spinner and the error text, shows the
        // menu, and then tells both start listeners, passing the device index to the second.
        ELog.i(getClass(), "startVideo");
        EMessage.obtain(mHandler, HIDDEN_PROGRESSBAR);
        EMessage.obtain(mHandler, HIDDEN_ERROR_MSG);
        EMessage.obtain(mHandler, SHOW_PLAYMENU);
        if ((OnStartVideo2StopListener != null)) {
            OnStartVideo2StopListener.startVideo();
        }
        if (onStartVedioListener != null) {
            onStartVedioListener.startVideo(mDeviceIndex.get());
        }
    }

    public OnPlayStateChangeListener getOnPlayStateChangeListener() {
        return onPlayStateChangeListener;
    }

    public void setOnPlayStateChangeListener(OnPlayStateChangeListener onPlayStateChangeListener) {
        this.onPlayStateChangeListener = onPlayStateChangeListener;
    }

    @Override
    public void getCurPlayState(StreamParser.PLAY_STATE curState) {
        EMessage.obtain(mHandler, PLAY_STATE_CHANGED);
    }

    @Override
    public void startVideo(int index) {
    }

    public void setOnGetReplayVedioDataListListener(OnGetReplayVedioDataListListener onGetReplayVedioDataListListener) {
        this.onGetReplayVedioDataListListener = onGetReplayVedioDataListListener;
    }

    public void setOnDeviceChangeListener(OnDeviceChangeListener onDeviceChangeListener) {
        this.onDeviceChangeListener = onDeviceChangeListener;
    }

    public void setOnAutoAction2ClickErrorTextListener(OnAutoAction2ClickErrorTextListener onAutoAction2ClickErrorTextListener, Map<Integer, String> autoErrorCodeMap) {
        // The previous map is cleared in place before the new one is stored. Passing the same
        // non-empty map instance again therefore leaves it empty, and a caller who keeps the old
        // map sees it emptied.
        if (this.autoErrorCodeMap != null && !this.autoErrorCodeMap.isEmpty()) {
            this.autoErrorCodeMap.clear();
            this.autoErrorCodeMap = null;
        }
        this.autoErrorCodeMap = autoErrorCodeMap;
        this.onAutoAction2ClickErrorTextListener = onAutoAction2ClickErrorTextListener;
    }

    public void setOnMyRelativeLayoutVisibleChangeListener(OnMyRelativeLayoutVisibleChangeListener onMyRelativeLayoutVisibleChangeListener) {
        this.onMyRelativeLayoutVisibleChangeListener = onMyRelativeLayoutVisibleChangeListener;
    }

    public void setUpdateSeekBarWithFrameInfoListener(UpdateSeekBarWithFrameInfoListener updateSeekBarWithFrameInfoListener) {
        this.updateSeekBarWithFrameInfoListener = updateSeekBarWithFrameInfoListener;
    }

    public boolean isHiddenallMenu() {
        return isHiddenallMenu;
    }

    public void setHiddenallMenu(boolean isHiddenallMenu) {
        this.isHiddenallMenu = isHiddenallMenu;
    }

    public interface OnGetReplayVedioDataListListener {
        void getVedioList(Vector<VideoList.VideoInfo> mVideoList);

        void getVedioListError();
    }

    public interface OnPlayOrPauseChangedListener {
        void isPlayNow();

        void isPauseNow();
    }

    public interface OnAutoAction2ClickErrorTextListener {
        void OnAutoClickError(int errorCode, String errorMessage);
    }

    public interface OnDeviceChangeListener {
        void deviceChange(int deviceIndex, int channelIndex);
    }

    public interface OnChangeProgressOrVoiceListener {
        void onChangeProgressDoing(int sec);

        void onChangeProgressComplete();
    }

    public interface OnCurSecChangeListener {
        void getVideoCurSec(float curSecT);
    }

    public void setOnCurSecChangeListener(OnCurSecChangeListener onCurSecChangeListener) {
        this.onCurSecChangeListener = onCurSecChangeListener;
    }

    public interface OnStartLocaBySeekListener {
        void onStartSec(int sec);
    }

    public void setOnStartLocaBySeekListener(OnStartLocaBySeekListener onStartLocaBySeekListener) {
        this.onStartLocaBySeekListener = onStartLocaBySeekListener;
    }

    public boolean isForbidStart() {
        return isForbidStart;
    }

    public void setForbidStart(boolean isForbidStart) {
        this.isForbidStart = isForbidStart;
    }

    public void setOnGetCurSeekMixListener(OnGetCurSeekMixListener onGetCurSeekMixListener) {
        this.onGetCurSeekMixListener = onGetCurSeekMixListener;
    }

    public interface OnGetCurSeekMixListener {
        boolean isSeek();

        int getCurSeek();
    }

    public void setOnPlayOrPauseChangedListener(OnPlayOrPauseChangedListener onPlayOrPauseChangedListener) {
        this.onPlayOrPauseChangedListener = onPlayOrPauseChangedListener;
    }

    public float getTmpCurTime() {
        return tmpCurTime;
    }

    public void setGetCurVideoWitdhAndHeightListener(OnGetCurVideoWidthAndHeightListener getCurVideoWitdhAndHeightListener) {
        glLivePreview.setCurVideoWidthAndHeightListener(getCurVideoWitdhAndHeightListener);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1,
                            MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * Static and holding the layout only weakly, so queued messages do not keep a discarded layout
     * alive; messages arriving after it is collected are dropped. The no-argument Handler
     * constructor binds to the looper of the thread that builds the view.
     */
    public static class MyHandler extends Handler {
        private WeakReference<MyRelativeLayout> weakReference;

        MyHandler(MyRelativeLayout relativeLayout) {
            super();
            this.weakReference = new WeakReference<>(relativeLayout);
        }

        @Override
        public void handleMessage(Message msg) {
            final MyRelativeLayout thisLayout = weakReference.get();
            if (thisLayout == null) {
                return;
            }
            switch (msg.what) {
                case SHOW_PROGRESSBAR:
                    // Showing the spinner always hides the error text, so the two never appear
                    // together.
                    thisLayout.bar.setVisibility(View.VISIBLE);
                    EMessage.obtain(thisLayout.mHandler, HIDDEN_ERROR_MSG);
                    break;
                case HIDDEN_PROGRESSBAR:
                    thisLayout.bar.setVisibility(View.GONE);
                    break;
                case HIDDEN_ERROR_MSG:
                    thisLayout.errorText.setVisibility(View.GONE);
                    break;
                case DEVICE_CHANGE: {
                    // Builds the reload: it shows the spinner and resets the preview's saved flag
                    // and frame index before deviceChange. arg1 -1 means a full stop of the
                    // previous stream.
                    if (thisLayout.isForbidStart) {
                        return;
                    }
                    thisLayout.mHandler.sendEmptyMessage(SHOW_PROGRESSBAR);
                    thisLayout.glLivePreview.setSaved(false);
                    thisLayout.glLivePreview.setFrameIndex20();
                    thisLayout.deviceChange(msg.arg1);

                }
                break;
                case SHOW_ALL_TOAST_MSG: {
                    String msg1 = (String) msg.obj;
                    // Any toast disables the play button until PLAY_STATE_CHANGED or the
                    // error-hide timer enables it again. A null text shows the network-failure
                    // toast, and arg1 -1 suppresses the toast.
                    thisLayout.playBtn.setEnabled(false);
                    if (msg1 == null) {
                        Toast.makeText(thisLayout.context, "网络连接失败", Toast.LENGTH_SHORT).show();
                    } else if (msg.arg1 != -1) {
                        Toast.makeText(thisLayout.context, msg1, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case START_DOWNLOAD:
                    // Nothing happens without path_Store. Otherwise the directory is created if
                    // needed and the file becomes "<dir>/<name_mp4>_<current millis>.mp4", so each
                    // recording gets a new name.
                    if (thisLayout.path_Store != null) {
                        File store = new File(thisLayout.path_Store);
                        if (!store.exists()) {
                            store.mkdirs();
                        }
                        thisLayout.path_MP4 = store.getAbsolutePath() + File.separator
                                + thisLayout.name_mp4
                                + "_"
                                + (System.currentTimeMillis() + ".mp4");
                        ELog.i("START_DOWNLOAD", "path_MP4=" + thisLayout.path_MP4);
                        thisLayout.setCurDownLoadStatus(1);
                        thisLayout.isStore.set(true);
                    }
                    break;
                case STOP_DOWNLOAD:
                    ELog.i("STOP_DOWNLOAD", "msg.arg1=" + msg.arg1 + "msg.arg2=" + msg.arg2);
                    // Clears the flag, reports status 3, which shows the saved path, and passes
                    // the file to Tools.updataGallery.
                    thisLayout.isStore.set(false);
                    thisLayout.setCurDownLoadStatus(3);

                    Tools.updataGallery(thisLayout.context, thisLayout.path_MP4, false);
                    break;
                case DOWNLOAD_ERROR:
                    thisLayout.isStore.set(false);
                    thisLayout.setCurDownLoadStatus(4);
                    Toast.makeText(thisLayout.context, "初始化录像保存参数失败", Toast.LENGTH_SHORT).show();
                    break;
                case SHOW_PROGRESSDIALOG:
                    thisLayout.showProgressDialog("正在加载");
                    break;
                case HIDE_PROGRESSDIALOG:
                    thisLayout.hideProgressDialog();

                    break;
                case SHOW_TIMEPOP:
                    thisLayout.showTimePopView();

                    break;
                case ERRORMSGID:
                    // A String in obj overrides the code text for both the listener and the
                    // screen. Without it, positive codes use the table, codes below -2000 must be
                    // in autoErrorCodeMap or this throws, and all others (0 down to -2000) show
                    // the undefined-code text. In debug mode a mapped -2001 with text X shows
                    // "X[-2001]".
                    if (thisLayout.onVediplayErrorListener != null) {
                        if (msg.obj == null) {
                            thisLayout.onVediplayErrorListener.getError(thisLayout.mDeviceIndex.get(), msg.arg1,
                                    thisLayout.getAllErrorMsgByCode(msg.arg1));
                        } else {
                            thisLayout.onVediplayErrorListener.getError(thisLayout.mDeviceIndex.get(), msg.arg1,
                                    (String) msg.obj);
                        }

                    }
                    thisLayout.curAutoError = msg.arg1;
                    ELog.i("ERRORMSGID", "ERRORMSGID=" + thisLayout.curAutoError + ",msg.obj=" + msg.obj);
                    if (msg.obj == null) {
                        if (msg.arg1 > 0) {
                            String errorString = thisLayout.getAllErrorMsgByCode(msg.arg1);
                            thisLayout.errorText.setText(errorString);

                        } else if (msg.arg1 < -2000) {
                            if (thisLayout.autoErrorCodeMap == null || thisLayout.autoErrorCodeMap.isEmpty()
                                    || thisLayout.autoErrorCodeMap.get(msg.arg1) == null) {
                                throw new RuntimeException("autoErrorCodeMap is not allow null or Illegal autoErrorCode(<0)");
                            }
                            String errorString = thisLayout.autoErrorCodeMap.get(msg.arg1);
                            if (thisLayout.isDeBug) {
                                errorString += "[" + msg.arg1 + "]";
                            }
                            thisLayout.errorText.setText(errorString);

                        } else {
                            String errorString = String.format("未定义的错误码[ %s ]", msg.arg1);
                            thisLayout.errorText.setText(errorString);
                        }

                    } else {
                        thisLayout.errorText.setText((String) msg.obj);
                    }
                    // After any error the text is shown, the controls are reported disabled, and
                    // the spinner and play menu are hidden, so the error text is the only thing on
                    // screen.
                    EMessage.obtain(thisLayout.mHandler, SHOW_ERROR_MSG);
                    thisLayout.setAllBtnDisable(msg.arg1);
                    thisLayout.mHandler.sendEmptyMessage(HIDDEN_PROGRESSBAR);
                    EMessage.obtain(thisLayout.mHandler, HIDDEN_PLAYMENU);
                    break;
                case DEVICEISONLINE:
                    // Reached only after a successful online check, so mLoginInfo and the
                    // DataForSqcto selection are already set.
                    thisLayout.setSinglePreviewStart(thisLayout.play);

                    break;
                case DEVICE_CHANGE_ALIVE: {
                    // Resume, seek and retry messages carry no domain and reuse ssDomain. Without
                    // any domain, the last error is shown again and the auto-action runs instead
                    // of a start.
                    thisLayout.glLivePreview.setFrameIndex20();
                    if (msg.obj != null) {
                        thisLayout.ssDomain = (SSDomain) msg.obj;
                    }
                    if (thisLayout.ssDomain == null) {
                        EMessage.obtain(thisLayout.mHandler, ERRORMSGID, thisLayout.curAutoError);
                        thisLayout.clickError();
                        return;
                    }
                    thisLayout.mHandler.sendEmptyMessage(SHOW_PROGRESSBAR);
                    thisLayout.deviceChangeAlive(thisLayout.ssDomain, msg.arg1, msg.arg2);
                }
                break;
                case DEVICE_CHANGE_LOCA_PARTS: {
                    thisLayout.deviceChangeLocaParts((AliveLocaVideoDomain) msg.obj, msg.arg1);
                }
                break;
                case REPLAYBY_OLD_PROCOTOL: {
                    // Shows the menu and the loading dialog, then fetches the date list for the
                    // device selected in DataForSqcto.
                    EMessage.obtain(thisLayout.mHandler, SHOW_PLAYMENU);
                    thisLayout.mHandler.sendEmptyMessage(SHOW_PROGRESSDIALOG);
                    thisLayout.getDateList(DataForSqcto.getInstance().getMloginInfo().devices.get(DataForSqcto.getInstance().getIndex()));
                }
                break;
                case SHOW_HIDDEN_DEFALUTPLAYBNT:
                    thisLayout.playBtn.setVisibility(msg.arg1 == View.GONE ? View.GONE : View.VISIBLE);
                    break;
                case PLAY_STATE_CHANGED: {
                    ELog.i("PLAY_STATE_CHANGED", "playBtn=" + String.valueOf(thisLayout.playBtn));
                    // Playing enables the download button and the seek bar and shows the pause
                    // icon. Anything else shows the play icon, disables them, and ends an active
                    // recording so the file is closed when playback stops.
                    thisLayout.playBtn.setEnabled(true);
                    if (thisLayout.glLivePreview.isPlaying()) {
                        thisLayout.setCurDownLoadStatus(0);
                        thisLayout.playBtn.setImageResource(thisLayout.btn_id_pause);
                        thisLayout.iv_download_mrl.setEnabled(true);
                        thisLayout.seekBar.setSeekabled(true);
                        if (null != thisLayout.onPlayOrPauseChangedListener) {
                            thisLayout.onPlayOrPauseChangedListener.isPlayNow();
                        }
                    } else {
                        thisLayout.setCurDownLoadStatus(-1);
                        thisLayout.iv_download_mrl.setEnabled(false);
                        thisLayout.playBtn.setImageResource(thisLayout.btn_id_play);
                        thisLayout.seekBar.setSeekabled(false);
                        if (null != thisLayout.onPlayOrPauseChangedListener) {
                            thisLayout.onPlayOrPauseChangedListener.isPauseNow();
                        }
                        if (thisLayout.isStore.get()) {// 停止播放时结束录像保存
                            EMessage.obtain(thisLayout.mHandler, STOP_DOWNLOAD, -1, 1);
                        }
                    }
                }
                break;
                case SHOW_PLAYMENU:
                    // H264 mode never shows the play menu.
                    if (thisLayout.play == CamProperty.TYPE_PLAY.H264) {
                        return;
                    }
                    thisLayout.playBtn.setVisibility(View.VISIBLE);
                    ELog.i("SHOW_PLAYMENU", "play=" + String.valueOf(thisLayout.play));
                    thisLayout.showPlayMenu();
                    break;
                case HIDDEN_PLAYMENU:
                    thisLayout.playBtn.setVisibility(View.GONE);
                    thisLayout.replayMenu.setVisibility(View.GONE);
                    thisLayout.timeChange.setVisibility(View.GONE);
                    break;
                case SHOW_ERROR_MSG:
                    // Only one hide timer exists at a time, and it is nulled when it fires. After
                    // 6000 ms it hides the error, shows the menu and enables the play button on
                    // the UI thread, which requires an Activity context.
                    thisLayout.errorText.setVisibility(View.VISIBLE);
                    if (thisLayout.hiddenError == null) {
                        thisLayout.hiddenError = new Timer();
                        thisLayout.hiddenError.schedule(new TimerTask() {

                            @Override
                            public void run() {
                                if (thisLayout.context instanceof Activity) {
                                    ((Activity) thisLayout.context).runOnUiThread(() -> {
                                        EMessage.obtain(thisLayout.mHandler, HIDDEN_ERROR_MSG);
                                        EMessage.obtain(thisLayout.mHandler, SHOW_PLAYMENU);
                                        thisLayout.playBtn.setEnabled(true);
                                        thisLayout.hiddenError = null;
                                    });
                                }
                            }
                        }, DEFAULT_ERRORMISSTIME);
                    }
                    break;
                case FAST_VISIBLE_CHANGE_VIEW:
                    // arg1 1 selects the fast-forward icon and 0 the rewind icon.
                    thisLayout.changeViewFast(msg.arg1 == 1);
                    break;

                case FAST_GONE_CHANGE_VIEW:
                    thisLayout.ll_fast_mrl.setVisibility(View.GONE);
                    thisLayout.ll_voice_mrl.setVisibility(View.GONE);
                    break;
                case VOICE_VISIBLE_CHANGE_VIEW:
                    thisLayout.changeVoice(msg.arg1, msg.arg2);

                    break;
                case LIGHT_VISIBLE_CHANGE_VIEW:
                    thisLayout.changeLight(msg.arg1, msg.arg2);
                    break;
                case UPDATA_SEEKBARCURTIME:
                    thisLayout.updataSeekBarAndCurTime(msg.arg1);
                    break;
                case HIDDEN_ALLMENU:
                    // Does nothing while hiding is forbidden. In debug mode the bar stays visible,
                    // but the listener is still told INVISIBLE.
                    if (!thisLayout.isForbidHiddenAllMenu) {
                        ELog.i("showPlayMenu", "showPlayMenu");
                        if (!thisLayout.isDeBug) {
                            thisLayout.ll_allmenu_mrl.setAnimation(AnimationUtils.loadAnimation(thisLayout.context, R.anim.slide_down_out));
                            thisLayout.ll_allmenu_mrl.setVisibility(View.GONE);
                        }
                        if (null != thisLayout.onMyRelativeLayoutVisibleChangeListener) {
                            thisLayout.onMyRelativeLayoutVisibleChangeListener.onMRLVisibleChange(View.INVISIBLE);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

}

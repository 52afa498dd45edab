/*
 * Captures camera preview frames, optionally saves stills as JPEG, and encodes recorded frames to
 * H.264 through the native AVCEncode encoder. initViewValuse asks for storage, camera and audio
 * permissions, and once they are granted the camera is opened, its preview size fixed to
 * videoWidth x videoHeight (possibly swapped), and the SurfaceView prepared. surfaceChanged starts
 * a buffered preview whose frames arrive in onPreviewFrame. There, photo requests are served, the
 * frame rate is throttled against the audio backlog, and encoded data goes to the abstract
 * getFrameData. The encoder handle in initialize is created on the first recorded frame and
 * destroyed on the first frame after recording stops. Touches drive pinch zoom and tap-to-focus.
 */
package com.bririrel.jsx;

import android.Manifest;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.activity.BaseActivity;

import com.welnorel.AVCEncode;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.enums.AliveRecorderStopType;
import com.bririrel.jsx.interfaces.Const;
import com.bririrel.jsx.interfaces.OnLiveRecorderErrorListener;
import com.bririrel.jsx.interfaces.OnRecorderStatusChangedListener;
import com.bririrel.jsx.interfaces.OnRecorderStopListener;
import com.bririrel.jsx.server.MyCamera;
import com.bririrel.jsx.server.YV122NV21Convertor;
import com.bririrel.jsx.tools.Tools;
import cn.com.zalrifen.utils.services.PermissionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Abstract base: subclasses supply the bitrate value, the UI handler, the sink for encoded frames,
 * file naming and the audio backlog size used for throttling.
 */
public abstract class RecorderActivity extends BaseActivity implements
        SurfaceHolder.Callback, View.OnTouchListener,
        OnLiveRecorderErrorListener, OnRecorderStopListener, OnRecorderStatusChangedListener, Camera.PreviewCallback {

    @BindView(R.id.tv_fps_aliverecord)
    protected TextView tv_fps_aliverecord;
    @BindView(R.id.tv_time_aliverecord)
    protected TextView tv_time_aliverecord;
    @BindView(R.id.tv_log_aliverecord)
    protected TextView tv_log_aliverecord;
    @BindView(R.id.iv_networkstate_aliverecord)
    protected ImageView iv_networkstate_aliverecord;
    @BindView(R.id.ll_back_aliverecord)
    protected LinearLayout ll_back_aliverecord;
    @BindView(R.id.ll_main_aliverecord)
    protected LinearLayout ll_main_aliverecord;
    @BindView(R.id.iv_play_aliverecord)
    protected ImageView iv_play_aliverecord;
    @BindView(R.id.iv_fouse_aliverecord)
    protected ImageView iv_fouse_aliverecord;
    @BindView(R.id.iv_screen_aliverecord)
    protected ImageView iv_screen_aliverecord;


    /**
     * Photo request flag set from the UI thread and consumed once by the next preview frame on the
     * camera callback thread.
     */
    private static boolean isTakePhoto;
    /**
     * Counter appended to photo file names so several shots taken within the same second get
     * distinct names.
     */
    private int hadShootImageNum;
    private SurfaceView mSurfaceView;
    private SurfaceHolder holder;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * True while recording; onPreviewFrame encodes only while this is set and tears the encoder
     * down once it is cleared.
     */
    protected boolean mMediaRecorderRecording = false;
    /**
     * When true, the first recorded frame is written as a JPEG image through getYUV2Image instead
     * of being encoded.
     */
    protected static boolean isWrite2SD;
    /**
     * Pending task that hides the focus indicator; replaced on every autofocus result so the
     * one-second countdown restarts.
     */
    private Timer timer_fouseView = null;
    /**
     * Message codes posted to getHandler(): FPS_NUM carries the measured frame rate, the other two
     * show or hide the focus indicator.
     */
    protected static final int FPS_NUM = 0x0b;// 设置FPS
    protected static final int SHOW_FOUSEVIEW = 0x09;
    protected static final int HIDDEN_FOUSEVIEW = 0x0a;

    /**
     * Selects the preview format (NV21 when true, YV12 otherwise); it also sets the callback
     * buffer size, whether snapshots need conversion, and the last encoder init flag.
     */
    protected boolean USE_NV21 = false;

    /**
     * Target frame width; initCamera and initVideoSize may swap it with videoHeight, and the swap
     * persists in these static fields.
     */
    public static short videoWidth = 1280;

    public static short videoHeight = 720;

    /**
     * Upper bound for the adaptive frame rate curFps and the rate passed to the encoder.
     */
    public static byte videoRate = 25;

    private Camera camera = null;
    /**
     * Finger distance recorded at the second touch-down, used as the reference for pinch scale.
     */
    private float oldDist;

    PointF mid = new PointF();
    /**
     * Pinch state: ZOOM only after a second finger lands more than 20 px from the first, reset to
     * NONE when a finger lifts.
     */
    private int touchMode = 0;
    private int NONE = 0;
    private int ZOOM = 1;
    /**
     * Native encoder handle; 0 means no encoder exists, so it doubles as the initialized flag.
     */
    protected AtomicLong initialize = new AtomicLong(0);
    /**
     * Cleared after the first recorded frame has been saved as an image, so only one image is
     * taken per recording.
     */
    protected boolean isFirstFrame = true;
    /**
     * Output buffer for one encoded frame; EncodeOneFrame writes into it and returns the length
     * used.
     */
    private byte[] outBuf = new byte[1024 * 1024];
    private MyAutoFocusCallback autoFocusCallback;
    List<Camera.Size> supportVideoSizes;
    /**
     * Preview size read lazily on the first recorded frame and compared once against videoWidth
     * and videoHeight.
     */
    Camera.Size size;

    /**
     * Screen-dim wake lock created in initView; acquired in onStart and released in onStop so the
     * screen stays on while visible.
     */
    private PowerManager.WakeLock wl;

    @Override
    public void onStart() {
        super.onStart();
        // Relies on initView having created wl before the activity starts.
        wl.acquire();
    }

    @Override
    public void onStop() {
        super.onStop();
        wl.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground stops any recording, tagged with the ONPAUSE reason.
        recorderStatusChange(RECORDER_STATUS.STOP, AliveRecorderStopType.ONPAUSE);
    }


    @Override
    public void onMySaveInstanceState(Bundle outState) {
    }

    @Override
    protected void setStatusAndNavBar() {
        defaultCanLanscapeStatusBar();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Views must be bound before the wake lock and focus callback are set up, since later
        // steps use the bound fields.
        setContentView(R.layout.activity_aliverecord);
        ButterKnife.bind(this);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "net.majorkernelpanic.spydroid.wakelock");
        autoFocusCallback = new MyAutoFocusCallback();
    }

    /**
     * If the permission check succeeds right away, the camera is opened without starting the
     * preview; surfaceChanged starts it once the surface exists.
     */
    @Override
    public void initViewValuse() {
        super.initViewValuse();
        if (PermissionUtil.requestPerssions(getMyActivity(), 1,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            hadPermission(false);
        }
    }

    /**
     * Opens and configures the camera and the SurfaceView on the UI thread; the camera == null
     * guard prevents a second opening. isStartNow starts the preview directly, as when permissions
     * arrive after the surface may already exist.
     */
    private void hadPermission(boolean isStartNow) {
        runOnUiThread(() -> {
            if (camera == null) {
                initCamera();
                SurfaceHolder holder = InitSurfaceView();
                if (isStartNow) {
                    startPreview(holder);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionUtil.OnRequestPermissionsResultCallbacks() {

            @Override
            public void onPermissionsGranted(int i, List<String> list, boolean isAllGranted) {
                ELog.i("PermissionUtil", "onPermissionsGranted : isAllGranted :" + isAllGranted);
                if (isAllGranted) {
                    // Only a full grant proceeds; a partial grant leaves the camera closed.
                    hadPermission(true);
                }
            }

            @Override
            public void onPermissionsDenied(int i, List<String> list, boolean b) {
                // Any denial posts message 0x0d to the parent handler, releases the camera and
                // closes the screen.
                EMessage.obtain(parentHandler, 0x0d);
                releaseCamare();
                finishByUI();
            }
        });
    }

    @Override
    public void setOnclick() {
        // Starts in NORMAL status with the network state icon hidden.
        recorderStatusChange(RECORDER_STATUS.NORMAL, null);
        iv_networkstate_aliverecord.setVisibility(View.GONE);
        ll_back_aliverecord.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithClick();
            }
        });
        iv_screen_aliverecord.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        tv_time_aliverecord.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_main_aliverecord.getVisibility() == View.GONE) {
                    ll_main_aliverecord.setAnimation(AnimationUtils.loadAnimation(RecorderActivity.this, R.anim.slide_up_in_buttom));
                    ll_main_aliverecord.setVisibility(View.VISIBLE);
                } else {
                    ll_main_aliverecord.setAnimation(AnimationUtils.loadAnimation(RecorderActivity.this, R.anim.slide_down_out_buttom));
                    ll_main_aliverecord.setVisibility(View.GONE);
                }
            }
        });
        iv_play_aliverecord.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounce: a toggle is accepted only if more than 2000 ms have passed since the
                // last accepted one; startT starts at 0, so the first click always passes.
                long nowT = System.currentTimeMillis();
                if (nowT - startT > 2000) {
                    if (!mMediaRecorderRecording) {
                        recorderStatusChange(RECORDER_STATUS.PREPARE, null);
                    } else {
                        recorderStatusChange(RECORDER_STATUS.STOP, AliveRecorderStopType.CLICK);
                    }
                    startT = nowT;
                }
            }
        });
    }

    /**
     * Only raises the flag; the next preview frame performs the capture in handlePreviewFrame.
     */
    protected void takePhoto() {
        isTakePhoto = true;
    }

    /**
     * 初始化SurfaceView
     */
    private SurfaceHolder InitSurfaceView() {
        // Setup runs only once; later calls return null, so callers get a holder only on the first
        // call.
        if (mSurfaceView == null) {
            mSurfaceView = (SurfaceView) findViewById(R.id.msv_aliverecord);
            SurfaceHolder localSurfaceHolder = mSurfaceView.getHolder();
            localSurfaceHolder.addCallback(this);
            // PUSH_BUFFERS is the surface type used for camera preview on older Android versions.
            localSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            mSurfaceView.setOnTouchListener(this);
            return localSurfaceHolder;
        }
        return null;
    }


    @Override
    public void childResume() {

    }

    /**
     * Caches the instance from MyCamera; when none can be had, the screen reports an error and
     * finishes, and null is returned.
     */
    private Camera getCamera() {
        if (camera == null) {
            camera = MyCamera.getCameraInstance();
        }
        if (camera == null) {
            NotSupportAlive("\u65e0\u6cd5\u8fde\u63a5\u6444\u50cf\u5934,\u8bf7\u68c0\u67e5\u662f\u5426\u7ed9\u4e88\u6743\u9650");
        }
        return camera;
    }

    /**
     * 初始化Camera
     */
    private boolean initCamera() {
        // Configures preview format, landscape orientation and a preview size equal to videoWidth
        // x videoHeight, swapping the two when only the portrait size works. Returns false when
        // the camera or a usable size is missing.
        Camera camera = getCamera();
        if (camera == null) {
            NotSupportAlive("\u65e0\u6cd5\u8fde\u63a5\u6444\u50cf\u5934,\u8bf7\u68c0\u67e5\u662f\u5426\u7ed9\u4e88\u5bf9\u5e94\u6743\u9650");
            return false;
        }
        Camera.Parameters localCameraParameters = null;
        try {
            localCameraParameters = camera.getParameters();
        } catch (RuntimeException e) {
            e.printStackTrace();
            NotSupportAlive("\u65e0\u6cd5\u83b7\u53d6\u6444\u50cf\u5934\u53c2\u6570");
            return false;
        }
        if (localCameraParameters == null) {
            NotSupportAlive("\u4e0d\u80fd\u83b7\u53d6\u76f8\u673a\u53c2\u6570");
            return true;
        }
        // The format chosen here must match USE_NV21 because buffer sizing, snapshot conversion
        // and the encoder flag all read the same field.
        localCameraParameters.setPreviewFormat(USE_NV21 ? ImageFormat.NV21 : ImageFormat.YV12);//设置预览格式
        localCameraParameters.set("orientation", "landscape");
        this.camera.setDisplayOrientation(0);

        supportVideoSizes = localCameraParameters.getSupportedVideoSizes();
        // Without a supported video size list the size is found by trial: 1280x720 first, then
        // 720x1280 if setParameters throws.
        if (supportVideoSizes == null) {
            try {
                localCameraParameters.setPreviewSize(videoWidth, videoHeight);
                try {
                    this.camera.setParameters(localCameraParameters);
                    return true;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            } catch (Exception localException2) {
                localException2.printStackTrace();
                return true;
            }
            // 横向尺寸不行时，交换宽高再试
            try {
                // The swap is kept in the static fields, so the callback buffer, the size check in
                // handlePreviewFrame and the encoder all use the swapped dimensions.
                short temp = videoHeight;
                videoHeight = videoWidth;
                videoWidth = temp;
                localCameraParameters.setPreviewSize(videoWidth, videoHeight);
                try {
                    this.camera.setParameters(localCameraParameters);
                    return true;
                } catch (RuntimeException localException) {
                    localException.printStackTrace();
                    NotSupportAlive("\u8fd9\u4e2a\u76f8\u673a\u4e0d\u652f\u6301 720P \u62cd\u6444_");
                }
            } catch (Exception localException1) {
                return false;
            }
            return false;
        } else {
            // With a list available, initVideoSize picks the exact or swapped size before it is
            // applied.
            if (!initVideoSize()) {
                NotSupportAlive("\u8fd9\u4e2a\u76f8\u673a\u4e0d\u652f\u6301 720P \u62cd\u6444");
                return false;
            }
            localCameraParameters.setPreviewSize(videoWidth, videoHeight);
            try {
                this.camera.setParameters(localCameraParameters);
            } catch (RuntimeException localException) {
            }
            return true;
        }
    }

    /**
     * Posts the message with code 2 to parentHandler, then finishes the activity.
     */
    private void NotSupportAlive(String msg) {
        EMessage.obtain(parentHandler, 2, msg);
        finish();
    }

    /**
     * Looks for an exact videoWidth x videoHeight entry first, then a swapped one, in which case
     * the statics are swapped. Example: with only 720x1280 listed, the second loop matches and
     * videoWidth becomes 720. Returns false when neither exists.
     */
    private boolean initVideoSize() {
        for (int i = 0; i < supportVideoSizes.size(); ++i) {
            Camera.Size size = supportVideoSizes.get(i);
            if ((size.width == videoWidth) && (size.height == videoHeight)) {
                return true;
            }
        }
        for (int i = 0; i < supportVideoSizes.size(); ++i) {
            Camera.Size size = supportVideoSizes.get(i);
            if ((size.width == videoHeight) && (size.height == videoWidth)) {
                short temp = videoHeight;
                videoHeight = videoWidth;
                videoWidth = temp;
                return true;
            }
        }
        return false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        ELog.i("PermissionUtil", "surfaceChanged");
        if (holder.getSurface() == null) {
            return;
        }
        // Keeps the latest holder; every size change restarts the preview on it.
        this.holder = holder;
        startPreview(holder);
    }

    /**
     * Stops any running preview, then attaches the holder, starts the preview and queues one
     * callback buffer. Each catch branch repeats the same setup; Throwable is rethrown after it.
     */
    private void startPreview(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception e) {
                try {
                    camera.setPreviewDisplay(holder);
                    camera.startPreview();
                    camera.setPreviewCallbackWithBuffer(this);
                    // Buffer size is width x height x 12 bits / 8 for both YV12 and NV21, e.g.
                    // 1280 x 720 x 12 / 8 = 1,382,400 bytes.
                    camera.addCallbackBuffer(new byte[videoWidth * videoHeight * ImageFormat.getBitsPerPixel(USE_NV21 ? ImageFormat.NV21 : ImageFormat.YV12) / 8]);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                return;
            } catch (Throwable throwable) {
                try {
                    camera.setPreviewDisplay(holder);
                    camera.startPreview();
                    camera.setPreviewCallbackWithBuffer(this);
                    camera.addCallbackBuffer(new byte[videoWidth * videoHeight * ImageFormat.getBitsPerPixel(USE_NV21 ? ImageFormat.NV21 : ImageFormat.YV12) / 8]);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                throw throwable;
            }

            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
                camera.setPreviewCallbackWithBuffer(this);
                // Only one buffer is queued; onPreviewFrame hands it back after processing, and
                // with setPreviewCallbackWithBuffer the camera drops frames while no buffer is
                // available.
                camera.addCallbackBuffer(new byte[videoWidth * videoHeight * ImageFormat.getBitsPerPixel(USE_NV21 ? ImageFormat.NV21 : ImageFormat.YV12) / 8]);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action_mask = event.getAction() & MotionEvent.ACTION_MASK;
        // Any event other than a final lift is handled as a pinch gesture; a single-finger lift
        // requests autofocus at the touch point.
        if (event.getAction() != MotionEvent.ACTION_UP) {//需要进行更改对焦和缩放
            switch (action_mask) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Fingers closer than 20 px do not enter zoom mode, which avoids jitter from
                    // near-coincident touches.
                    oldDist = spacing(event);
                    if (oldDist > 20f) {
                        midPoint(mid, event);
                        touchMode = ZOOM;
                    }
                    return true;

                case MotionEvent.ACTION_MOVE:
                    if (touchMode == ZOOM) {
                        float newDist = spacing(event);
                        if (newDist > 10f) {
                            float scale = (newDist / oldDist);
                            // Step size grows with finger spacing: 450 px gives 450 / 200 = 2 zoom
                            // steps, and anything under 200 px gives at least 1.
                            int change_number = (int) (newDist / 200.0f);
                            if (change_number < 1) {
                                change_number = 1;
                            }
                            // A spread (scale > 1) raises the zoom index through
                            // changeFocus(true); a pinch with scale between 0.5 and 1 lowers it,
                            // and scale <= 0.5 is ignored.
                            if (scale > 1) {
                                changeFocus(true, change_number);
                                Log.e("onTouchEvent", "zoomOut");
                            } else if (scale > 0.5) {
                                Log.e("onTouchEvent", "zoomIn");
                                changeFocus(false, change_number);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = NONE;
                    break;
            }
        } else {
            if (camera == null) {
                return true;
            }
            try {
                // Autofocus is started only when FOCUS_MODE_AUTO is supported; the tap point is
                // stored first so the result callback can place the indicator there.
                List<String> focusModes = camera.getParameters().getSupportedFocusModes();
                if (focusModes != null) {
                    int i;
                    for (i = 0; i < focusModes.size(); i++) {
                        String focusMode = focusModes.get(i);
                        if (Camera.Parameters.FOCUS_MODE_AUTO.equals(focusMode)) {
                            autoFocusCallback.setCenterPoint((int) event.getX(), (int) event.getY());
                            try {
                                camera.autoFocus(autoFocusCallback);
                            } catch (RuntimeException e) {
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Moves the zoom index by change_number and clamps it to [0, getMaxZoom()]; example: max 30,
     * current 29, +2 gives 30. Does nothing when zoom is unsupported or the camera is null.
     */
    private void changeFocus(boolean isZoomIn, int change_number) {
        try {
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                if (!parameters.isZoomSupported()) {
                    return;
                }
                int i = parameters.getMaxZoom();
                int i2 = parameters.getZoom();
                if (isZoomIn) {
                    i2 += change_number;
                } else {
                    i2 -= change_number;
                }
                if (i2 < 0) {
                    i2 = 0;
                } else if (i2 > i) {
                    i2 = i;
                }

                parameters.setZoom(i2);
                this.camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Euclidean distance between the first two pointers; requires at least two pointers in the
     * event.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((double) ((x * x) + (y * y)));
    }

    /**
     * Stores the midpoint of the first two pointers in point.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Time of the last accepted record toggle, for the 2000 ms debounce.
     */
    private long startT;

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        handlePreviewFrame(data, camera);
        // Returns the buffer only after handling is done, because data is that same buffer and
        // would be overwritten by the next frame.
        camera.addCallbackBuffer(data);
    }

    private void handlePreviewFrame(byte[] data, Camera camera) {
        // Frame timestamp in microseconds, with millisecond precision, passed to getFrameData.
        long now = System.currentTimeMillis() * 1000;
        if (isTakePhoto) {//进行拍照
            isTakePhoto = false;
            getYUV2Image(data, camera, true);
        }
        if (mMediaRecorderRecording) {//需要录像
            // The first recorded frame is spent on the image file and is not encoded.
            if (isFirstFrame && isWrite2SD) {//首帧并且需要记录到SD卡
                getYUV2Image(data, camera, false);
                isFirstFrame = false;
                return;
            }
            if (size == null) {
                size = camera.getParameters().getPreviewSize();
                // A preview size different from the target stops recording, since the encoder is
                // set up for videoWidth x videoHeight.
                if (size.width != videoWidth || size.height != videoHeight) {
                    NotSupportAlive("\u8fd9\u4e2a\u76f8\u673a\u4e0d\u652f\u6301 720P \u62cd\u6444");
                    recorderStatusChange(RECORDER_STATUS.STOP, AliveRecorderStopType.BACK);
                    return;
                }
            }
            int state = 0;
            if (initialize.get() == 0) {
                state = getBit();
                // Encoder created lazily on the first encodable frame, using the getBit() value,
                // videoRate and a last flag of 1 for NV21 or 0 for YV12.
                initialize.set(AVCEncode.Initialize(videoWidth, videoHeight, videoRate, state, 20, 2, 40, USE_NV21 ? 1 : 0));//开始进行编码
            }
            long currentTimeMillis = System.currentTimeMillis();
            long useTime = currentTimeMillis - starResetTime;
            // After reset() starResetTime is 0, so useTime is the whole epoch time and this block
            // runs on the first frame, starting the one-second window there.
            if (useTime > 1000) {//每秒算一次
                // Measured rate over the window: 20 frames in 1250 ms gives 20 * 1000 / 1250 = 16
                // fps.
                int fps = (int) (hadEncodingFrameNum * 1000 / useTime);
                EMessage.obtain(getHandler(), FPS_NUM, fps, fps);//更新帧率日志
                reset();//重置帧数和时间

                // 音频积压越多，视频帧率降得越多
                int audio_size = getAudioNotEcodingSize();
                // Adjusts the target from the audio backlog: for curFps 25, a backlog of 60 gives
                // 20, 30 gives 15, 5 gives 30 (then capped to 25); 10 to 20 leaves it unchanged.
                if (audio_size > 50) {
                    curFps *= 0.8f;
                } else if (audio_size > 20) {
                    curFps *= 0.6f;
                } else if (audio_size < 10) {
                    curFps *= 1.2f;
                }
                if (curFps > videoRate) {
                    curFps = videoRate;
                } else if (curFps < 1) {
                    curFps = 1;
                }

                starResetTime = currentTimeMillis;
            }
            // Skips a frame that would run ahead of curFps: with 10 frames encoded at curFps 25
            // the schedule is 10 * 1000 / 25 = 400 ms, so at useTime 300 (400 > 320) the frame is
            // dropped.
            if ((hadEncodingFrameNum * 1000 / curFps) > (useTime + 20)) {//超出当前帧率则跳过此帧
                return;
            }
            if (isNeedOSD()) {
                // Synchronized on the activity, the same lock releaseCamare uses, while the
                // overlay is drawn into data.
                synchronized (this) {
                    ShowOSD(data);//附在帧上面
                }
            }
            if (isRecorderMp4()) {
                preMp4();
            }

            if (initialize.get() != 0) {
                // Encodes the whole buffer into outBuf; a positive result is the encoded length,
                // zero emits nothing, negative is an error.
                int oneFrame = AVCEncode.EncodeOneFrame(initialize.get(), data, 0, data.length, outBuf);//帧编码
                ELog.i("onPreviewFrame", "oneFrame=" + oneFrame);//日志
                // Counted before the result is checked, so failed encodes also count toward the
                // frame-rate measurement.
                hadEncodingFrameNum++;//编码帧数的累加
                if (size == null) {
                    NotSupportAlive("\u65e0\u6cd5\u83b7\u53d6\u6444\u50cf\u5934\u53c2\u6570_");
                    return;
                }
                if (oneFrame > 0) {
                    getFrameData(outBuf, oneFrame, now);
                } else if (oneFrame < 0) {//编码失败
                    errorVideoEncoding(oneFrame + "--" + data.length + ",factW=" + size.width + ",factH=" + size.height + ",setWidth=" + videoWidth + ",setHeight=" + videoHeight);
                }
            }
        } else {
            // Not recording: the handle is cleared before Destory, so later frames see 0 and do
            // not destroy it again; a nonzero result is reported with code 2.
            long init = initialize.get();
            if (init != 0) {
                initialize.set(0);
                int destoryCode = AVCEncode.Destory(init);
                if (destoryCode != 0) {
                    EMessage.obtain(parentHandler, 2, "\u9500\u6bc1\u9519\u8bef:" + destoryCode);
                }
            }
            // The counter and window start are reset on every idle frame, so a new recording
            // measures from scratch.
            reset();
        }
    }

    protected void preMp4() {

    }

    protected boolean isRecorderMp4() {
        return false;
    }

    /**
     * Reads the NAL unit type from the low five bits of an H.264 NAL header byte; 7 (SPS) and 5
     * (IDR slice) both count as key-frame data.
     */
    protected boolean isIFrame(byte b) {
        byte type = (byte) (b & 0x1f);
        return type == 0x07 || type == 0x05;
    }

    protected boolean isNeedOSD() {
        return false;
    }

    protected void ShowOSD(byte[] data) {
    }

    /**
     * Synchronized with the OSD step; the preview callback is removed before stopping, and the
     * field is set to null so getCamera reopens next time.
     */
    protected synchronized void releaseCamare() {
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            camera.release();
            MyCamera.close();
            camera = null;
        }
    }

    /**
     * Remembers the last tap position and, on each autofocus result, positions the focus indicator
     * there and schedules it to hide after one second.
     */
    private class MyAutoFocusCallback implements Camera.AutoFocusCallback {

        private int x, y;

        void setCenterPoint(int x, int y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (iv_fouse_aliverecord.getVisibility() != View.VISIBLE) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_fouse_aliverecord.getLayoutParams();
                try {
                    // The indicator is unanchored from the centre and offset by 25 dp up and left
                    // so the tap point lies 25 dp inside its top-left corner; removeRule can raise
                    // NoSuchMethodError, which is caught.
                    params.removeRule(RelativeLayout.CENTER_IN_PARENT);
                    params.topMargin = y - UtilsPic.Dp2Px(RecorderActivity.this, 25);// 减去自身宽高的一半
                    params.leftMargin = x - UtilsPic.Dp2Px(RecorderActivity.this, 25);
                    EMessage.obtain(getHandler(), SHOW_FOUSEVIEW, params);
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                }
            }
            // Cancelling the previous timer keeps an older task from hiding the indicator early
            // after a new focus.
            if (timer_fouseView != null) {
                timer_fouseView.cancel();
                timer_fouseView = null;
            }
            timer_fouseView = new Timer();
            timer_fouseView.schedule(new TimerTask() {
                @Override
                public void run() {
                    EMessage.obtain(getHandler(), HIDDEN_FOUSEVIEW);
                }
            }, 1000);
        }
    }

    /**
     * Value passed to the encoder at initialization in the slot after the frame rate.
     */
    protected abstract int getBit();

    /**
     * Handler that receives FPS_NUM and the focus indicator messages.
     */
    protected abstract Handler getHandler();

    private long starResetTime = 0;
    /**
     * Adaptive target rate, kept between 1 and videoRate; starts at videoRate.
     */
    private float curFps = videoRate;

    /**
     * Receives each encoded frame: outBuf, its length and the microsecond timestamp; outBuf is
     * reused by the next frame.
     */
    protected abstract void getFrameData(byte[] out, int len, long time);

    /**
     * Writes the frame as a quality-100 JPEG. Photos go to Const.ALIVE_SHOT as formatted time plus
     * "(n_L).jpg" and are added to the gallery; the recording image goes to the user's directory
     * as getFileName() + ".img" and is skipped when the user check fails.
     */
    private void getYUV2Image(byte[] data, Camera camera, boolean isPhotoSave) {
        File fileImg = null;
        String fileName = null;
        if (isPhotoSave) {
            hadShootImageNum++;
            File dirFile = new File(Const.ALIVE_SHOT);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            // Any existing file with the same name is deleted, so a repeated name overwrites.
            fileName = (dateFormat.format(new Date()) + "(" + hadShootImageNum + "_L).jpg");
            fileImg = new File(dirFile, fileName);
            if (fileImg.exists()) {
                fileImg.delete();
            }
        } else {
            CheckUser2 checkUser2 = MyApplication.checkUser2();
            if (!checkUser2.isCanUse()) return;
            User2 user = checkUser2.getUser2();
            File dirfile = new File(user.getAliveLocationPath().getFiles());
            if (!dirfile.exists()) {
                dirfile.mkdirs();
            }
            fileImg = new File(dirfile, getFileName() + ".img");
            if (fileImg.exists()) {
                fileImg.delete();
            }
        }
        // Reported before writing, for both photos and recording images.
        setVideoShotPath(fileImg.getAbsolutePath());
        try {
            fileImg.createNewFile();
            Camera.Size size = camera.getParameters().getPreviewSize(); //获取预览大小
            try (FileOutputStream os = new FileOutputStream(fileImg)) {

                ByteBuffer buffer = ByteBuffer.allocate(data.length);
                if (USE_NV21) {
                    buffer.put(data);
                } else {
                    YV122NV21Convertor convertor = new YV122NV21Convertor(size.width, size.height);//转换
                    convertor.convert(data, buffer);
                }
                YuvImage yuvImageMy = new YuvImage(buffer.array(), ImageFormat.NV21, size.width, size.height, null);
                yuvImageMy.compressToJpeg(new Rect(0, 0, size.width, size.height), 100, os);  //JPG图片的质量[0-100],100最高
            }
            if (isPhotoSave) {
                //把拍摄的图片加入到相册
                Tools.updataGallery(this, fileImg, fileName);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Failures only post an error message with code 2 to the parent handler; the partially
            // written file is left as is.
            EMessage.obtain(parentHandler, 2, "\u4fdd\u5b58\u5931\u8d25");
        }
    }

    /**
     * Frames encoded in the current measurement window.
     */
    private long hadEncodingFrameNum;

    /**
     * Zeroing starResetTime forces the next recorded frame to open a new measurement window.
     */
    private void reset() {
        starResetTime = 0;
        hadEncodingFrameNum = 0;
    }

    /**
     * Called when the back control is clicked.
     */
    protected abstract void finishWithClick();

    /**
     * Base name for the recording image file, without extension.
     */
    protected abstract String getFileName();

    /**
     * Receives the absolute path of each saved photo or recording image.
     */
    protected abstract void setVideoShotPath(String videoShotPath);

    /**
     * Audio backlog size; larger values lower the target video frame rate.
     */
    protected abstract int getAudioNotEcodingSize();
}

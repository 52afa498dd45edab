/*
 * Drives a camera recording screen in one of two modes, chosen by the isGetMp4ToSend intent extra.
 * In live mode each encoded video frame gets a 13-byte header and goes into AllFrameQueue_Alive
 * for SendData2Server and RecorderVoiceN441. In clip mode raw frames go into
 * AllFrameQueue_PackagMp4 for PackageMp4Runnable to mux into an MP4 file. recorderStatusChange is
 * the single state switch: PREPARE starts the recorder, RECORDERING starts the once-a-second
 * timer, STOP posts STOP_RECORDER so teardown runs on the handler's thread, NORMAL resets the UI
 * and DESTORY releases the camera. Stopping closes the workers and waits on the CountDownLatch
 * fields, then endStop decides per stop type what to show and, in clip mode, whether the clip is
 * long enough to package and hand to CreateNewPost.
 */
package com.bririrel.jsx;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.PhoneNetType;
import cn.com.zalrifen.utils.Utils;
import cn.com.zalrifen.utils.UtilsChat;
import cn.com.zalrifen.utils.UtilsTime;
import cn.com.zalrifen.utils.Utils_net;
import cn.com.zalrifen.utils.interfaces.DebugValuse;
import cn.com.zalrifen.vedio.domian.FrameData;

import com.welnorel.AVCEncode;
import com.welnorel.LSAVCAACMP4Muxer;
import com.bririrel.jsx.domain.AllFrameQueue_Alive;
import com.bririrel.jsx.domain.AllFrameQueue_PackagMp4;
import com.bririrel.jsx.enums.AliveRecorderStopType;
import com.bririrel.jsx.interfaces.Const;
import com.bririrel.jsx.interfaces.OnConnStateListener;
import com.bririrel.jsx.interfaces.OnRecorderStatusChangedListener;
import com.bririrel.jsx.interfaces.OnRecorderStatusChangedListener.RECORDER_STATUS;
import com.bririrel.jsx.interfaces.OnRecorderStopListener;
import com.bririrel.jsx.interfaces.OnUploadSpeedChangeListener;
import com.bririrel.jsx.server.PackageMp4Runnable;
import com.bririrel.jsx.server.RecorderVoiceN441;
import com.bririrel.jsx.server.RecorderVoiceN441_PackagMp4;
import com.bririrel.jsx.server.SendData2Server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

public class AliveRecorderActivity2 extends RecorderActivity implements
		OnUploadSpeedChangeListener, OnConnStateListener, OnRecorderStopListener {

	/**
	 * Live-mode queue. It stays null in clip mode, which is why PREPARE checks both queues for
	 * null.
	 */
	private AllFrameQueue_Alive allFrameQueue;
	/**
	 * Message codes handled by MyHandler. HAD_NOSENDDATA is not a code but the image level shown
	 * when the network indicator is reset.
	 */
	private static final int START_ALIVE = 0;
	private static final int RESET_NETWORK_STATE = 2;
	private static final int UPDATA_TIME = 3;
	private static final int SHOW_ERROR_LOG = 4;
	private static final int HIDDEN_ERROR_LOG = 5;
	private static final int PLAYBUTTON_ENABLE = 6;
	private static final int PLAYBUTTON_DISABLE = 7;
	private static final int SHOW_FOUSEVIEW = 9;
	private static final int HIDDEN_FOUSEVIEW = 10;
	private static final int STOP_RECORDER = 12;
	private static final int HAD_NOSENDDATA = 40;
	private static final int STOP_ALIVE = 1;

	private static int error_msg_stay_time = 10;
	private static final int FPS_NUM = 11;
	/**
	 * Video bitrate from the intent, returned by getBit. initIntentValuse rejects 0.
	 */
	private int Bitrate;
	private int liveID;
	/**
	 * Seconds on screen. It counts up from 0 while live and counts down from the 32 set by initMp4
	 * in clip mode; endStop reads it to judge the clip length.
	 */
	private int sec = 0;
	private MyHandler mHandler;
	public final static String GETMP4TOSEND="isGetMp4ToSend";
	private boolean isGetMp4ToSend=false;
	private String mp4Path=null;
	/**
	 * Count of I-frames seen in live mode. It also gates the debug passthrough frames in
	 * getFrameData.
	 */
	private int iFrameNum=0;
	private SendData2Server sendData2Server;
	private RecorderVoiceN441 recorderVoiceN441;
	private RecorderVoiceN441_PackagMp4 recorderVoiceN441_PackagMp4;
	private AllFrameQueue_PackagMp4 allFrameQueue_PackagMp4;
    private PackageMp4Runnable packageMp4Runnable;
    /**
     * Muxer handle from LSAVCAACMP4Muxer.Initialize, shared with PackageMp4Runnable. A value of 0
     * means not initialized, and preMp4 only initializes while it is 0.
     */
    private AtomicLong initialize_mp4 = new AtomicLong(0);
    /**
     * AAC settings kept from the first startAudioSuccess. Both stay 0 until then, which makes
     * startVideoRecording run a first clip recorder and makes preMp4 wait.
     */
    private int aacBitRate ;
	private int aacSampleRate ;
	/**
	 * stopRecorder waits on this latch. It is created with count 2 in startVideoRecording and
	 * again in preMp4.
	 */
	CountDownLatch mSynClose_Recorder;
	/**
	 * Send latch with count 1, created only in live mode by startRecorder.
	 */
	private CountDownLatch mSynClose_Send;
	/**
	 * Static, so the last state carries over to later instances of this activity.
	 * recorderStatusChange skips any change to the state already held.
	 */
	private static OnRecorderStatusChangedListener.RECORDER_STATUS curStatus;


	/**
	 * Applies UI updates posted by worker threads. It holds the activity only weakly and drops
	 * messages once the activity has been collected.
	 */
	@SuppressLint("HandlerLeak")
	private static class MyHandler extends Handler {

		private WeakReference<AliveRecorderActivity2> weakReference;

		MyHandler(AliveRecorderActivity2 activity) {
			this.weakReference = new WeakReference<AliveRecorderActivity2>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final AliveRecorderActivity2 activity = weakReference.get();
			if (activity == null) {
				return;
			}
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
				activity.iv_networkstate_aliverecord
						.setImageLevel(HAD_NOSENDDATA);
				ELog.i("RESET_NETWORK_STATE", "RESET_NETWORK_STATE");
				break;
			case UPDATA_TIME:
				// The timer reposts itself every 1000 ms only while recording; startStop clears
				// the flag and ends the loop. In clip mode it counts down and stops with BACK at
				// 0, so from 32 the 32nd tick stops the clip.
				if (activity.mMediaRecorderRecording) {
					if(activity.isGetMp4ToSend){
						--activity.sec;
						if(activity.sec<=0){
		                    activity.recorderStatusChange(RECORDER_STATUS.STOP,AliveRecorderStopType.BACK);
						}
					}else{
						++activity.sec;
					}
					activity.tv_time_aliverecord.setText(UtilsTime
							.getTimeFromSec(activity.sec));
					activity.mHandler.sendEmptyMessageDelayed(UPDATA_TIME, 1000);
				}
				break;
			case SHOW_ERROR_LOG:
				// A null text becomes a hide request instead of an empty visible log.
				if (msg.obj == null) {
					EMessage.obtain(activity.mHandler, HIDDEN_ERROR_LOG);
				}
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
				ELog.i("recorderStatusChange", "PLAYBUTTON_ENABLE");
				activity.iv_play_aliverecord.setEnabled(true);
				break;
			case PLAYBUTTON_DISABLE:
				ELog.i("recorderStatusChange", "PLAYBUTTON_DISABLE");
				activity.iv_play_aliverecord.setEnabled(false);
				break;
			case SHOW_FOUSEVIEW:
				LayoutParams params;
				// Without explicit layout params the focus marker is centred in its parent.
				if (msg.obj != null) {
					params = (LayoutParams) msg.obj;
				} else {
					params = (LayoutParams) activity.iv_fouse_aliverecord
							.getLayoutParams();
					params.addRule(RelativeLayout.CENTER_IN_PARENT);
				}
				activity.iv_fouse_aliverecord.setLayoutParams(params);
				activity.iv_fouse_aliverecord
						.startAnimation(AnimationUtils.loadAnimation(activity,
								R.anim.animation_aliverecoder_fouse));
				activity.iv_fouse_aliverecord.setVisibility(View.VISIBLE);
				break;
			case HIDDEN_FOUSEVIEW:
				activity.iv_fouse_aliverecord.setVisibility(View.GONE);
				break;
			case FPS_NUM:
				activity.tv_fps_aliverecord.setText(String.format("%s fps",
						msg.arg1));
				break;
			// The blocking stop sequence runs here, on the handler's thread, not on the thread
			// that asked for the stop.
			case STOP_RECORDER:
				activity.stopRecorder((AliveRecorderStopType) msg.obj);
				break;

			}
		}
	}

	@Override
	public void initIntentValuse(Intent intent) {
		boolean mp4 = intent.getBooleanExtra(GETMP4TOSEND, false);// 录制短视频:没有直播,用默认码率
		// In clip mode a missing Bitrate falls back to DEFALUTE_V_KBPS.
		Bitrate = intent.getIntExtra("Bitrate", mp4 ? DEFALUTE_V_KBPS : 0);
		liveID = intent.getIntExtra("liveID", 0);
		// Parses as Bitrate == 0 || (liveID == 0 && !mp4). A zero bitrate is rejected in either
		// mode, while a zero liveID is rejected only in live mode.
		if (Bitrate == 0 || liveID == 0 && !mp4) {
			throw new IllegalArgumentException(
					"Bitrate or liveID is not allow 0");
		}
	}

	@Override
	protected String getFileName() {
		return null;
	}

	@Override
	protected boolean isRecorderMp4() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		mHandler = new MyHandler(this);
		// The mode flag is read once here and fixes which queue exists for the activity's life.
		// Only live mode registers for upload-speed callbacks.
		isGetMp4ToSend=getIntent().getBooleanExtra(GETMP4TOSEND, false);
		if(isGetMp4ToSend){
			allFrameQueue_PackagMp4 = new AllFrameQueue_PackagMp4();
			allFrameQueue_PackagMp4
					.setmFrameQueue(new LinkedBlockingQueue<FrameData>());
		}else{
			allFrameQueue = new AllFrameQueue_Alive();
			allFrameQueue
					.setmFrameQueue(new LinkedBlockingQueue<FrameData>());
			allFrameQueue.setOnUploadSpeedChangeListener(this);
		}

	}

	@Override
	public void findID() {
		// Shows the no-data network level. In clip mode initMp4 also prepares the file path and
		// the countdown.
		EMessage.obtain(mHandler, RESET_NETWORK_STATE);
		if(isGetMp4ToSend){
			initMp4();
		}
	}

	private void initMp4() {
		// Clip mode hides the focus marker, network indicator and screen button. This runs again
		// after a failed or too-short clip, so the next attempt writes a fresh file with the timer
		// back at 32.
		iv_fouse_aliverecord.setVisibility(View.GONE);
		iv_networkstate_aliverecord.setVisibility(View.GONE);
		iv_screen_aliverecord.setVisibility(View.GONE);
		this.sec = 32;
		Random random = new Random(System.currentTimeMillis());
		// The file name joins the current time in milliseconds and a random int, so repeated
		// attempts get distinct files.
		mp4Path = Utils.createFiles(true,
				Const.TEMP_VIDEO_MP4, System.currentTimeMillis() + "_"
						+ random.nextInt() + ".mp4");
		// Without a path nothing can be written, so the activity reports and finishes. Execution
		// still continues to the log line.
		if (mp4Path == null)
        {
            EMessage.obtain(parentHandler, RESET_NETWORK_STATE,
                    "无法创建文件,请检查权限设置");
            finish();
        }
        ELog.i("initMp4","mp4Path="+mp4Path);
	}

	@Override
	public void setOnclick() {
		super.setOnclick();
		iv_networkstate_aliverecord.setVisibility(View.VISIBLE);
	}

	@Override
	protected void getFrameData(byte[] frameData_t, int size_t,
			long generateIndex) {
		// Clip frames are copied without a header, and live frames get the 13-byte header. With
		// DebugValuse.deBug set, a type-15 passthrough frame follows every frame while iFrameNum
		// is a multiple of 10, including 0 before the first I-frame.
		if(isGetMp4ToSend){
			FrameData videoFrameData = completeVideoData_PackagMp4(frameData_t, size_t);
			allFrameQueue_PackagMp4.addVideo(videoFrameData);
		}else{
			final FrameData videoFrameData = completeVideoData(frameData_t, size_t);
				allFrameQueue.addVideo(videoFrameData);
			if(DebugValuse.deBug&&(iFrameNum%10==0)){
				FrameData videoFrameDataTouChuan=completeVideoDataTouChuan((byte) 15);
				allFrameQueue.addVideo(videoFrameDataTouChuan);
			}
		}
	}	

	@Override
	public void finishWithClick() {
		ELog.i("initCamera", "finishWithClick");
		// Back leaves at once only when idle. Otherwise it stops with BACK, and endStop finishes
		// the activity after the workers have closed.
		if (curStatus == RECORDER_STATUS.NORMAL) {
			finish();
		} else {
			ELog.i("STOP", "finishWithClick");
			recorderStatusChange(RECORDER_STATUS.STOP, AliveRecorderStopType.BACK);
		}
	}

	@Override
	protected int getAudioNotEcodingSize() {
		// Reports the audio backlog of whichever recorder this mode uses, or 0 before that
		// recorder exists.
		if(isGetMp4ToSend){
			if(recorderVoiceN441_PackagMp4!=null){
				return recorderVoiceN441_PackagMp4.getAudioNotEcodingSize();
			}else{
				return 0;
			}
		}else{
			if(recorderVoiceN441!=null){
				return recorderVoiceN441.getAudioNotEcodingSize();
			}else{
				return 0;
			}
		}
	}

	@Override
	protected Handler getHandler() {
		return mHandler;
	}

	@Override
	public void finish() {
		// Moves to DESTORY first so the camera is released. recorderStatusChange skips this if the
		// state is already DESTORY.
		recorderStatusChange(RECORDER_STATUS.DESTORY, null);
		super.finish();
	}

	/**
	 * Default video bitrate for clip mode and the divisor for the network level.
	 */
	private int DEFALUTE_V_KBPS = 800000;

	@Override
	public void uploadSpeedChange(int uploadSpeed_1s) {
		// Scales the speed so that DEFALUTE_V_KBPS maps to level 8; for example, 400000 gives
		// 8*400000/800000 = 4. Integer division floors, so anything below 100000 gives 0.
		final int imageLevel = 8 * uploadSpeed_1s / DEFALUTE_V_KBPS;
		// runOnUiThread lets this callback touch the view from any thread.
		AliveRecorderActivity2.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				iv_networkstate_aliverecord.setImageLevel(imageLevel);
			}
		});
	}

	@Override
	public void uploadSpeedTooSlow() {
		recorderStatusChange(RECORDER_STATUS.STOP, AliveRecorderStopType.NETTOOSLOW);
	}

	@Override
	public void startConn(String type) {
		// Shows the connection phase text and keeps the play button disabled until connComplete
		// enables it.
		EMessage.obtain(mHandler, SHOW_ERROR_LOG, type);
		EMessage.obtain(mHandler, PLAYBUTTON_DISABLE);
	}

	@Override
	public void connError(String type) {
		EMessage.obtain(mHandler, SHOW_ERROR_LOG, type);
		EMessage.obtain(parentHandler, RESET_NETWORK_STATE, type);
		// Both the local log and the parent handler get the error before the stop with CONNERROR.
		recorderStatusChange(RECORDER_STATUS.STOP, AliveRecorderStopType.CONNERROR);
	}

	@Override
	public void closeConn() {
		recorderStatusChange(RECORDER_STATUS.NORMAL, null);
	}

	@Override
	public void connComplete() {
		// Starts audio capture and sets the recording flag before RECORDERING starts the timer.
		// Clip mode reaches this directly from startRecorder.
		EMessage.obtain(mHandler, HIDDEN_ERROR_LOG);
		startVideoRecording();// 开始录制视频并发送
		EMessage.obtain(mHandler, PLAYBUTTON_ENABLE);
		
		recorderStatusChange(RECORDER_STATUS.RECORDERING, null);
	}

	@Override
	public void startAudioError() {
		EMessage.obtain(parentHandler, RESET_NETWORK_STATE, "音频启动失败,稍后重试");
		ELog.i("STOP", "startAudioError");
		recorderStatusChange(RECORDER_STATUS.STOP, AliveRecorderStopType.INITERROR);
	}

	@Override
	public void startStop() {
		// Clearing the flag ends the UPDATA_TIME loop and lets startRecorder run again.
		mMediaRecorderRecording = false;
		EMessage.obtain(mHandler, SHOW_ERROR_LOG, "正在停止...");
	}

	@Override
	public void endStop(AliveRecorderStopType type) {
		EMessage.obtain(mHandler, HIDDEN_ERROR_LOG);
		// The encoder handle is zeroed only when Destory returns 0, so a failed destroy keeps the
		// handle for the next endStop.
		if(initialize.get()!=0){
	    int ret =	AVCEncode.Destory(initialize.get());
	    if(ret==0){
	    	initialize.set(ret);
	    }
		}
		// Each stop type picks the message to show. BACK and ONPAUSE also move to DESTORY, and
		// BACK finishes the activity. Types with no case, such as ERRORINITPACKAGEMP4, go straight
		// to the common tail.
		switch (type) {
		case CLICK:
			EMessage.obtain(mHandler, HIDDEN_ERROR_LOG);
			break;
		case BACK:
			recorderStatusChange(RECORDER_STATUS.DESTORY, null);
			EMessage.obtain(mHandler, HIDDEN_ERROR_LOG);
			AliveRecorderActivity2.this.finish();
			break;
		case NETTOOSLOW:
			EMessage.obtain(mHandler, SHOW_ERROR_LOG, -2001, "网络连接太慢,直播中断");
			EMessage.obtain(parentHandler, RESET_NETWORK_STATE, "网络连接太慢,直播中断");
			break;
		case CONNERROR:
			ELog.i("recorderStatusChange", ".........7");
			EMessage.obtain(mHandler, SHOW_ERROR_LOG, -2001, "连接服务器失败");
			EMessage.obtain(parentHandler, RESET_NETWORK_STATE, "连接服务器失败");
			break;
		case ONPAUSE:
			recorderStatusChange(RECORDER_STATUS.DESTORY, null);
			break;
		case ERRORAUDIOENCODING:
			EMessage.obtain(mHandler, SHOW_ERROR_LOG, -2008,
					"音频编码失败,请重试");
			EMessage.obtain(parentHandler, RESET_NETWORK_STATE, "音频编码失败,请重试");
			break;
		case ERRORVIDEOENCODING:
			EMessage.obtain(mHandler, SHOW_ERROR_LOG, -2009,
					"视频编码失败,请重试");
			EMessage.obtain(parentHandler, RESET_NETWORK_STATE, "视频编码失败,请重试");
			break;
		}
		// The clip length is judged on the countdown that starts at 32. Above 30 means at most one
		// tick, so the state just returns to NORMAL. A value from 25 to 30 is too short, so the
		// clip is dropped with a fresh path. At 24 or less the clip goes on to packaging.
		if(isGetMp4ToSend){
			if(sec>30){
				recorderStatusChange(RECORDER_STATUS.NORMAL, null);
				return;
			}
			if(sec>=25){
				initMp4();
				EMessage.obtain(parentHandler, RESET_NETWORK_STATE, "视频录制时间太短了(5s--30s)");	
				recorderStatusChange(RECORDER_STATUS.DESTORY, null);
				finish();
				return;
			}	
      // lastAverage runs only when video frames are queued. The packager then gets a completion
      // callback and the ending flag, so prepaerSendMp4 runs when it reports completion.
      if(allFrameQueue_PackagMp4.getVideoFrameDatas().size()!=0){
		allFrameQueue_PackagMp4.lastAverage();	
		}
      packageMp4Runnable.setOnPackagMp4CompleteListener(() -> prepaerSendMp4());
      packageMp4Runnable.setEnding(true);	
		}else{
		// Live mode drops every queued frame so a later start sends nothing stale.
		allFrameQueue.getAudioFrameDatas().clear();
		allFrameQueue.getVideoFrameDatas().clear();
		allFrameQueue.getSendMediaQueue().clear();
		}
		recorderStatusChange(RECORDER_STATUS.NORMAL, null);
	}
	
	private void prepaerSendMp4() {
		// The packager is closed before the file's metadata is read.
		if(packageMp4Runnable!=null){
			packageMp4Runnable.close();
		}
		
	    String[] param =getFirstFrame(mp4Path, false);
	    // On success, DESTORY releases the camera, then CreateNewPost opens with the metadata
	    // array and passes on the category extras. On failure, a fresh path is prepared so
	    // recording can be retried.
	    if(param!=null){
	    	recorderStatusChange(RECORDER_STATUS.DESTORY, null);
	    	Intent intent =new Intent(this,CreateNewPost.class);
	    	intent.putExtra("videoData", param);
	    	intent.putExtra("sendType", 0);
			intent.putExtra("doing", "发送");
			intent.putExtra("title", "发布视频");
			intent.putExtra("ClassDomain", getIntent().getSerializableExtra("ClassDomain")); 
			intent.putExtra("typeID", getIntent().getIntExtra("typeID",0)); 
			startActivity(intent);
			finish();
	    }else{
	    	initMp4();
			EMessage.obtain(parentHandler, RESET_NETWORK_STATE, "mp4 获取失败,稍后重试");		
	    }
	    // The clip queues are emptied on both outcomes.
	    allFrameQueue_PackagMp4.getAudioFrameDatas().clear();
		allFrameQueue_PackagMp4.getVideoFrameDatas().clear();
		allFrameQueue_PackagMp4.getSendMediaQueue().clear();		
	}

	/**
	 * 返回 {字节数, 宽, 高, 截图路径, 文件长度, 时长(秒), 旋转角度, mp4路径}, 失败返回 null
	 */
	private String[] getFirstFrame(String filePath, boolean isThumbnail) {
		ELog.i("getFirstFrame", "getFirstFrame");
		File file = new File(filePath);
		FileInputStream fis = null;
		long fileLength;
		// Opening a stream only checks that the file can be read; the length falls back to 0 if it
		// cannot.
		try {
			fis = new FileInputStream(file);
			fileLength = file.length();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			fileLength = 0;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		File mp4File = new File(filePath);
		// A missing or empty file means no clip was written.
		if (!mp4File.exists() || mp4File.length() == 0) {
			EMessage.obtain(parentHandler, RESET_NETWORK_STATE, "mp4 录制失败,稍后重试");
			return null;
		}
		retriever.setDataSource(filePath);
		String duration = retriever
				.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		String rotation = retriever
				.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
		if (duration == null) {
			EMessage.obtain(parentHandler, RESET_NETWORK_STATE, "获取录像数据失败");
			return null;
		}
		// Duration metadata is in milliseconds and is floored to whole seconds, so 4500 gives 4.
		int durationSec = Integer.valueOf(duration) / 1000;
		int byteCount;
		int height;
		int width;
		File shotFile;
		if (isThumbnail) {
			Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath,
					MediaStore.Video.Thumbnails.MICRO_KIND);
			if (bitmap == null) {
				return null;
			}
			Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, 640, 480,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			byteCount = thumbnail.getByteCount();
			height = thumbnail.getHeight();
			width = thumbnail.getWidth();
			shotFile = loadBitmapToSDcard(thumbnail, filePath);
		} else {
			// Takes the frame at 1,000,000 microseconds, one second into the clip.
			Bitmap frame = retriever.getFrameAtTime(1000000);
			if (frame != null) {
				byteCount = frame.getByteCount();
				height = frame.getHeight();
				width = frame.getWidth();
				shotFile = loadBitmapToSDcard(frame, filePath);
			} else {
				shotFile = null;
				byteCount = 0;
				height = 0;
				width = 0;
			}
		}
		try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
		Log.i("getFirstFrame", "已保存截图");
		// Without a saved screenshot the whole result is null, even though the metadata was read.
		if (shotFile != null) {
			return new String[] { "" + byteCount, "" + width, "" + height,
					shotFile.getAbsolutePath(), "" + fileLength, "" + durationSec,
					rotation, filePath };
		}
		return null;
	}

	private File loadBitmapToSDcard(Bitmap bitmap, String filePath) {
		FileOutputStream fos = null;
		File shotFile = null;
		try {
			// The shot goes under Const.VIDEO_SHOT, named after the video file with .jpg. It
			// replaces any older shot of that name and is saved as JPEG at quality 80.
			File dir = new File(Const.VIDEO_SHOT);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			shotFile = new File(dir, Utils.getPath2Name(filePath) + ".jpg");
			if (shotFile.exists()) {
				shotFile.delete();
			}
			shotFile.createNewFile();
			fos = new FileOutputStream(shotFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return shotFile;
	}

	private void startVideoRecording() {
		mMediaRecorderRecording = true;
		// stopRecorder blocks until this count of 2 reaches zero.
		mSynClose_Recorder = new CountDownLatch(2);
		if(isGetMp4ToSend){
			// The first clip recorder runs only while the AAC settings are unknown.
			// startAudioSuccess closes it after storing them, and preMp4 then starts the recorder
			// that feeds the muxer.
			if(aacBitRate == 0 && aacSampleRate == 0){
			if (recorderVoiceN441_PackagMp4 != null) {
				recorderVoiceN441_PackagMp4.close();
			}
			recorderVoiceN441_PackagMp4 = new RecorderVoiceN441_PackagMp4(this,
					mSynClose_Recorder, true,allFrameQueue_PackagMp4,this);
			new Thread(recorderVoiceN441_PackagMp4).start();
			}
		}else{
			// Live mode replaces any earlier recorder with a new thread on each start.
			if (recorderVoiceN441 != null) {
	        recorderVoiceN441.close();
			}
		recorderVoiceN441 = new RecorderVoiceN441(this,
		 				mSynClose_Recorder, allFrameQueue,this);
		new Thread(recorderVoiceN441).start();
		 }

	}

	@Override
	protected void setVideoShotPath(String fromPath) {

	}

	private FrameData completeVideoData_PackagMp4(byte[] frameData, int size) {
		// The timestamp is wall-clock milliseconds times 1000, a microsecond scale. Every frame
		// updates the queue's start pts.
		long generateIndex = System.currentTimeMillis()*1000;
		allFrameQueue_PackagMp4.setStartVideoPts(generateIndex);
		// Byte 4 is tested for a key frame, so a frame must be at least 5 bytes long. Type 10
		// marks I-frames and 9 marks all others.
		int dataType = isIFrame(frameData[4]) ? 10 : 9;
		byte[] data;
		// Copies exactly size bytes into a new array, so the FrameData does not share the caller's
		// buffer.
		ByteBuffer bf = ByteBuffer.allocate(size);
        bf.put(frameData,0,size);
        data = bf.array();
		FrameData videoFrameData = new FrameData(data, (byte) dataType,
				generateIndex);
		return videoFrameData;
	}
	
	private FrameData completeVideoData(byte[] frameData, int size) {
		long generateIndex = System.currentTimeMillis()*1000;
		allFrameQueue.setStartVideoPts(generateIndex);
		boolean isIFrame = isIFrame(frameData[4]);
		int dataType;
		byte[] data;
		ByteBuffer bf;
		if (isIFrame) {
			dataType = 10;
			iFrameNum++;
			// The header is 13 bytes: a type byte, a 4-byte length and an 8-byte timestamp,
			// followed by the frame. A 1000-byte frame becomes 1013 bytes with a length field of
			// 1000.
			bf = ByteBuffer.allocate(size + 13);
			bf.put((byte) 10);
			bf.put(UtilsChat.int2Byte(size));
			bf.put(UtilsChat.long2Byte(generateIndex));
			ELog.i("getFrameData", "iFrameNum:"+iFrameNum);
		} else {
			dataType = 9;
			bf = ByteBuffer.allocate(size + 13);
			bf.put((byte) 9);
			bf.put(UtilsChat.int2Byte(size));
			bf.put(UtilsChat.long2Byte(generateIndex));
		}

		bf.put(frameData, 0, size);
		data = bf.array();
		FrameData videoFrameData = new FrameData(data, (byte) dataType,
				generateIndex);
		return videoFrameData;
	}

	private FrameData completeVideoDataTouChuan(byte dataType) {
		// A text payload in the same 13-byte layout, tagged with the given type byte.
		byte[] contentLog = ("我是透传帧,数据类型:"+dataType).getBytes();
		long generateIndex = System.currentTimeMillis()*1000;
		allFrameQueue.setStartVideoPts(generateIndex);
		byte[] tempbyte;
		ByteBuffer bf;
		int contentLength = contentLog.length;
		bf = ByteBuffer.allocate(contentLength + 13);
		bf.put(dataType);
		bf.put(UtilsChat.int2Byte(contentLength));
		bf.put(UtilsChat.long2Byte(generateIndex));
		bf.put(contentLog, 0, contentLength);
		tempbyte = bf.array();
		FrameData touChuanData = new FrameData(tempbyte, dataType,
				generateIndex);

		return touChuanData;
	}

	@Override
	@Deprecated
	public void recorderStatusChange(RECORDER_STATUS status) {
	};

	@Override
	public void recorderStatusChange(RECORDER_STATUS status,
			AliveRecorderStopType stopType) {
		// Repeating the current state does nothing, which also stops a second STOP while one is
		// pending.
		if (curStatus == status) {
			return;
		}
		 ELog.i("recorderStatusChange", "status="+status+",stopType="+stopType);
		switch (status) {
		case DESTORY:
			// DESTORY releases the camera.
			releaseCamare();
			break;
		case NORMAL:
			EMessage.obtain(mHandler, PLAYBUTTON_ENABLE);
			EMessage.obtain(mHandler, UPDATA_TIME);
			EMessage.obtain(mHandler, RESET_NETWORK_STATE);
			EMessage.obtain(mHandler, STOP_ALIVE);
			break;
		case PREPARE:
			// PREPARE resets whichever queue exists before starting.
			if (allFrameQueue != null) {
				allFrameQueue.init();
			}
			if(allFrameQueue_PackagMp4 != null){
				allFrameQueue_PackagMp4.init();
			}
			startRecorder();
			break;
		case RECORDERING:
			EMessage.obtain(mHandler, UPDATA_TIME);
			EMessage.obtain(mHandler, START_ALIVE);
			break;
		case STOP:
			// STOP only posts the request. curStatus becomes STOP now, and endStop later moves it
			// to NORMAL.
			EMessage.obtain(mHandler, STOP_RECORDER,stopType);
			break;
		}
		curStatus = status;
	}

	protected void startRecorder() {
		// Skipped while already recording. Clip mode needs no server and goes straight to
		// connComplete. Live mode warns about no network or mobile data but still creates
		// SendData2Server with the send latch.
		if (!mMediaRecorderRecording) {
			PhoneNetType phoneNetType;
			if (isGetMp4ToSend) {
				connComplete();
			} else {
				mSynClose_Send = new CountDownLatch(1);// 只有直播的发送线程会 countDown
				phoneNetType = Utils_net.checkNetwork(this);
				switch (phoneNetType) {
				case none:
					   EMessage.obtain(parentHandler, RESET_NETWORK_STATE, "无法连接网络");
					break;
				case no_wifi:
					   EMessage.obtain(parentHandler, RESET_NETWORK_STATE, "当前为移动数据网络,请注意流量");
					break;
				}
				sendData2Server = new SendData2Server(this, mSynClose_Send,
						allFrameQueue, this, liveID);
			}

		}
	}

	protected void stopRecorder(AliveRecorderStopType stopType) {
		// Closes every worker that exists, then blocks until the latches reach zero, so endStop
		// runs only after the workers end. An interrupt cuts the wait short but still reaches
		// endStop.
		startStop();
		if (sendData2Server != null) {
			sendData2Server.close();
		}
		if (recorderVoiceN441 != null) {
			recorderVoiceN441.close();
		}
		if (recorderVoiceN441_PackagMp4 != null) {
			recorderVoiceN441_PackagMp4.close();
		}
		try {
			if (mSynClose_Send != null) {
				mSynClose_Send.await();
			}
			if (mSynClose_Recorder != null) {
				mSynClose_Recorder.await();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		endStop(stopType);
	}

	@Override
	public void startAudioError(String message) {
		EMessage.obtain(parentHandler, RESET_NETWORK_STATE, message);
		// Stopping with BACK makes endStop finish the activity.
		recorderStatusChange(RECORDER_STATUS.STOP,AliveRecorderStopType.BACK);
	}

	@Override
	public void startAudioSuccess(int aacBitRate, int aacSampleRate) {
		// Only the first report is kept. In clip mode the first recorder is closed at that point.
		if(this.aacBitRate == 0 && this.aacSampleRate == 0){
			if(isGetMp4ToSend){
				if(recorderVoiceN441_PackagMp4!=null){
					recorderVoiceN441_PackagMp4.close();
					}
			}
		this.aacBitRate = aacBitRate;
		this.aacSampleRate = aacSampleRate;
		}
		
	}

	@Override
	public void showLog(String logStr) {
	}

	@Override
	protected int getBit() {
		return Bitrate;
	}
	@Override
	protected void preMp4() {
		super.preMp4();
		// The muxer is set up at most once per instance, only after the AAC settings are known,
		// using the preview size and videoRate. A 0 handle means failure and stops with
		// ERRORINITPACKAGEMP4. Otherwise a new latch of 2, a fresh clip recorder and the packager
		// thread start, sharing the handle through initialize_mp4.
		if (isGetMp4ToSend && initialize_mp4.get() == 0) {
			if(aacBitRate != 0 && aacSampleRate != 0){
			initialize_mp4.set(LSAVCAACMP4Muxer.Initialize(mp4Path, size.width,
					size.height, videoRate,1, aacBitRate, aacSampleRate));
			if(initialize_mp4.get() == 0){
			EMessage.obtain(parentHandler, RESET_NETWORK_STATE, "mp4 录制初始化失败,稍后重试");	
			recorderStatusChange(RECORDER_STATUS.STOP,AliveRecorderStopType.ERRORINITPACKAGEMP4);
			return;
			}
			mSynClose_Recorder = new CountDownLatch(2);
			recorderVoiceN441_PackagMp4 = new RecorderVoiceN441_PackagMp4(this,
					mSynClose_Recorder, true,allFrameQueue_PackagMp4,this);
			new Thread(recorderVoiceN441_PackagMp4).start();
			packageMp4Runnable = new PackageMp4Runnable(allFrameQueue_PackagMp4, initialize_mp4);
		     new Thread(packageMp4Runnable).start();
			}
		}
}
	@Override
	public void errorVideoEncoding(String errorStr) {
		EMessage.obtain(parentHandler, RESET_NETWORK_STATE,errorStr);
		// Shows the encoder's error text, then stops with ERRORVIDEOENCODING, whose message
		// endStop shows.
		recorderStatusChange(RECORDER_STATUS.STOP,AliveRecorderStopType.ERRORVIDEOENCODING);
	}

	@Override
	public void errorAudioEncoding(int retValue) {
		// The return value is not shown; endStop shows the fixed audio-encoding message instead.
		recorderStatusChange(RECORDER_STATUS.STOP,AliveRecorderStopType.ERRORAUDIOENCODING);
	}
}

/*
 * Shows a decoded video channel in an OpenGL ES 2.0 surface and serves as the listener for
 * whichever StreamParser setPreviewParser builds for the play type, with start running that parser
 * on a pool thread. Through the listener callbacks, onReady claims the channel's H264 decoder,
 * onVideoStart creates the FrameBuffer, onDecodeVideoFrame feeds it bytes, and onRenderVideoFrame
 * pulls a YUV frame and requests a redraw. onDrawFrame then hands the Y, U and V planes to native
 * drawing code, once RegisterNativeObject has supplied a handle and the surface has a size. A
 * read-write lock lets decode, render and draw share queueBuf and the native handle, while
 * onClear, surface changes and native registration replace them exclusively.
 */
package com.common.view;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.vedio.AliveLocaPreviewStreamParser;
import cn.com.zalrifen.vedio.AliveParser;
import cn.com.zalrifen.vedio.AliveReplayStreamParser;
import cn.com.zalrifen.vedio.AliveStreamParser;
import cn.com.zalrifen.vedio.AttendanceReplayStreamParser;
import cn.com.zalrifen.vedio.DataForSqcto;
import cn.com.zalrifen.vedio.EliuStreamParser;
import cn.com.zalrifen.vedio.FrameBuffer;
import cn.com.zalrifen.vedio.H264StreamParser;
import cn.com.zalrifen.vedio.IEliumStreamListener;
import cn.com.zalrifen.vedio.ILiveStateChangeListener;
import cn.com.zalrifen.vedio.StreamParser;
import cn.com.zalrifen.vedio.domian.CamProperty;
import cn.com.zalrifen.vedio.interfaces.CompleteScreenShotListener;
import cn.com.zalrifen.vedio.interfaces.OnGetCurVideoWidthAndHeightListener;
import cn.com.zalrifen.vedio.interfaces.OnGetRealVideoWHListener;
import cn.com.zalrifen.vedio.interfaces.OnStartVideoListener;
import cn.com.zalrifen.vedio.interfaces.OnStopVideoCompleteListener;

import com.welnorel.H264Decode;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLSurfaceView calls the Renderer methods on its GL thread, which is why the state they share
 * with the stream callbacks is read under rwlock.
 */
public class GLLivePreview extends GLSurfaceView implements  IEliumStreamListener, GLSurfaceView.Renderer
		, OnGetRealVideoWHListener {
	private static final boolean DEBUG = false;
	private static final String TAG = "GLLivePreview";
	private int videoWidth, videoHeight;
	private OnGetCurVideoWidthAndHeightListener curVideoWidthAndHeightListener;
	/**
	 * Frame count that triggers the automatic screenshot: once ten frames have rendered and
	 * isSaved is still false, the next onRenderVideoFrame call saves a screenshot instead of
	 * pulling a frame.
	 */
	private final int waite = 10;
	/**
	 * When true, onDrawFrame leaves the last picture on screen after playback stops instead of
	 * clearing it; onVideoStart and setNotBlackBg set it, while stop(false, ...) and a successful
	 * native setup in onSurfaceChanged clear it.
	 */
	private boolean doNotMakeBlackBg = false;
	private OnStartVideoListener onStartVideoListener;
	private CompleteScreenShotListener completeScreenShotListener;
	/**
	 * Created by onVideoStart and destroyed by onClear; readers take the read lock and check for
	 * null, because onClear nulls it under the write lock.
	 */
	private FrameBuffer queueBuf = null;
	private int mCountFrame = 0;
	private int mFps = 0;
	/**
	 * Set by screenShot whether or not saving succeeds, and reset only through setSaved, so the
	 * automatic screenshot fires once per reset.
	 */
	boolean isSaved = false;
	/**
	 * Counts frames pulled by onRenderVideoFrame; onDrawFrame draws nothing while it is zero, and
	 * reaching 1 fires onStartVideoListener.
	 */
	int frameIndex = 0;
	/**
	 * Set after the first frame is pulled; onDrawFrame takes its stopped-playback branch only once
	 * this is true.
	 */
	private boolean hadRender = false;
	public StreamParser mParser;
	private boolean isScreen;
	/**
	 * True when the object is a GLLivePreview or a subclass of it; false for null or any other
	 * object.
	 */
	public static boolean UseOpenGL2(Object renderView) {
		return GLLivePreview.class.isInstance(renderView);
	}

	/**
	 * Set by onSurfaceChanged rather than onSurfaceCreated, so updateFrame requests no redraw
	 * until the surface has a size.
	 */
	private boolean surfaceCreated = false;

	private boolean openGLCreated = false;
	private boolean nativeFunctionsRegisted = false;
	/**
	 * Non-fair lock: readers are decode, render, screenshot and draw; writers are onClear,
	 * onSurfaceChanged and native registration.
	 */
	private ReadWriteLock rwlock = new ReentrantReadWriteLock(false);

	private byte[] mYpixels, mUpixels, mVpixels;
	private CamProperty mProterty;
	/**
	 * Handle given by RegisterNativeObject and passed back to CreateOpenGLNative and DrawNative;
	 * reset to zero by DeRegisterNativeObject.
	 */
	private long nativeObject = 0;

	private int channel;

	/**
	 * 渲染时回调y,u,v字节数据的接口
	 */
	public interface OnGetYUVBytesListener {
		/**
		 * Called on the GL thread from onDrawFrame, after DrawNative, with the same plane arrays
		 * just drawn and while the read lock is held.
		 */
		public void getY_U_V(byte[] y, byte[] u, byte[] v);
	}
	/**
	 *
	 * @return 是否正在播放音频
	 */
	public boolean getMute(){
		// Reports whether the current parser is playing audio; returns false when there is no
		// parser or when it is none of the five checked types.
		if(mParser!=null){
			if(mParser instanceof EliuStreamParser){
				return ((EliuStreamParser)mParser).isAudioPlay();
			}else if(mParser instanceof AliveStreamParser){
				return ((AliveStreamParser)mParser).isAudioPlay();
			}else if(mParser instanceof AliveReplayStreamParser){
				return ((AliveReplayStreamParser)mParser).isAudioPlay();
			}else if(mParser instanceof AttendanceReplayStreamParser){
				return ((AttendanceReplayStreamParser)mParser).isAudioPlay();
			}else if(mParser instanceof AliveLocaPreviewStreamParser){
				return ((AliveLocaPreviewStreamParser)mParser).isAudioPlay();
			}
		}
		return false;
	}

	/**
	 * 做是否要静音的类型的设置
	 */
	public void setMute(boolean isAudioPlay){
		// Passes the flag to setAudioPlay for the same five parser types; for any other type, or
		// with no parser, nothing changes.
		if(mParser!=null){
			if(mParser instanceof EliuStreamParser){
				((EliuStreamParser)mParser).setAudioPlay(isAudioPlay);
			}else if(mParser instanceof AliveStreamParser){
				((AliveStreamParser)mParser).setAudioPlay(isAudioPlay);
			}else if(mParser instanceof AliveReplayStreamParser){
				((AliveReplayStreamParser)mParser).setAudioPlay(isAudioPlay);
			}else if(mParser instanceof AttendanceReplayStreamParser){
				((AttendanceReplayStreamParser)mParser).setAudioPlay(isAudioPlay);
			}else if(mParser instanceof AliveLocaPreviewStreamParser){
				((AliveLocaPreviewStreamParser)mParser).setAudioPlay(isAudioPlay);
			}
		}
	}

	private OnGetYUVBytesListener onGetYUVBytesListener;

	/**
	 * 设置获取y,u,v字节数据的接口回调
	 * @param onGetYUVBytesListener
	 */
	public void setOnGetYUVBytesListener(OnGetYUVBytesListener onGetYUVBytesListener){
		this.onGetYUVBytesListener = onGetYUVBytesListener;
	}

	public void comtoPause(boolean isPauseing){
		if(mParser == null){
			return;
		}
		if(isPauseing){
			mParser.setPauseCommand();
		}else{
			mParser.backtoNormal();
		}
	}

	/**
	 * @return 是否处于暂停状态
	 */
	public boolean isPauseing(){
		// Reads the field once so a concurrent stop that nulls mParser cannot cause a null
		// dereference between the check and the call.
		StreamParser parser = mParser;
		return parser != null && parser.isPausing();
	}

	/**
	 *
	 * @return 得到视屏是否正在连接
	 */
	public boolean isConnecting(){
		if(mParser!=null&&mParser.isConnecting){
			return true;
		}
		return false;
	}

	private ILiveStateChangeListener listener;
	public void setLiveStateChangeListener(ILiveStateChangeListener listener){
		this.listener = listener;
	}

	public void setPreviewParser(int n, CamProperty property, MyRelativeLayout reativeLayout,
								 CamProperty.TYPE_PLAY type_play, OnStopVideoCompleteListener stopVideoListener){
		// Any previous parser is stopped with stop(true) and dropped before the new one is built.
		// Play types not listed fall back to EliuStreamParser, and the local-preview and H264
		// parsers receive no CamProperty.
		channel = n;
		ELog.i("setPreviewParser","n:"+n);
		if(mParser != null){
			mParser.stop(true);
			mParser = null;
		}

		mProterty = property;

		if(type_play == CamProperty.TYPE_PLAY.ATTENDANCE){
			mParser = new AttendanceReplayStreamParser(property,this,reativeLayout);
		}else if(type_play == CamProperty.TYPE_PLAY.REPLAY_ALIVE){
			mParser = new AliveReplayStreamParser(property,this,reativeLayout);
		}else if(type_play == CamProperty.TYPE_PLAY.REAL_TIME_AVLIVE){
			mParser = new AliveStreamParser(property,this,reativeLayout);

		}else if(type_play == CamProperty.TYPE_PLAY.ALIVELOCAPREVIEW){
			mParser = new AliveLocaPreviewStreamParser(this,reativeLayout);

		}else if(type_play == CamProperty.TYPE_PLAY.H264){
			mParser = new H264StreamParser(this,reativeLayout);


		}else{
			mParser = new EliuStreamParser(property,this,reativeLayout);
		}

		// The listeners are handed over only here, so setLiveStateChangeListener must be called
		// before setPreviewParser to reach the new parser.
		mParser.setLiveStateChangeListener(listener);
		mParser.setOnStopVideoCompleteListener(stopVideoListener);
	}

	public CamProperty getProperty() {
		return mProterty;
	}

	public void start(){
		// Must follow setPreviewParser, which creates mParser.
		UtilsTheadPool.runThead(mParser);
	}

	public void stop(boolean doNotMakeBlackBg, boolean isOPerater){
		// The flag is stored before stopping so onDrawFrame can use it. With false, a redraw is
		// requested; because mParser is now null, isPlaying is false and onDrawFrame clears to the
		// background once a frame has been shown.
		this.doNotMakeBlackBg = doNotMakeBlackBg;
		if(mParser != null){
			mParser.stop(isOPerater);
			mParser = null;
		}
		if (!doNotMakeBlackBg){
			updateFrame();
		}
	}

	public int getN() {
		return channel;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		android.util.Log.e("GLLivePreview", "onDetachedFromWindow");
		free();

	}

	/**
	 * 必须调一下free方法
	 */
	public void free() {
		// Releases the native render context created in init; zeroing render_ctx turns repeated
		// calls, such as the one from onDetachedFromWindow, into no-ops.
		if (render_ctx > 0) {
			GL2RenderJNILib.free(render_ctx);
			render_ctx = 0;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
		android.util.Log.e("GLLivePreview", "surfaceDestroyed" + " channel:" + channel);
	}

	@Override
	public void onGetAudioFrame(byte[] audioData, int audioLen, int dataType) {
		android.util.Log.e("GLLivePreview", "audio coming");
	}

	@Override
	public void onGetUnknowData(int dataType) {
		ELog.e("GLLivePreview", "onGetUnknowData");
	}

	@Override
	public void onVideoStart(int fps) {
		mFps = fps;
		// From here on, a stopped stream keeps its last picture until stop(false, ...) or
		// onSurfaceChanged resets the flag.
		doNotMakeBlackBg = true;

		// The buffer is built once and reused until onClear destroys it, so a repeated start
		// notice does not discard frames already decoded.
		if (null == queueBuf)
			queueBuf = new FrameBuffer(this, channel);

	}

	public void setCurVideoWidthAndHeightListener(
			OnGetCurVideoWidthAndHeightListener curVideoWidthAndHeightListener) {
		this.curVideoWidthAndHeightListener = curVideoWidthAndHeightListener;
	}

	@Override
	public boolean onDecodeVideoFrame(byte[] recvBuf) {

		// Each exit releases the read lock before returning; false means there is no buffer yet or
		// the bytes failed to decode for this channel.
		this.rwlock.readLock().lock();
		if (null == queueBuf) {
			rwlock.readLock().unlock();
			ELog.e("onDecodeVideoFrame", "null == queueBuf");
			return false;
		}
		if (!queueBuf.decode(channel, recvBuf, 0, recvBuf.length)) {
			this.rwlock.readLock().unlock();
			ELog.e("onDecodeVideoFrame", "!queueBuf.decode(n, recvBuf, 0, recvBuf.length)");
			return false;
		}
		this.rwlock.readLock().unlock();

		// Wraps to zero on reaching mFps; with fps 25 it counts 1 to 24 and resets on the 25th
		// decoded frame.
		if (++mCountFrame == mFps){
			mCountFrame = 0;
		}

		return true;
	}

	@Override
	public boolean onDecodeVideoFrameEliu(byte[] recvBuf) {
		return onDecodeVideoFrame(recvBuf);
	}
	public void setCompleteScreenShotListener(
			CompleteScreenShotListener listener) {
		this.completeScreenShotListener = listener;
	}

	public void getScreenShot() {
		// Only sets a flag; the next onRenderVideoFrame that finds a screenshot listener takes the
		// shot in place of that frame.
		isScreen = true;
	}


	/**
	 *
	 * @param isOperatorViewAction 是否是用户主动自行截图，还是程序自动截图操作
	 * @return 截图是否成功
	 */
	private boolean screenShot(boolean isOperatorViewAction) {
		// Asks queueBuf to render pixel data for the current frame, copies it into an RGB_565
		// bitmap sized to the last reported video size, and hands the listener the result of
		// saving it: user shots go to saveBitmapToScreenShot, automatic ones to saveBitmapToFile.
		rwlock.readLock().lock();
		if (null == queueBuf) {
			rwlock.readLock().unlock();
			return false;
		}

		queueBuf.createPixelsData();
		boolean result = queueBuf.render(channel);
		if (!result) {
			rwlock.readLock().unlock();
			return false;
		}
		Bitmap bitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.RGB_565);
		try {
			bitmap.setPixels(queueBuf.getPixelData(),  0, videoWidth, 0, 0, videoWidth, videoHeight);
			queueBuf.releasePixelsData();
			if (completeScreenShotListener != null) {
				completeScreenShotListener
						//如果是用户操作的，保存为截图，否则保存到普通文件
						.hadScreenShot(!isOperatorViewAction ? mProterty
								.saveBitmapToFile(bitmap):mProterty.saveBitmapToScreenShot(bitmap));
			}
		} catch (Exception e) {
			return false;
		} finally {
			// Runs on success and on exception, so a failed save still counts as saved, clears the
			// user request and releases the read lock.
			bitmap.recycle();
			//截图完成
			isScreen = false;
			isSaved = true;
			rwlock.readLock().unlock();
			ELog.i("onRenderVideoFrame", "保存截图");
		}
		return true;
	}

	@Override
	public boolean onRenderVideoFrame(boolean render) {
		// Trace: frames 1 to 10 render normally, and on the next call frameIndex equals 10 with
		// isSaved false, so a screenshot is taken and that frame is neither pulled nor counted. If
		// the shot fails before the try block, isSaved stays false and it is retried on the next
		// call.
		if (((!isSaved && waite == frameIndex) || isScreen) && null != completeScreenShotListener) {
			//用户截图时参数为真，自动截图时为假
			return screenShot(isScreen);
		}
		rwlock.readLock().lock();
		if (null == queueBuf) {
			rwlock.readLock().unlock();
			return false;
		}
		// Fills queueBuf's plane arrays, which onDrawFrame reads later.
		boolean result = queueBuf.getYUVBufNew(channel);
		if (!result) {
			rwlock.readLock().unlock();
			return false;
		}
		rwlock.readLock().unlock();

		if (++frameIndex == 1) {
			if (onStartVideoListener != null) {
				onStartVideoListener.startVideo();
			}
		}
		hadRender = true;
		// When render is false, the frame is pulled and counted but no redraw is requested, so it
		// appears only on the next requestRender.
		if (render) {
			updateFrame();
		}

		return true;
	}

	public void setOnStartVedioListener(OnStartVideoListener listener) {
		this.onStartVideoListener = listener;
	}

	public  void  setSaved(boolean saved){
		this.isSaved = saved;
	}

	public  void setFrameIndex20(){
		// Resetting to zero stops onDrawFrame from drawing until a frame is pulled. The next frame
		// then fires onStartVideoListener again, and with setSaved(false) the automatic screenshot
		// repeats after ten frames.
		frameIndex = 0;
	}

	public void setNotBlackBg(){
		doNotMakeBlackBg = true;//这个是用来判断上一次上传的摄像头是不是要去掉背景、
		// 防止屏闪！
	}

	/**
	 * Native render context from GL2RenderJNILib.init, released and zeroed by free.
	 */
	private long render_ctx = 0;

	public GLLivePreview(Context context) {
		super(context);
		// Both constructors ask for an opaque surface with no depth or stencil buffer, so
		// ConfigChooser looks for an exact 5-6-5 RGB config with zero alpha.
		init(false, 0, 0);
	}

	public GLLivePreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(false, 0, 0);
	}

	private void init(boolean translucent, int depth, int stencil) {
		android.util.Log.e("GLLivePreview", "init");
		/*
		 * By default, GLSurfaceView() creates a RGB_565 opaque surface. If we
		 * want a translucent one, we should change the surface's format here,
		 * using PixelFormat.TRANSLUCENT for GL Surfaces is interpreted as any
		 * 32-bit surface with alpha by SurfaceFlinger.
		 */
		if (translucent) {
			this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}

		/*
		 * Setup the context factory for 2.0 rendering. See ContextFactory class
		 * definition below
		 */
		setEGLContextFactory(new ContextFactory());

		/*
		 * We need to choose an EGLConfig that matches the format of our surface
		 * exactly. This is going to be done in our custom config chooser. See
		 * ConfigChooser class definition below.
		 */
		setEGLConfigChooser(translucent ? new ConfigChooser(8, 8, 8, 8, depth, stencil)
				: new ConfigChooser(5, 6, 5, 0, depth, stencil));

		/* Set the renderer responsible for frame rendering */
		setRenderer(this);

		// Frames are drawn only on requestRender, which updateFrame issues after
		// onRenderVideoFrame, stop, onClear and onRecvStopNotify.
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

		render_ctx = GL2RenderJNILib.init(this);
		ELog.i("render_ctx", "render_ctx=" +render_ctx);
	}

	private static class ContextFactory implements EGLContextFactory {
		/**
		 * Attribute key sent with the value 2, so eglCreateContext returns an ES 2.0 context.
		 */
		private static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

		public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
			Log.w(TAG, "creating OpenGL ES 2.0 context");
			// Logs errors left by earlier EGL calls, so the check after creation reports only this
			// call's errors.
			checkEglError("Before eglCreateContext", egl);
			int[] attrib_list = { EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
			EGLContext context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
			checkEglError("After eglCreateContext", egl);
			return context;
		}

		public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
			egl.eglDestroyContext(display, context);
		}
	}

	private static void checkEglError(String prompt, EGL10 egl) {
		int error;
		// Loops until eglGetError reports EGL_SUCCESS, logging each error code it returns.
		while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
			Log.e(TAG, String.format("%s: EGL error: 0x%x", prompt, error));
		}
	}

	private static class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
		public ConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
			mRedSize = r;
			mGreenSize = g;
			mBlueSize = b;
			mAlphaSize = a;
			mDepthSize = depth;
			mStencilSize = stencil;
		}

		/*
		 * This EGL config specification is used to specify 2.0 rendering. We
		 * use a minimum size of 4 bits for red/green/blue, but will perform
		 * actual matching in chooseConfig() below.
		 */
		private static int EGL_OPENGL_ES2_BIT = 4;
		/**
		 * Minimum spec for the first filtering pass: at least 4 bits per colour channel and ES 2.0
		 * renderable; exact sizes are matched in the second chooseConfig.
		 */
		private static int[] s_configAttribs2 = { EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4, EGL10.EGL_RENDERABLE_TYPE,
				EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE };

		public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {

			/*
			 * Get the number of minimally matching EGL configurations
			 */
			int[] num_config = new int[1];
			// This first call, with a null array, only counts the matches; the second call, with
			// an array of that size, fills it.
			egl.eglChooseConfig(display, s_configAttribs2, null, 0, num_config);

			int numConfigs = num_config[0];

			// With no ES 2.0 config at all, this throws rather than returning null.
			if (numConfigs <= 0) {
				throw new IllegalArgumentException("No configs match configSpec");
			}

			/*
			 * Allocate then read the array of minimally matching EGL configs
			 */
			EGLConfig[] configs = new EGLConfig[numConfigs];
			egl.eglChooseConfig(display, s_configAttribs2, configs, numConfigs, num_config);

			if (DEBUG) {
				printConfigs(egl, display, configs);
			}
			/*
			 * Now return the "best" one
			 */
			return chooseConfig(egl, display, configs);
		}

		/**
		 * Returns the first config, in EGL's order, whose depth and stencil sizes are at least the
		 * requested ones and whose red, green, blue and alpha sizes match exactly (5, 6, 5 and 0
		 * in the opaque case); returns null if none qualifies.
		 */
		public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
			for (EGLConfig config : configs) {
				int d = findConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
				int s = findConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);

				// We need at least mDepthSize and mStencilSize bits
				if (d < mDepthSize || s < mStencilSize)
					continue;

				// We want an *exact* match for red/green/blue/alpha
				int r = findConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
				int g = findConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
				int b = findConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
				int a = findConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);

				if (r == mRedSize && g == mGreenSize && b == mBlueSize && a == mAlphaSize)
					return config;
			}
			return null;
		}

		private int findConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {

			// Reuses the single-slot mValue array; a failed query yields the default, which every
			// caller here passes as 0, so an unreadable size counts as zero bits.
			if (egl.eglGetConfigAttrib(display, config, attribute, mValue)) {
				return mValue[0];
			}
			return defaultValue;
		}

		private void printConfigs(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
			int numConfigs = configs.length;
			Log.w(TAG, String.format("%d configurations", numConfigs));
			for (int i = 0; i < numConfigs; i++) {
				Log.w(TAG, String.format("Configuration %d:\n", i));
				printConfig(egl, display, configs[i]);
			}
		}

		private void printConfig(EGL10 egl, EGLDisplay display, EGLConfig config) {
			// attributes and names are parallel arrays: an entry added to one must go into the
			// other at the same index, or labels shift or the loop runs past the end of names.
			int[] attributes = { EGL10.EGL_BUFFER_SIZE, EGL10.EGL_ALPHA_SIZE, EGL10.EGL_BLUE_SIZE, EGL10.EGL_GREEN_SIZE, EGL10.EGL_RED_SIZE,
					EGL10.EGL_DEPTH_SIZE, EGL10.EGL_STENCIL_SIZE, EGL10.EGL_CONFIG_CAVEAT, EGL10.EGL_CONFIG_ID, EGL10.EGL_LEVEL,
					EGL10.EGL_MAX_PBUFFER_HEIGHT, EGL10.EGL_MAX_PBUFFER_PIXELS, EGL10.EGL_MAX_PBUFFER_WIDTH, EGL10.EGL_NATIVE_RENDERABLE,
					EGL10.EGL_NATIVE_VISUAL_ID, EGL10.EGL_NATIVE_VISUAL_TYPE, 0x3030, // EGL_PRESERVED_RESOURCES
					EGL10.EGL_SAMPLES, EGL10.EGL_SAMPLE_BUFFERS, EGL10.EGL_SURFACE_TYPE, EGL10.EGL_TRANSPARENT_TYPE, EGL10.EGL_TRANSPARENT_RED_VALUE,
					EGL10.EGL_TRANSPARENT_GREEN_VALUE, EGL10.EGL_TRANSPARENT_BLUE_VALUE, 0x3039, // EGL_BIND_TO_TEXTURE_RGB
					0x303A, // EGL_BIND_TO_TEXTURE_RGBA
					0x303B, // EGL_MIN_SWAP_INTERVAL
					0x303C, // EGL_MAX_SWAP_INTERVAL
					EGL10.EGL_LUMINANCE_SIZE, EGL10.EGL_ALPHA_MASK_SIZE, EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RENDERABLE_TYPE,
					0x3042 // EGL_CONFORMANT
			};
			String[] names = { "EGL_BUFFER_SIZE", "EGL_ALPHA_SIZE", "EGL_BLUE_SIZE", "EGL_GREEN_SIZE", "EGL_RED_SIZE", "EGL_DEPTH_SIZE",
					"EGL_STENCIL_SIZE", "EGL_CONFIG_CAVEAT", "EGL_CONFIG_ID", "EGL_LEVEL", "EGL_MAX_PBUFFER_HEIGHT", "EGL_MAX_PBUFFER_PIXELS",
					"EGL_MAX_PBUFFER_WIDTH", "EGL_NATIVE_RENDERABLE", "EGL_NATIVE_VISUAL_ID", "EGL_NATIVE_VISUAL_TYPE", "EGL_PRESERVED_RESOURCES",
					"EGL_SAMPLES", "EGL_SAMPLE_BUFFERS", "EGL_SURFACE_TYPE", "EGL_TRANSPARENT_TYPE", "EGL_TRANSPARENT_RED_VALUE",
					"EGL_TRANSPARENT_GREEN_VALUE", "EGL_TRANSPARENT_BLUE_VALUE", "EGL_BIND_TO_TEXTURE_RGB", "EGL_BIND_TO_TEXTURE_RGBA",
					"EGL_MIN_SWAP_INTERVAL", "EGL_MAX_SWAP_INTERVAL", "EGL_LUMINANCE_SIZE", "EGL_ALPHA_MASK_SIZE", "EGL_COLOR_BUFFER_TYPE",
					"EGL_RENDERABLE_TYPE", "EGL_CONFORMANT" };
			int[] value = new int[1];
			for (int i = 0; i < attributes.length; i++) {
				int attribute = attributes[i];
				String name = names[i];
				if (egl.eglGetConfigAttrib(display, config, attribute, value)) {
					Log.w(TAG, String.format("  %s: %d\n", name, value[0]));
				} else {
					// A failed query leaves an EGL error pending; draining it stops later
					// checkEglError calls from reporting it.
					while (egl.eglGetError() != EGL10.EGL_SUCCESS)
						;
				}
			}
		}

		protected int mRedSize;
		protected int mGreenSize;
		protected int mBlueSize;
		protected int mAlphaSize;
		protected int mDepthSize;
		protected int mStencilSize;
		private int[] mValue = new int[1];
	}

	public static boolean IsSupported(Context pContext) {
		ActivityManager am = (ActivityManager) pContext.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null) {
			ConfigurationInfo _ConfigurationInfo = am.getDeviceConfigurationInfo();
			// reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 is ES 2.0
			// and 0x30000 (ES 3.0) also passes; a missing ActivityManager counts as unsupported.
			if (_ConfigurationInfo.reqGlEsVersion >= 0x20000) {
				// Supported
				return true;
			} else {
				// Not Supported
				return false;
			}
		} else {
			// Failed to check
			return false;
		}
	}

	@Override
	public void onDrawFrame(GL10 unused) {
		this.rwlock.readLock().lock();
		// Once a frame has been shown and playback has stopped, the view is cleared to the dark
		// grey from onSurfaceCreated, unless doNotMakeBlackBg asks to keep the last picture.
		if (hadRender && !isPlaying()) {
			if (!doNotMakeBlackBg)//置黑
				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			this.rwlock.readLock().unlock();
			return;
		}

		if (nativeFunctionsRegisted && surfaceCreated)// 必须是activity和surface均就绪
		{
			if (!openGLCreated) {
				if (DEBUG) {
					android.util.Log.e("GLLivePreview", "createOpenGLNative---viewWidth=" + viewWidth + "===viewHeight=" + viewHeight);
				}
				// Native GL setup is retried on every draw until it returns 0; until then nothing
				// is drawn.
				if (0 == CreateOpenGLNative(nativeObject, viewWidth, viewHeight)) {
					openGLCreated = true;
				} else {
					this.rwlock.readLock().unlock();
					return;
				}
			}
			// frameIndex stays zero until onRenderVideoFrame has pulled a frame, so the planes are
			// not read before they hold data; the read lock keeps onClear from destroying queueBuf
			// mid-draw.
			if (0 != frameIndex && null != queueBuf) {
				byte[] yBuf = queueBuf.getyCompontent();
				byte[] uBuf = queueBuf.getuCompontent();
				byte[] vBuf = queueBuf.getvCompontent();
				DrawNative(nativeObject, yBuf, uBuf, vBuf, videoWidth, videoHeight);
				if(onGetYUVBytesListener!=null){
					onGetYUVBytesListener.getY_U_V(yBuf, uBuf, vBuf);
				}
			}
			this.rwlock.readLock().unlock();
			return;
		}

		// ============以下代码是因为未注册成功native函数，为防止画面停顿，刷新一下预览窗口，否则将呈现停顿效果
		if (DEBUG) {
			android.util.Log.e("GLLivePreview", "onDrawFrame.GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);");
		}
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		this.rwlock.readLock().unlock();
	}

	private int viewWidth = 0;
	private int viewHeight = 0;

	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height) {
		ELog.i(getClass(), "onSurfaceChanged");
		// Marks the surface ready for updateFrame and onDrawFrame, and records the size used by
		// the deferred native setup in onDrawFrame.
		surfaceCreated = true;
		viewWidth = width;
		viewHeight = height;
		this.rwlock.writeLock().lock();
		if (nativeFunctionsRegisted) {
			// Runs under the write lock so no draw happens while native GL is rebuilt for the new
			// size; success also resets doNotMakeBlackBg, so a later stop clears the view.
			if (0 == CreateOpenGLNative(nativeObject, width, height)) {
				openGLCreated = true;
				doNotMakeBlackBg = false;
			}
		}
		this.rwlock.writeLock().unlock();
	}

	@Override
	public void onSurfaceCreated(GL10 unused, EGLConfig config) {
		ELog.i(getClass(), "onSurfaceCreated");
		// Dark grey, fully opaque, used by every glClear in onDrawFrame.
		GLES20.glClearColor(0.1f, 0.1f, 0.1f, 1.0f);
	}

	private native int CreateOpenGLNative(long curObj, int width, int height);

	private native void DrawNative(long curObj, byte[] y, byte[] u, byte[] v, int width, int height);

	public boolean isPlaying() {
		StreamParser parser = mParser;
		if (null == parser) {
			ELog.i("changeState", "mParser == null");
			return false;
		}
		return parser.isPlaying();
	}

	public void RegisterNativeObject(long nObject) {
		this.rwlock.writeLock().lock();
		// 这儿 一共有两个位置更改了 nativeObject 所以这里每次注册的时候 都要加锁
		this.nativeObject = nObject;
		nativeFunctionsRegisted = true;
		this.rwlock.writeLock().unlock();
	}

	public void DeRegisterNativeObject() {
		this.rwlock.writeLock().lock();
		// Clearing openGLCreated makes the next registration rebuild native GL state, either in
		// onSurfaceChanged or on the next onDrawFrame.
		nativeFunctionsRegisted = false;
		openGLCreated = false;
		this.nativeObject = 0;
		this.rwlock.writeLock().unlock();
	}

	public void updateFrame() {
		// Before the first onSurfaceChanged, redraw requests are dropped.
		if (surfaceCreated)
			this.requestRender();
	}

	@Override
	public void getVideoWidthAndHeight(int videoWidth, int videoHeight) {
		// The stored size is what DrawNative and screenshot bitmaps use; only AliveParser parsers
		// get it back, and then the listener is told.
		this.videoWidth = videoWidth;
		this.videoHeight = videoHeight;

		if (mParser != null) {
			if (mParser instanceof AliveParser) {
				((AliveParser) mParser)
						.setVideoWH(videoWidth, videoHeight);
			}
		}

		if (curVideoWidthAndHeightListener != null) {
			curVideoWidthAndHeightListener.getRealWAH(this.videoWidth,
					this.videoHeight);
		}

	}

	public void destroy(){
		// Only drops the listener references; the parser keeps running until stop, and the native
		// context stays until free.
		setCompleteScreenShotListener(null);
		setCurVideoWidthAndHeightListener(null);
		setLiveStateChangeListener(null);
		setOnStartVedioListener(null);
	}

	public void onRecvDataFail(IEliumStreamListener.ERROR error) {
		ELog.e("GLLivePreview", "onRecvDataFail");
	}


	@Override
	public void onClear() {
		// Runs under the write lock so no decode, render or draw holds the buffer or decoder while
		// they are released. The channel's decoder is destroyed only if DataForSqcto marks it in
		// use, and clearing that mark lets a waiting onReady proceed.
		this.rwlock.writeLock().lock();
		ELog.i("onReadyonReady", "channelNum:" + this.channel
				+ "onClear =" + DataForSqcto.getInstance().isHadInitByChannel(this.channel));
		if (DataForSqcto.getInstance().isHadInitByChannel(this.channel)) {
			H264Decode.Destroy(this.channel);
			ELog.i("countDown", "H264Decode Destroy ");
			DataForSqcto.getInstance().setDecodeHadNotDoing(this.channel);
		}
		if (null != queueBuf) {
			queueBuf.Destroy(this.channel);
			queueBuf = null;
		}
		this.rwlock.writeLock().unlock();
		updateFrame();
	}

	@Override
	public boolean onReady() {
		// 等待该通道上一次的解码器释放，最多等待10次
		for (int i = 0;DataForSqcto.getInstance().isHadInitByChannel(this.channel);) {
			if (i++ < 10) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				break;
			}
		}
		// If the previous decoder still holds the channel, false is returned and no decoder is
		// created.
		if (DataForSqcto.getInstance().isHadInitByChannel(this.channel)) {
			return false;
		}
		// The channel is marked in use before Initialize, so another onReady for the same channel
		// waits; the Initialize result is only logged, and true is returned regardless.
		DataForSqcto.getInstance().setDecodeHadDoing(this.channel);
		int res = H264Decode.Initialize(this.channel);
		ELog.i("countDown", "H264Decode Initialize :" + res);
		ELog.i("H264DecodeInitialize", "H264Decode Initialize :" + res);
		return true;
	}

	@Override
	public void onRecvStopNotify() {
		// Requests a redraw so onDrawFrame can clear or keep the last picture according to the
		// parser's state.
		updateFrame();
	}

}

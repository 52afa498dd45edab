/*
 * Plays one video in a VideoView with an auto-hiding control bar, taking its location from the
 * launching intent or saved state. An http address is passed to a bound download service, and
 * download callbacks filtered by postID update a percent label, then point the view at the
 * downloaded file. Local files play directly unless a stored video type sends them down the
 * download path. Errors either hand the file to an external player and later ask whether it
 * worked, or delete the file and close. UI refresh runs through MyHandler messages:
 * CHANGE_PLAYIMAGE sets duration and button, then starts the once-a-second UPDATA_TIME loop.
 */
package com.bririrel.jsx;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsSPWriteRead;
import cn.com.zalrifen.utils.activity.BaseActivity;

import com.bririrel.jsx.interfaces.OnGetProgressChangeListener;
import com.bririrel.jsx.receiver.DownLoadPostVideoReceiver;
import com.bririrel.jsx.service.DownLoadMP4Service;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class MyCamarePlayActivity extends BaseActivity  implements OnGetProgressChangeListener{

	private ImageView iv_play_mycamareplay;
	private SeekBar sb_replaybar_mycamareplay;
	private TextView tv_curtime_mycamareplay;
	private TextView tv_totaltime_mycamareplay;
	private LinearLayout ll_allmenu_mycamareplay;
	private View include;
	private TextView tv_mycamareplay;
	private ProgressBar pb_mycamareplay;
	private VideoView vv_mycamareplay; 
	private Timer timer_menu;
	/**
	 * The menu hides this many milliseconds after the latest VISIBLE_MENU, because each show
	 * cancels the previous timer.
	 */
	private final int DEFAULT_MENSHOWTIME=5000;//控制条默认5000毫秒后消失
	/**
	 * Kept by onConfigurationChanged; while true, MyHandler leaves the include view alone when
	 * showing or hiding the menu.
	 */
	private boolean isLandscape=false;//横竖屏状态
	/**
	 * Key shared by the launching intent extra and the saved-state bundle for the video location.
	 */
	public static final String M3U8="url";
	String url;


	private static final int UPDATA_TIME=0;
	private static final int CHANGE_PLAYIMAGE=1;//改变播放按钮的图标
	private static final int VISIBLE_MENU=4;
	private static final int GONE_MENU=7;
	private static final int PLAY_COMPLETE=8;
	/**
	 * Download callbacks only act on task names ending with this value.
	 */
	String postID=null;

	private MyHandler mHandler;
	@Override
	public void onMySaveInstanceState(Bundle instanceState) {
		// Saving url lets initView restore it after recreation instead of rereading the intent.
		instanceState.putString(M3U8, url);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mycameraplay);
		// The handler is created before any message is posted to it by the later setup methods.
		mHandler = new MyHandler(this);


		if(savedInstanceState==null){
			url=getIntent().getStringExtra(M3U8);
		}else{
			url=savedInstanceState.getString(M3U8);
		}
		ELog.i("getStringExtra", url+","+TextUtils.isEmpty(url));
		// An empty or missing location posts codes 2 and 5 to parentHandler, and then leaves url
		// unset, so findID skips all loading.
		if(TextUtils.isEmpty(url))
		{
			EMessage.obtain(parentHandler, 2, "无效的播放的链接");
			EMessage.obtain(parentHandler, 5);
		}
	}
	private boolean isBind=false;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isBind is set only on the http path in findID, so activities that never bound skip
		// unbindService.
		if(downLoadServiceConn!=null&&isBind)
		{
			unbindService(downLoadServiceConn);
			isBind=false;
		}
	}
	private DownLoadServiceConn downLoadServiceConn;

	//开始播放
	private void startVideo(){
		vv_mycamareplay.start();
		// Posting CHANGE_PLAYIMAGE refreshes the button and restarts the time loop; VISIBLE_MENU
		// also restarts the 5000 ms hide timer.
		EMessage.obtain(mHandler, CHANGE_PLAYIMAGE);
		EMessage.obtain(mHandler, VISIBLE_MENU);
	}
	@Override
	public void findID() {
		iv_play_mycamareplay = (ImageView) findViewById(R.id.iv_play_mycamareplay);
		sb_replaybar_mycamareplay = (SeekBar) findViewById(R.id.sb_replaybar_mycamareplay);
		tv_curtime_mycamareplay = (TextView) findViewById(R.id.tv_curtime_mycamareplay);
		tv_totaltime_mycamareplay = (TextView) findViewById(R.id.tv_totaltime_mycamareplay);
		ll_allmenu_mycamareplay = (LinearLayout) findViewById(R.id.ll_allmenu_mycamareplay);
		include =  findViewById(R.id.icl_mycamareplay);

		tv_mycamareplay = (TextView) findViewById(R.id.tv_mycamareplay);
		pb_mycamareplay = (ProgressBar) findViewById(R.id.pb_mycamareplay);
		vv_mycamareplay = (VideoView) findViewById(R.id.vv_mycamareplay);
		postID=getIntent().getStringExtra("postID");
		// Returning true marks the error as handled, so VideoView does not show its own error
		// dialog.
		vv_mycamareplay.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// After an external player has returned, further errors are ignored so the
				// external player is not launched again.
				if(isActivityBack)
				{
					return true;
				}
				// The video type is read from the preference file named after this post; 0 and 3
				// mean the file is passed to another app instead of being deleted.
				int videoType = (Integer) UtilsSPWriteRead.readInfoFromSP(MyCamarePlayActivity.this, "DownLoadMP4Service_"+getIntent().getStringExtra("postID"), "videotype", UtilsSPWriteRead.TYPE_SP_WRITE.INT);
				if(videoType==0||videoType==3)
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setDataAndType(Uri.fromFile(new File(url)), "video/*");
					// Request code 101 is what onActivityResult checks to recognise the return
					// from the external player.
					startActivityForResult(intent, 101);
				}else{
					EMessage.obtain(parentHandler, 2, "视频文件错误，稍重试.");
					File file=new File(url);
					if(file.exists())
					{
						file.delete();
					}
					// Any other type discards the file at url and closes, so a later attempt
					// downloads it again.
					finish();
				}
				return true;
			}


		});
		if(url!=null)
		{
			// Remote addresses are never played directly: a receiver and a bound service fetch the
			// file, and endDownLoad later supplies the local path.
			if(url.startsWith("http"))//播放网络视频
			{
				EMessage.obtain(parentHandler, 2, "正在下载到相册...");
				//注册下载广播接收者
				activityRegisterReceriver(new DownLoadPostVideoReceiver(this));

				//启动下载服务，下载视频
				downLoadServiceConn = new DownLoadServiceConn();
				Intent intent = new Intent(this, DownLoadMP4Service.class);
				intent.putExtra("Key_Down_Url", url);
				intent.putExtra("postID", getIntent().getStringExtra("postID"));
				// The same address is sent both as the download source and as postMp4Name.
				intent.putExtra("postMp4Name", url);
				// BIND_AUTO_CREATE creates the service if needed; the connection itself does
				// nothing, and onDestroy unbinds it.
				bindService(intent, downLoadServiceConn, BIND_AUTO_CREATE);
				isBind=true;
			}else{
				int videoType = (Integer) UtilsSPWriteRead.readInfoFromSP(MyCamarePlayActivity.this, "DownLoadMP4Service_"+getIntent().getStringExtra("postID"), "videotype", UtilsSPWriteRead.TYPE_SP_WRITE.INT);
				ELog.i(DownLoadMP4Service.class.getSimpleName(), "sp="+videoType);
				if(videoType==0||videoType==3)
				{
					// Playback starts from the prepared listener set in setOnclick.
					vv_mycamareplay.setVideoPath(url);	
				}else{
					//注册下载广播接收者
					activityRegisterReceriver(new DownLoadPostVideoReceiver(this));
					// This calls the activity's own callback, which only posts UI messages; the
					// registered receiver delivers the later progress and end callbacks.
					startDownLoad(postID);
				}

			}

		}	
	}
	/**
	 * Shown after the external player returns without a saved success flag; "是" stores "1" under
	 * isCanPlay so later returns finish at once, and "否" retries the internal VideoView.
	 */
	private void showAialogisComplete(){
		AlertDialog.Builder	builder=new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否播放成功？如果播放成功点击\"是\"退出播放,否则点击\"否\",重新选择播放器。若列表中的播放器都不能完成播放,请安装QQ浏览器或UC浏览器。你也可以拷贝文件到电脑上播放 path="+url);
		builder.setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				UtilsSPWriteRead.wirteInfoToSP(MyCamarePlayActivity.this,"isCanPlay" ,"isPlay" ,"1" , UtilsSPWriteRead.TYPE_SP_WRITE.STRING);
				finish();


			}
		}).setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Clearing the flag re-enables the error listener, so a second failure can launch
				// the external player again.
				isActivityBack=false;
				vv_mycamareplay.setVideoPath(url);
				vv_mycamareplay.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						startVideo();
					}
				});
			}
		}).create().show();
	}
	//是否点击返回
	private boolean isActivityBack=false;
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		ELog.i("onActivityResult", "arg0="+arg0+",arg1="+arg1+",arg2"+arg2);
		// A cancelled result returns early, so pressing back in the external player does not open
		// the success dialog.
		if(arg1==RESULT_CANCELED)//点击返回。防止自动播放触发错误对话框
		{
			return;
		}
		// The result code is also compared with 101, so either value marks a return from the
		// external player.
		if(arg0==101||arg1==101)//外部播放器返回
		{
			// Set before reading the flag so any error raised while the dialog is open is ignored.
			isActivityBack=true;
			Object readInfoFromSP = UtilsSPWriteRead.readInfoFromSP(this, "isCanPlay", "isPlay", UtilsSPWriteRead.TYPE_SP_WRITE.STRING);
			if(readInfoFromSP!=null&&readInfoFromSP.equals("1"))
			{
				finish();
			}else{
				showAialogisComplete();
			}
		}

	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isLandscape = true;
			// In landscape the include view is hidden here, and MyHandler never shows it again
			// until portrait.
			include.setVisibility(View.GONE);

		} else {
			isLandscape = false;
			include.setVisibility(View.VISIBLE);
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void setOnclick() {
		vv_mycamareplay.requestFocus();
		iv_play_mycamareplay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pausing sends CHANGE_PLAYIMAGE directly; the icon follows isPlaying at the time
				// the message is handled.
				if (vv_mycamareplay.isPlaying()) {
					vv_mycamareplay.pause();
					mHandler.sendEmptyMessage(CHANGE_PLAYIMAGE);
				}else{
					startVideo();
				}
			}
		});
		vv_mycamareplay.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each touch toggles the menu; returning false leaves the event to the VideoView's
				// own handling.
				if (ll_allmenu_mycamareplay.getVisibility()==View.GONE) {		
					EMessage.obtain(mHandler, VISIBLE_MENU);	
				}else{
					EMessage.obtain(mHandler, GONE_MENU);
				}

				return false;
			}
		});
		sb_replaybar_mycamareplay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Progress is in milliseconds because CHANGE_PLAYIMAGE sets the bar's max to the
				// duration, so it maps straight to seekTo.
				vv_mycamareplay.seekTo(seekBar.getProgress());
				startVideo();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

			}
		});
		// This listener starts playback for every setVideoPath call, including the one made after
		// a download ends.
		vv_mycamareplay.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				startVideo();
			}
		});
		vv_mycamareplay.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// Completion only refreshes the button and times; the handler does not restart the
				// video.
				mHandler.sendEmptyMessage(PLAY_COMPLETE);
			}
		});
	}
	//将毫秒转成时分秒数
	private String sec2Time(int time) {
		String timeStr = null;
		int hour = 0;
		int minute = 0;
		int second = 0;
		// Example: 3725000 ms gives 3725 s, hour 1, minute 125 / 60 = 2, second 5, formatted
		// "01:02:05".
		time = time / 1000;
		// 时
		hour = time / 3600;
		// 分
		minute = time % 3600 / 60;
		// 秒
		second = time - hour * 3600 - minute * 60;
		// Values up to 9 get a leading zero; hours above 99 print all their digits.
		timeStr = (hour > 9 ? hour : "0" + hour) + ":"
				+ (minute > 9 ? minute : "0" + minute) + ":"
				+ (second > 9 ? second : "0" + second);
		return timeStr;
	}
	//是否进入后台
	private boolean isPause=false;
	private int curTempPosition=0;
	@Override
	protected void onPause() {
		super.onPause();
		isPause=true;
		vv_mycamareplay.pause();
		// The position is read after pause so onResume can seek back to where playback stopped.
		curTempPosition = vv_mycamareplay.getCurrentPosition();
		EMessage.obtain(mHandler, CHANGE_PLAYIMAGE);
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(isPause)
		{
			// Resuming only seeks; playback stays paused until the user presses play.
			vv_mycamareplay.seekTo(this.curTempPosition);
			curTempPosition = 0;
			EMessage.obtain(mHandler, CHANGE_PLAYIMAGE);
		}
	}

	@Override
	public void finish() {
		if(vv_mycamareplay!=null)
		{
			// Every exit path (error, failed download, dialog answer) goes through here, so
			// playback stops before the activity closes.
			vv_mycamareplay.stopPlayback();
		}
		super.finish();
	}

	@Override
	public void getCurProgress(final int curPro,final String taskName) {
		ELog.i("startDownLoad", "getCurProgress...task="+taskName);
		//只获取当前进度条的更新信息
		if(taskName.endsWith(postID))
		{
			// Progress may arrive off the UI thread, so the label is set through runOnUiThread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ELog.i("startDownLoad", "curPro="+curPro);
					tv_mycamareplay.setText(curPro+" %");
				}
			});
		}
	}
	@Override
	public void startDownLoad(final  String taskName) {
		ELog.i("startDownLoad", "startDownLoad...task="+taskName);
		if(taskName.endsWith(postID))
		{
			// Code 6 goes to parentHandler and the menu is hidden while the download runs.
			EMessage.obtain(parentHandler, 6);
			EMessage.obtain(mHandler, GONE_MENU);
		}
	}
	@Override
	public void endDownLoad(final String path,final String taskName) {
		ELog.i("startDownLoad", "endDownLoad...task"+taskName);
		if(taskName.endsWith(postID))
		{
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// url is replaced with the local path so the error listener, the dialog and
					// saved state refer to the downloaded file.
					url=path;
					vv_mycamareplay.setVideoPath(path);
					// Setting the path triggers preparation, and the prepared listener then starts
					// playback.
					EMessage.obtain(parentHandler, 7);
					EMessage.obtain(mHandler, GONE_MENU);
				}
			});
		}
	}
	@Override
	protected void setData() {

		// setData hides the progress bar and percent label, and setImage shows them, each before
		// calling the base method.
		pb_mycamareplay.setVisibility(View.GONE);
		tv_mycamareplay.setVisibility(View.GONE);
		super.setData();
	}
	@Override
	protected void setImage() {

		pb_mycamareplay.setVisibility(View.VISIBLE);
		tv_mycamareplay.setVisibility(View.VISIBLE);
		super.setImage();
	}

	

	@Override
	public void errorDownLoad(String taskName) {
		ELog.i("startDownLoad", "errorDownLoad...task"+taskName);
		if(taskName.endsWith(postID))
		{
			EMessage.obtain(parentHandler, 2, "下载失败，请稍后重试.");
			// A failed download for this post shows a message and closes the player.
			finish();
		}

	}

	/**
	 * Static with a weak reference so queued or delayed messages do not keep the activity alive;
	 * messages for a collected activity are dropped.
	 */
	private static class MyHandler extends Handler {

		private WeakReference<MyCamarePlayActivity> weakReference;

		MyHandler(MyCamarePlayActivity activity) {
			weakReference = new WeakReference<MyCamarePlayActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final MyCamarePlayActivity myCamarePlayActivity = weakReference
					.get();
			if (myCamarePlayActivity == null) {
				return;
			}
			switch (msg.what) {
			case VISIBLE_MENU:
				if (myCamarePlayActivity.ll_allmenu_mycamareplay.getVisibility() != View.VISIBLE ){
					myCamarePlayActivity.ll_allmenu_mycamareplay.setAnimation(AnimationUtils.loadAnimation(
							myCamarePlayActivity, R.anim.slide_up_in_buttom));
					myCamarePlayActivity.ll_allmenu_mycamareplay.setVisibility(View.VISIBLE);
				}
				if (!myCamarePlayActivity.isLandscape&&myCamarePlayActivity.include.getVisibility() != View.VISIBLE ){
					myCamarePlayActivity.include.setAnimation(AnimationUtils.loadAnimation(myCamarePlayActivity, R.anim.slide_down_in_top));
					myCamarePlayActivity.include.setVisibility(View.VISIBLE);
				}
				if(myCamarePlayActivity.timer_menu!=null){
					myCamarePlayActivity.timer_menu.cancel();
					myCamarePlayActivity.timer_menu=null;
				}
				// The timer runs on its own thread, so it posts GONE_MENU back to this handler
				// rather than changing views itself.
				myCamarePlayActivity.timer_menu=new Timer();
				myCamarePlayActivity.timer_menu.schedule(new TimerTask() {

					@Override
					public void run() {
						Message.obtain(myCamarePlayActivity.mHandler, GONE_MENU).sendToTarget();
					}
				}, myCamarePlayActivity.DEFAULT_MENSHOWTIME);
				// 显示菜单后继续刷新播放时间
			case UPDATA_TIME:
				myCamarePlayActivity.tv_curtime_mycamareplay.setText(myCamarePlayActivity.sec2Time(myCamarePlayActivity.vv_mycamareplay.getCurrentPosition()));
				myCamarePlayActivity.sb_replaybar_mycamareplay.setProgress(myCamarePlayActivity.vv_mycamareplay.getCurrentPosition());
				ELog.i("UPDATA_TIME", myCamarePlayActivity.vv_mycamareplay.getCurrentPosition()+"");
				// The loop reschedules itself every 1000 ms only while playing, so it stops on
				// pause or completion until CHANGE_PLAYIMAGE restarts it.
				if (myCamarePlayActivity.vv_mycamareplay.isPlaying())
					myCamarePlayActivity.mHandler.sendEmptyMessageDelayed(UPDATA_TIME, 1000);
				break;
			case CHANGE_PLAYIMAGE://更新进度条及播放按钮的图标
				myCamarePlayActivity.sb_replaybar_mycamareplay.setMax(myCamarePlayActivity.vv_mycamareplay.getDuration());
				myCamarePlayActivity.tv_totaltime_mycamareplay.setText(myCamarePlayActivity.sec2Time(myCamarePlayActivity.vv_mycamareplay.getDuration()));
				myCamarePlayActivity.iv_play_mycamareplay
				.setImageResource(myCamarePlayActivity.vv_mycamareplay.isPlaying() ? R.drawable.ic_media_pause
						: R.drawable.play_btn);
				myCamarePlayActivity.mHandler.sendEmptyMessage(UPDATA_TIME);
				break;

			case GONE_MENU:
				if (myCamarePlayActivity.ll_allmenu_mycamareplay.getVisibility() != View.GONE	) {
					myCamarePlayActivity.ll_allmenu_mycamareplay.setAnimation(AnimationUtils.loadAnimation(
							myCamarePlayActivity, R.anim.slide_down_out_buttom));
					myCamarePlayActivity.ll_allmenu_mycamareplay.setVisibility(View.GONE);
				}
				if (!myCamarePlayActivity.isLandscape&&myCamarePlayActivity.include.getVisibility() != View.GONE){						
					myCamarePlayActivity.include.setAnimation(AnimationUtils.loadAnimation(myCamarePlayActivity, R.anim.slide_up_out_top));
					myCamarePlayActivity.include.setVisibility(View.GONE);
				}
				break;
			case PLAY_COMPLETE://播放完成后
				// Completion goes through CHANGE_PLAYIMAGE so the button shows play again and the
				// final time is drawn.
				myCamarePlayActivity.mHandler.sendEmptyMessage(CHANGE_PLAYIMAGE);
				return;
			}

		}
	}

	/**
	 * Empty callbacks: binding only creates the download service and ties it to this activity
	 * until onDestroy unbinds it.
	 */
	private class DownLoadServiceConn implements ServiceConnection{

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			
			
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

	}
	@Override
	public void childResume() {
		
		
	}
}

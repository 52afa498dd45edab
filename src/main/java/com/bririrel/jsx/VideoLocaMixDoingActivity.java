/*
 * Hosts the editor for adding background music to a locally cut video that is made of several
 * parts. The AliveLocaVideoDomain comes from saved state or the launching intent and is handed
 * back to the caller as the result. Music picked in other screens, or recorded, is added both to
 * the domain's music list and to the msv_videomix timeline, and the parser's mixing flag is kept
 * in step with that list. Scrolling or scaling the timeline starts a background job that pulls
 * thumbnails per video part and caches them in a time-keyed TreeMap. Playback, seek and pause
 * events from mrl_videomix are wired back into the timeline and the play button.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.interfaces.DebugValuse;
import cn.com.zalrifen.utils.services.ShowWarningMsgBox;
import cn.com.zalrifen.vedio.AliveLocaPreviewStreamParser;
import cn.com.zalrifen.vedio.StreamParser;
import cn.com.zalrifen.vedio.domian.AliveLocaVideoDomain;
import cn.com.zalrifen.vedio.domian.AliveLocationVideoPartDomain;
import cn.com.zalrifen.vedio.domian.CamProperty;
import cn.com.zalrifen.vedio.domian.MixEditDomain;
import cn.com.zalrifen.vedio.domian.MixEditMusicDomain;
import cn.com.zalrifen.vedio.interfaces.OnGetCurVideoWidthAndHeightListener;

import com.common.view.MyRelativeLayout;
import com.bririrel.jsx.domain.DrawMixBitmap;
import com.bririrel.jsx.domain.I_FrameDomain;
import com.bririrel.jsx.domain.MusicInfo;
import com.bririrel.jsx.domain.PostSelectMusicDomain;
import com.bririrel.jsx.interfaces.OnBalanceSeekBarChangeListener;
import com.bririrel.jsx.interfaces.OnGetMp32PcmErrorListener;
import com.bririrel.jsx.interfaces.OnScrollVideoThumbValueChangeListener;
import com.bririrel.jsx.server.OperateUtils;
import com.bririrel.jsx.tools.Tools;
import com.bririrel.jsx.view.BalanceBar2;
import com.bririrel.jsx.view.BalanceSeekBar;
import com.bririrel.jsx.view.MyScrollVideoThumbView;
import com.bririrel.jsx.view.ShowInputTextMsgBox;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 本地视频编辑界面
 */
public class VideoLocaMixDoingActivity extends BaseActivity implements MyRelativeLayout.OnCurSecChangeListener,
		OnScrollVideoThumbValueChangeListener, MyRelativeLayout.OnStartLocaBySeekListener,
		MyRelativeLayout.OnGetCurSeekMixListener, MyScrollVideoThumbView.OnTimeRangeChangeListener,
		MyRelativeLayout.OnPlayOrPauseChangedListener, OnGetCurVideoWidthAndHeightListener, OnGetMp32PcmErrorListener {
	private MyRelativeLayout mrl_videomix;
	private MyScrollVideoThumbView msv_videomix;
	private LinearLayout ll_addnew_videomix, ll_musicmenu_videomix;
	private TextView tv_complete_videomix, tv_onlinemusic_videomix, tv_pic_videomix, tv_text_videomix,
			tv_locamusic_videomix, tv_recorder_videomix, tv_play_videomix;
	private BalanceBar2 bsb_mp3_videomix, bsb_video_videomix;
	private CheckBox cb_fifo_videomix;
	private ImageView iv_del_videomix;
	private RelativeLayout rl_video_videomix;
	private AliveLocaVideoDomain locaVideoDomain;
	private MyHandler mHandler;
	/**
	 * Set by finish() so that onPause can tell a full exit apart from going to the background.
	 */
	private boolean isFinish;
	/**
	 * Static, so every instance shares it. It holds the time of the first thumbnail slot from the
	 * latest extraction, and -1 means none. getThunmbsByTimeRange uses it to skip repeated
	 * requests.
	 */
	private static float preFirstBitmapTime = -1;

	private enum typeMenu {
		EDIT_MUSIC, EDIT_TEXT, EDIT_NONE
	}

	/**
	 * True while the user drags the timeline, and cleared again once playback starts.
	 */
	private AtomicBoolean isSeekByMixView = new AtomicBoolean(false);
	/**
	 * Holds the last playback second passed to the timeline, truncated to tenths.
	 */
	private float curSec = 0;
	/**
	 * The number of extra thumbnail intervals loaded before and after the visible range.
	 */
	private final int BITMAP_PREREAD_NUM = 3;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_videolocamix);
		mHandler = new MyHandler(this);
		final Serializable object;
		if (savedInstanceState != null) {
			// A rebuilt activity takes the domain from its own saved state, before it looks at the
			// intent.
			object = savedInstanceState.getSerializable("AliveLocaVideoDomain");
		} else {
			object = getIntent().getSerializableExtra("AliveLocaVideoDomain");
		}
		if (null == object) {
			EMessage.obtain(parentHandler, STARTVIDEO, "数据错误");
			finish();
		}
		locaVideoDomain = (AliveLocaVideoDomain) object;
		// Shows the progress text while the base activity finishes its setup.
		EMessage.obtain(parentHandler, 0, "初始化...");
	}

	@Override
	protected void addNewThis() {
		// Hands the edited domain back with result code 100 and closes the screen.
		super.addNewThis();
		Intent intent = new Intent();
		intent.putExtra("AliveLocaVideoDomain", locaVideoDomain);
		setResult(100, intent);
		finish();
	}

	/**
	 * Puts saved music entries back onto the timeline and sets the class-wide max ID to the
	 * largest existing ID. For example, IDs 2, 7 and 4 give 7, and an empty list resets it to 0.
	 */
	private void initData() {
		List<MixEditMusicDomain> mixEditMusicDomains = locaVideoDomain.getEditMusicDomains();
		int maxID = 0;
		if (mixEditMusicDomains.size() != 0) {
			for (int i = 0; i < mixEditMusicDomains.size(); i++) {
				MixEditMusicDomain mixEditMusicDomain = mixEditMusicDomains.get(i);
				if (mixEditMusicDomain.getID() > maxID) {// 获取用户编辑过后的相对最大的ID值,传递给MixEditMusicDomain,以保持后面增加音乐时ID正常
					maxID = mixEditMusicDomain.getID();
				}
				msv_videomix.addNewMusic(mixEditMusicDomains.get(i));
			}
		}

		// Must run before any new MixEditMusicDomain is built, because onActivityResult passes
		// getCurMaxID() to the constructor.
		MixEditMusicDomain.setCurMaxID(maxID);
	}

	@Override
	public void initViewValuse() {
		super.initViewValuse();
		mrl_videomix.setPlay(CamProperty.TYPE_PLAY.ALIVELOCAPREVIEW);
		msv_videomix.setOnTimeRangeChangeListener(this);
		msv_videomix.setParentHandler(parentHandler);
		/*
		 * 1.hiddenallMenu(隐藏所有按钮) 2.deBug(是否打印过程信息)
		 */
		mrl_videomix.setDeBug(DebugValuse.deBug);
		mrl_videomix.setHiddenallMenu(true);
		mrl_videomix.setGetCurVideoWitdhAndHeightListener(this);
		operateUtils = new OperateUtils(this);

		// Creates the thumbnail cache, or empties it if it already exists, before any range
		// request can use it.
		initBitmapFixSet();

		/*
		 * 隐藏添加文字与添加图片菜单
		 */
		tv_pic_videomix.setVisibility(View.GONE);
		tv_text_videomix.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches this activity as the size listener so the view no longer calls back into a
		// destroyed screen.
		if (mrl_videomix != null) {
			mrl_videomix.setGetCurVideoWitdhAndHeightListener(null);
		}
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
		if (locaVideoDomain != null) {
			outState.putSerializable("AliveLocaVideoDomain", locaVideoDomain);
		}
	}

	@Override
	public void finish() {
		super.finish();
		isFinish = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// On exit the preview is stopped completely. When only going to the background, a
		// local-preview parser is just paused so it can continue later.
		if (isFinish) {
			mrl_videomix.getGlLivePreview().stop(true, true);
		} else {
			StreamParser mParser = mrl_videomix.getGlLivePreview().mParser;
			if (mParser != null && mParser instanceof AliveLocaPreviewStreamParser) {
				((AliveLocaPreviewStreamParser) mParser).locaPause();
			}
		}
	}

	@Override
	public void findID() {
		rl_video_videomix = (RelativeLayout) findViewById(R.id.rl_video_videomix);
		mrl_videomix = (MyRelativeLayout) findViewById(R.id.mrl_videomix);
		msv_videomix = (MyScrollVideoThumbView) findViewById(R.id.msv_videomix);
		ll_addnew_videomix = (LinearLayout) findViewById(R.id.ll_addnew_videomix);
		tv_complete_videomix = (TextView) findViewById(R.id.tv_complete_videomix);
		ll_musicmenu_videomix = (LinearLayout) findViewById(R.id.ll_musicmenu_videomix);
		cb_fifo_videomix = (CheckBox) findViewById(R.id.cb_fifo_videomix);
		iv_del_videomix = (ImageView) findViewById(R.id.iv_del_videomix);
		bsb_mp3_videomix = (BalanceBar2) findViewById(R.id.bsb_mp3_videomix);
		bsb_video_videomix = (BalanceBar2) findViewById(R.id.bsb_video_videomix);
		tv_pic_videomix = (TextView) findViewById(R.id.tv_pic_videomix);
		tv_text_videomix = (TextView) findViewById(R.id.tv_text_videomix);
		tv_onlinemusic_videomix = (TextView) findViewById(R.id.tv_onlinemusic_videomix);
		tv_recorder_videomix = (TextView) findViewById(R.id.tv_recorder_videomix);
		tv_locamusic_videomix = (TextView) findViewById(R.id.tv_locamusic_videomix);
		tv_play_videomix = (TextView) findViewById(R.id.tv_play_videomix);

		initText(tv_onlinemusic_videomix, R.drawable.online_mix_music, true);
		initText(tv_locamusic_videomix, R.drawable.locavideo_mix_msuic, false);
		initText(tv_pic_videomix, R.drawable.locavideo_mix_pic, true);
		initText(tv_text_videomix, R.drawable.locavideo_mix_text, false);
		initText(tv_play_videomix, R.drawable.locavideo_mix_play, false);
		initText(tv_recorder_videomix, R.drawable.locavideo_recorder, false);
	}

	private void initBitmapFixSet() {
		// A TreeMap ordered by ascending float time. All reads and writes to it lock on the map
		// itself, because the worker thread and the UI thread both use it.
		if (fixBitmapHashMap == null) {
			fixBitmapHashMap = new TreeMap<Float, DrawMixBitmap>(new Comparator<Float>() {
				@Override
				public int compare(Float lhs, Float rhs) {
					return Float.compare(lhs, rhs);
				}

			});
		} else {
			synchronized (fixBitmapHashMap) {
				fixBitmapHashMap.clear();
			}
		}

	}

	private void initText(TextView textView, int id, boolean is64) {
		// Music and picture icons are 30dp and the others 25dp. The bounds must be set because
		// setCompoundDrawables uses the drawable's own bounds.
		int aInt = UtilsPic.Dp2Px(this, is64 ? 30f : 25);
		Drawable drawable = getResources().getDrawable(id);
		drawable.setBounds(0, 0, aInt, aInt);
		textView.setCompoundDrawables(drawable, null, null, null);
	}

	@Override
	public void setOnclick() {
		msv_videomix.setOnScrollVideoThumbValueChangeListener(this);
		mrl_videomix.setOnCurSecChangeListener(this);
		mrl_videomix.setOnStartLocaBySeekListener(this);
		mrl_videomix.setOnGetCurSeekMixListener(this);
		mrl_videomix.setOnPlayOrPauseChangedListener(this);
		// The timeline needs the total cut length before it can map positions to seconds.
		msv_videomix.setDurTime(locaVideoDomain.getCutLongTime());
		msv_videomix.setOnGetMp32PcmErrorListener(this);

		tv_complete_videomix.setOnClickListener(v -> {// 完成当前的编辑

			// Hides the music menu and shows the add menu again before the timeline closes the
			// current edit.
			showOrHiddenMenu(typeMenu.EDIT_NONE);
				msv_videomix.completeOneEdit();
		});

		tv_onlinemusic_videomix.setOnClickListener(v -> {// 在线音乐
			// Pauses a running preview before leaving for the music picker.
			ontouchView();
			Intent intent = new Intent(VideoLocaMixDoingActivity.this, SelectMusicActivity.class);
			intent.putExtra("title", "选择音乐");
			intent.putExtra("isMix", true);
			// The result comes back in onActivityResult under request code 1002 with a
			// PostSelectMusicDomain extra.
			startActivityForResult(intent, 1002);
		});

		tv_locamusic_videomix.setOnClickListener(v -> {// 本地音乐
			Intent intent = new Intent(VideoLocaMixDoingActivity.this, SelectLocaMusicActivity.class);
			intent.putExtra("title", "本地音乐");
			intent.putExtra("doing", "完成");
			// Local music and the recorder both use request code 100, and onActivityResult tells
			// them apart only by the MusicInfo extra.
			startActivityForResult(intent, 100);
		});

		tv_recorder_videomix.setOnClickListener(v->{//录音
			Intent  intent=new Intent(this,RecorderPcmActivity.class);
			intent.putExtra("title","录音");
			intent.putExtra("doing","列表");
			startActivityForResult(intent,100);
		});

		tv_text_videomix.setOnClickListener(v -> {// 添加文字
			ontouchView();
			ShowInputTextMsgBox.show(this, null, "请输入文字", text -> {
				// Empty text gets a message on the parent handler. Non-empty text is posted to
				// mHandler as ADD_NEW_TEXT.
				if (TextUtils.isEmpty(text)) {
					EMessage.obtain(parentHandler, STARTVIDEO, "输入的文字不能为空");
				} else {
					EMessage.obtain(mHandler, ADD_NEW_TEXT, text);
				}
			}, null);
		});

		tv_pic_videomix.setOnClickListener(v -> {// 添加图片
			ontouchView();
		});

		tv_play_videomix.setOnClickListener(mrl_videomix.playBtnClickMix);
	}

	@Override
	public void onStartSec(int curSeek) {
		// Moves the timeline to the seek position reported by the preview.
		msv_videomix.setSeek(curSeek);
	}

	@Override
	public void startVideoSecChange(MixEditMusicDomain mixEditMusicDomain, float startVideoSec) {
		ELog.i("startVideoSecChange", "startVideoSecChange....domain=" + mixEditMusicDomain);
	}

	@Override
	public void musicSecChange(MixEditMusicDomain mixEditMusicDomain, float startSec, float durSec) {
		ELog.i("startVideoSecChange", "musicSecChange....domain=" + mixEditMusicDomain);
	}

	/**
	 * 转换音乐返回值为失败时,将该音乐从编辑列表中移除
	 */
	@Override
	public void getPcmError(MixEditMusicDomain mixEditMusicDomain) {
		// Removes only the first entry whose ID matches. The timeline's own copy is not touched
		// here.
		if (locaVideoDomain != null) {
			List<MixEditMusicDomain> mixEditMusicDomains = locaVideoDomain.getEditMusicDomains();
			for (int i = 0; i < mixEditMusicDomains.size(); i++) {
				if (mixEditMusicDomain.getID() == mixEditMusicDomains.get(i).getID()) {
					mixEditMusicDomains.remove(i);
					break;
				}
			}
		}
	}

	private void showOrHiddenMenu(typeMenu typeMenu) {
		// Posted to the UI thread because callers such as the completion button and musicSelect
		// may run on other threads.
		runOnUiThread(() -> {
			switch (typeMenu) {
			case EDIT_NONE:// 所有编辑模式都隐藏
				ll_addnew_videomix.setVisibility(View.VISIBLE);
				ll_musicmenu_videomix.setVisibility(View.GONE);
				break;
			case EDIT_MUSIC:// 显示音乐编辑界面,隐藏添加菜单
				ll_addnew_videomix.setVisibility(View.GONE);
				ll_musicmenu_videomix.setVisibility(View.VISIBLE);
				break;
			case EDIT_TEXT:// 文字编辑,暂时未用
				break;
			default:
				break;
			}
		});
	}

	/**
	 * 在mv里点击选中音乐时调用
	 */
	@Override
	public void musicSelect(final MixEditMusicDomain mixEditMusicDomain, boolean isSelect) {
		// Selecting a clip shows its music menu, and deselecting shows the add menu again.
		if (isSelect) {
			showOrHiddenMenu(typeMenu.EDIT_MUSIC);
		} else {
			showOrHiddenMenu(typeMenu.EDIT_NONE);
		}
		// All controls are bound again on every selection, so they always act on the clip selected
		// most recently.
		cb_fifo_videomix.setChecked(mixEditMusicDomain.isFIFO());
		bsb_mp3_videomix.setTitle("音乐音量");
		bsb_video_videomix.setTitle("原声音量");

		cb_fifo_videomix.setOnClickListener(view -> mixEditMusicDomain.setFIFO(!mixEditMusicDomain.isFIFO()));
		bsb_mp3_videomix.setBalanceSeekBarChangeListener(new OnBalanceSeekBarChangeListener(mixEditMusicDomain) {
			@Override
			public void onBalanceProgressChanged(MixEditMusicDomain musicDomain, BalanceSeekBar seekBar,
					int progress) {
				// Writes to the captured selected clip, not to the musicDomain argument.
				mixEditMusicDomain.setCurMixMusicP(progress);
			}
		});
		bsb_video_videomix.setBalanceSeekBarChangeListener(new OnBalanceSeekBarChangeListener(mixEditMusicDomain) {
			@Override
			public void onBalanceProgressChanged(MixEditMusicDomain mixEditMusicDomain, BalanceSeekBar seekBar,
					int progress) {
				// Writes to the mixEditMusicDomain argument, which shadows the captured clip.
				mixEditMusicDomain.setCurMixVideoP(progress);
			}
		});

		// The stored volumes are applied after the listeners are attached.
		bsb_mp3_videomix.setProgress(mixEditMusicDomain.getCurMixMusicP());
		bsb_video_videomix.setProgress(mixEditMusicDomain.getCurMixVideoP());

		// 删除图标点击事件
		iv_del_videomix.setOnClickListener(view -> ShowWarningMsgBox.show(this, "提示", "是否删除这段音乐?","确定","取消", (dialog, which) -> {
			// The clip is removed from the timeline and then, by matching ID, from the domain
			// list. Next the parser is paused, and the mixing flag is recomputed from the shorter
			// list.
			msv_videomix.removeMusic(mixEditMusicDomain);
			for (int i = 0; i < locaVideoDomain.getEditMusicDomains().size(); i++) {
				MixEditMusicDomain mixEditMusicDomain1 = locaVideoDomain.getEditMusicDomains().get(i);
				if (mixEditMusicDomain1.getID() == mixEditMusicDomain.getID()) {
					locaVideoDomain.getEditMusicDomains().remove(i);
					break;
				}
			}
			((AliveLocaPreviewStreamParser) mrl_videomix.getGlLivePreview().mParser).locaPause();
			musicPartNumChange(locaVideoDomain);
			showOrHiddenMenu(typeMenu.EDIT_NONE);
		}));
	}

	/**
	 * 点击界面时调用
	 */
	@Override
	public void ontouchView() {
		// 如果正在播放时,停止预览
		if (mrl_videomix.getGlLivePreview().isPlaying()) {
			// Pauses only when the preview is actually playing, so a paused preview stays as it
			// is.
			mrl_videomix.pauseByLoca();
		}
	}

	private static final int STARTVIDEO = 2;
	private static final int ADD_NEW_TEXT = 3;

	/**
	 * 获取指定时间所在的视频分段下标,没有时返回-1
	 */
	private int getBitmapBeginPart(float curSec) {
		// Adds up each part's cut length and returns the first part whose running total reaches
		// curSec. With lengths 5, 3 and 4, curSec 5 gives 0, 6 gives 1 and 13 gives -1.
		List<AliveLocationVideoPartDomain> partDomains = locaVideoDomain.getPartDomains();
		int preTotalPts = 0;
		for (int i = 0; i < partDomains.size(); i++) {
			AliveLocationVideoPartDomain aliveLocationVideoPartDomain = partDomains.get(i);
			preTotalPts += aliveLocationVideoPartDomain.getCutLongtime();
			if (curSec <= preTotalPts) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public void dragView(Bitmap curBitmap, float curSec) {
		// Marks this seek as coming from the timeline, and shows the dragged frame as the preview
		// background until playback starts again.
		isSeekByMixView.set(true);
		if (curBitmap != null) {
			mrl_videomix.getGlLivePreview().setBackgroundDrawable(new BitmapDrawable(curBitmap));
		}
	}

	@Override
	public void getVideoCurSec(float secs) {
		// Truncates to tenths, so 3.47 becomes 3.4. The timeline is told only when that tenth
		// differs from the last one.
		secs = (int) (secs * 10) / 10f;
		if (secs != curSec) {// 时间改变
			msv_videomix.isPlayingSecChange(secs);
			curSec = secs;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns no data, so the timeline is only redrawn.
		if (data == null) {
			msv_videomix.updataView();
			return;
		} else if (requestCode == 1002 && data.hasExtra("PostSelectMusicDomain")) {
			PostSelectMusicDomain object = (PostSelectMusicDomain) data.getSerializableExtra("PostSelectMusicDomain");
			String locaPath = object.getLocaPath();
			// An entry with no local path is rejected with a message, and nothing is added.
			if (object.getLocaPath() == null) {
				EMessage.obtain(parentHandler, STARTVIDEO, "无效的音乐文件请重新下载");
				return;
			}
			// A MediaPlayer is created only to read the duration. A null player means the file
			// could not be opened.
			MediaPlayer mediaPlayer = MediaPlayer.create(this, Uri.fromFile(new File(locaPath)));
			if (mediaPlayer == null) {
				EMessage.obtain(parentHandler, STARTVIDEO, "获取时长失败,请重新加载");
				return;
			}
			// The duration is in milliseconds and integer division turns it into whole seconds, so
			// 215400 becomes 215.
			MixEditMusicDomain mixEditMusicDomain = new MixEditMusicDomain(locaPath, object.getName(),
					mediaPlayer.getDuration() / 1000, MixEditMusicDomain.getCurMaxID());
			// 添加新的处理音乐
			if (locaVideoDomain != null) {
				List<MixEditMusicDomain> mixEditMusicDomains = locaVideoDomain.getEditMusicDomains();
				mixEditMusicDomains.add(mixEditMusicDomain);
			}
			msv_videomix.addNewMusic(mixEditMusicDomain);
			// The player is released once its duration has been read.
			mediaPlayer.release();
			musicPartNumChange(locaVideoDomain);
		} else if (requestCode == 100 && data.hasExtra("MusicInfo")) {
            MusicInfo  musicInfo = data.getParcelableExtra("MusicInfo");
            if (musicInfo!=null){
                int duration = musicInfo.getDuration();
                // A music type of 2 gives a duration in milliseconds that is divided by 1000. Any
                // other type is used as it is.
                MixEditMusicDomain mixEditMusicDomain = new MixEditMusicDomain(musicInfo.getUrl(), musicInfo.getTitle(), musicInfo.getMusicType() == 2 ? duration / 1000 : duration, MixEditMusicDomain.getCurMaxID());
                // 添加新的处理音乐
                if (locaVideoDomain != null) {
                    List<MixEditMusicDomain> mixEditMusicDomains = locaVideoDomain.getEditMusicDomains();
                    mixEditMusicDomains.add(mixEditMusicDomain);
                }
                msv_videomix.addNewMusic(mixEditMusicDomain);
                musicPartNumChange(locaVideoDomain);
            }
		}
	}

	/**
	 * 数据改变时调用
	 */
	private void musicPartNumChange(AliveLocaVideoDomain locaVideoDomain) {
		// Turns on mixing in a local-preview parser only while at least one music entry exists.
		// The timeline is redrawn in every case.
		if (locaVideoDomain != null) {
			StreamParser mParser = mrl_videomix.getGlLivePreview().mParser;
			if (mParser != null && mParser instanceof AliveLocaPreviewStreamParser) {
				((AliveLocaPreviewStreamParser) mParser).setNeedMix(locaVideoDomain.getEditMusicDomains().size()!=0);
			}
		}
		msv_videomix.updataView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the timeline when returning from another screen.
		msv_videomix.updataView();
	}

	@Override
	public int getCurSeek() {
		// Truncates the timeline's float seek to an int.
		return (int) msv_videomix.getCurSeek();
	}

	@Override
	public void timeRangeChange(MixEditDomain.MoveDirection moveDirection, float startTime, float endTime) {
		// A negative start moves the whole window right and keeps its width. Start -2 and end 8
		// become start 0 and end 10, and the end is then capped at the cut length.
		if (startTime < 0) {
			endTime -= startTime;
			startTime = 0;
		}
		getThunmbsByTimeRange(moveDirection, startTime, endTime > locaVideoDomain.getCutLongTime() ? locaVideoDomain
				.getCutLongTime() : endTime);
	}

	/**
	 * Holds I-frame lists keyed by video path. The map is concurrent because the worker thread
	 * fills it.
	 */
	private Map<String, ArrayList<I_FrameDomain>> iFrameInfoHashMap = new ConcurrentHashMap<String, ArrayList<I_FrameDomain>>();
	/**
	 * False while a thumbnail job is running. New requests are dropped until it is true again.
	 */
	private AtomicBoolean isComplete = new AtomicBoolean(true);
	OperateUtils operateUtils;
	TreeMap<Float, DrawMixBitmap> fixBitmapHashMap;

	private void getThunmbsByTimeRange(MixEditDomain.MoveDirection moveDirection, float startTime, float endTime) {
		getThunmbsByTimeRange(false, moveDirection, startTime, endTime);
	}

	/**
	 * A reset empties the cache and forces isComplete back to true before the checks below.
	 */
	private void getThunmbsByTimeRange(boolean isNeedReset, MixEditDomain.MoveDirection moveDirection, float startTime, float endTime) {
		if (isNeedReset) {
			initBitmapFixSet();
			isComplete.set(true);
		}
		if (!isComplete.get()) {
			return;
		}

		// Skips the request when the widened start falls strictly within one interval after the
		// last first slot. With a 2s interval, timeRange is 6. If the last first slot was 4, then
		// a start of 11 gives 5, which lies in (4,6), so nothing is loaded.
		float timeRange = msv_videomix.getTime2OneBitmap() * BITMAP_PREREAD_NUM;
		if (preFirstBitmapTime != -1 && startTime - timeRange > preFirstBitmapTime
				&& startTime - timeRange < preFirstBitmapTime + msv_videomix.getTime2OneBitmap()) {
			return;
		}
		UtilsTheadPool.runThead(new Runnable() {
			@Override
			public void run() {
				isComplete.set(false);
				int beginPart, endPart;

				preFirstBitmapTime = -1;

				// The range is widened by BITMAP_PREREAD_NUM intervals on each side and clamped to
				// [0, cut length].
				float rangeStart = startTime - msv_videomix.getTime2OneBitmap() * BITMAP_PREREAD_NUM;
				float rangeEnd = endTime + msv_videomix.getTime2OneBitmap() * BITMAP_PREREAD_NUM;
				if (rangeStart < 0) {
					rangeStart = 0;
				}
				if (rangeEnd > locaVideoDomain.getCutLongTime()) {
					rangeEnd = locaVideoDomain.getCutLongTime();
				}
				// 移除超出当前区间的缓存
				synchronized (fixBitmapHashMap) {
				Iterator<Map.Entry<Float, DrawMixBitmap>> iterator = fixBitmapHashMap.entrySet().iterator();
				ArrayList<Float> hashMaps = new ArrayList<Float>();
				while (iterator.hasNext()) {
					Map.Entry<Float, DrawMixBitmap> next = iterator.next();
					Float key = next.getKey();
					if (key < rangeStart || key > rangeEnd) {
						hashMaps.add(key);
					}
				}
				for (int j = 0; j < hashMaps.size(); j++) {
					fixBitmapHashMap.remove(hashMaps.get(j));
				}
				hashMaps.clear();
				}

				// 获取所有位图时间值
				ArrayList<DrawMixBitmap> bitmapsList = new ArrayList<DrawMixBitmap>();
				ArrayList<Float> times = new ArrayList<>();
				float bitmapRange = msv_videomix.getTime2OneBitmap();
				// The slots are whole multiples of the interval, with the end slot excluded. With
				// a 2s interval and a range of 4 to 26, k runs from 2 to 12 and the times are 4,
				// 6, …, 24. Slots already in the cache go straight into bitmapsList, and the rest
				// go to times.
				int indexBegin = (int) (rangeStart / bitmapRange);
				int indexEnd = (int) (rangeEnd / bitmapRange);
				synchronized (fixBitmapHashMap) {
				for (int k = indexBegin; k < indexEnd; k++) {
					float curBitmapTime = k * bitmapRange;
					if (preFirstBitmapTime == -1) {
						preFirstBitmapTime = curBitmapTime;
					}
					if (!fixBitmapHashMap.containsKey(curBitmapTime) || fixBitmapHashMap.get(curBitmapTime) == null) {
						times.add(curBitmapTime);
					} else {
						bitmapsList.add(fixBitmapHashMap.get(curBitmapTime));
					}
				}
				}

				// 1.获取开始部分
				beginPart = getBitmapBeginPart(rangeStart);
				// 2.获取结束部分
				endPart = getBitmapBeginPart(rangeEnd);

				// Stops when either end of the range falls past the last part.
				if (beginPart == -1 || endPart == -1) {
					return;
				}

				List<AliveLocationVideoPartDomain> partDomains = locaVideoDomain.getPartDomains();
				Tools tools = new Tools();
				// The running start time of the current part, made up of the lengths of the parts
				// before beginPart.
				long preTotalPts = getPreTotalPts(beginPart);
				for (int i = beginPart; i <= endPart; i++) {
					AliveLocationVideoPartDomain aliveLocationVideoPartDomain = partDomains.get(i);
					float destRealStartTime = 0;
					float destRealEndTime = 0;
					String videoPath = aliveLocationVideoPartDomain.getVideoPath();
					// I-frame data is loaded once per video path and reused for later ranges.
					if (!iFrameInfoHashMap.containsKey(videoPath)) {// 如果当前缓存中没有此视频对应的i帧,重新获取
						tools.getIFrameByPath(videoPath, iFrameInfoHashMap);
					}
					// Each part only needs the slots that fall inside both the requested range and
					// its own span. The first and last parts are clipped to rangeStart and
					// rangeEnd.
					if (i == beginPart && i == endPart) {
						destRealStartTime = rangeStart;
						destRealEndTime = rangeEnd;
					} else {
						// 不止一个时
						if (i == beginPart) {
							destRealStartTime = rangeStart;
							destRealEndTime = preTotalPts + aliveLocationVideoPartDomain.getCutLongtime();
						} else if (i == endPart) {
							destRealStartTime = preTotalPts;
							destRealEndTime = rangeEnd;
						} else {
							destRealStartTime = preTotalPts;
							destRealEndTime = preTotalPts + aliveLocationVideoPartDomain.getCutLongtime();
						}
					}
					ArrayList<Float> needBitmapsTime = getNeedBitmapsTime(times, destRealStartTime, destRealEndTime,
							bitmapsList);
					long startVideoCuttingFramePTS = aliveLocationVideoPartDomain
							.getStartVideoCuttingFrameIndexDomain().getPts();
					// The lengths of the earlier parts are passed scaled by one million, together
					// with the part's start-cut PTS.
					Map<Float, DrawMixBitmap> map = tools.getThumbsWithTime(videoPath, iFrameInfoHashMap.get(videoPath),
							needBitmapsTime, startVideoCuttingFramePTS, preTotalPts * 1000 * 1000L);// 之前分段的总时长(微秒)
					if (map != null && map.size() != 0) {
						Iterator<Map.Entry<Float, DrawMixBitmap>> iterator1 = map.entrySet().iterator();
						while (iterator1.hasNext()) {
							Map.Entry<Float, DrawMixBitmap> next = iterator1.next();
							DrawMixBitmap drawMixBitmap = next.getValue();
							if (drawMixBitmap != null) {
								synchronized (fixBitmapHashMap) {
									// New frames go into the shared cache under its lock and are
									// added to the list that is handed to the timeline.
									fixBitmapHashMap.put(next.getKey(), drawMixBitmap);
								}
								bitmapsList.add(drawMixBitmap);
							}
						}
						map.clear();
					}
					// Moves the running start forward so the next part's span is correct.
					preTotalPts += aliveLocationVideoPartDomain.getCutLongtime();
				}

				// Sends cached and newly made thumbnails to the timeline together, then allows the
				// next request.
				msv_videomix.setBitmaps(bitmapsList);
				isComplete.set(true);
			}

			// Returns the times within [startTime, endTime], both ends included. The loop stops at
			// the first time past endTime because sourceTimes is built in ascending order.
			private ArrayList<Float> getNeedBitmapsTime(ArrayList<Float> sourceTimes, float startTime, float endTime,
					ArrayList<DrawMixBitmap> alreadyBitmapList) {
				ArrayList<Float> needBitmapList = new ArrayList<Float>();
				for (int i = 0; i < sourceTimes.size(); i++) {
					Float aFloat = sourceTimes.get(i);
					if (aFloat >= startTime && aFloat <= endTime) {
						needBitmapList.add(aFloat);
					} else if (aFloat > endTime) {
						break;
					}
				}
				return needBitmapList;
			}
		});
	}

	/**
	 * Returns the sum of the cut lengths of all parts before beginPart, and 0 when beginPart is 0.
	 */
	private long getPreTotalPts(int beginPart) {
		long preTotalPts = 0;
		for (int i = 0; i < beginPart; i++) {
			preTotalPts += locaVideoDomain.getPartDomains().get(i).getCutLongtime();
		}
		return preTotalPts;
	}

	/**
	 * Holds the activity only through a WeakReference, so a queued message does not keep a closed
	 * screen alive. Messages that arrive after it is collected are dropped.
	 */
	private static class MyHandler extends Handler {
		private WeakReference<VideoLocaMixDoingActivity> weakReference;

		MyHandler(VideoLocaMixDoingActivity activity) {
			weakReference = new WeakReference<VideoLocaMixDoingActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			VideoLocaMixDoingActivity activity = weakReference.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			// Only STARTVIDEO is acted on here. It starts playing the parts and then posts what=1
			// to the parent handler.
			case STARTVIDEO:
				activity.mrl_videomix.startVideoParts(activity.locaVideoDomain);
				EMessage.obtain(activity.parentHandler, 1);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void initComplete() {
		// Saved music must be back on the timeline before playback is started.
		initData();
		EMessage.obtain(mHandler, STARTVIDEO);
		msv_videomix.updataView();
	}

	@Override
	public void scaleEnd(float startTime, float endTime) {
		// A negative start cuts the window down instead of shifting it. Start -2 and end 8 become
		// start 0 and end 6, and a new load always follows because of the reset.
		if (startTime < 0) {
			endTime += startTime;
			startTime = 0;
		}
		getThunmbsByTimeRange(true, MixEditDomain.MoveDirection.NONE, startTime, endTime > locaVideoDomain.getCutLongTime() ? locaVideoDomain
				.getCutLongTime() : endTime);
	}

	@Override
	public void isPlayNow() {
		// Playback starting ends any drag seek, and the button changes to its pause state.
		isSeekByMixView.set(false);
		runOnUiThread(() -> {
            tv_play_videomix.setText("暂停");
            initText(tv_play_videomix, R.drawable.locavideo_mix_pause, false);
        });
	}

	@Override
	public void isPauseNow() {
		runOnUiThread(() -> {
            tv_play_videomix.setText("播放");
            initText(tv_play_videomix, R.drawable.locavideo_mix_play, false);
        });
	}

	@Override
	public boolean isSeek() {
		return isSeekByMixView.get();
	}

	@Override
	public void getRealWAH(int w, int h) {
		runOnUiThread(() -> {
            ViewGroup.LayoutParams layoutParams = rl_video_videomix.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The container fills the width, and its height comes from mrl_videomix based on the
            // reported video size.
            layoutParams.height = mrl_videomix.getMRL_4be3_H(w, h);
            rl_video_videomix.setLayoutParams(layoutParams);
        });
	}

	@Override
	public void childResume() {
	}

	@Override
	protected boolean isNeedLimitClick() {
		// Returns true for this screen.
		return true;
	}

}

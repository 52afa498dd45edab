/*
 * Lets the user trim, reorder and preview the parts of a local video, then save the result or hand
 * the edited parts back to the caller. initView loads the video from saved state or the intent and
 * decodes thumbnails per part, and setOnclick wires the preview, the drag list and the buttons.
 * Each edit (drag, seek-bar release, set start/end) writes the part's cut fields and then calls
 * setNewPlayParts to restart playback. Frame callbacks from the preview drive which list seek bar
 * shows progress. addNewThis saves on a worker thread, and finish returns result 101 with the
 * edited video when nothing was saved.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.vedio.AliveLocaPreviewStreamParser;
import cn.com.zalrifen.vedio.StreamParser;
import cn.com.zalrifen.vedio.domian.AliveLocaVideoDomain;
import cn.com.zalrifen.vedio.domian.AliveLocationVideoPartDomain;
import cn.com.zalrifen.vedio.domian.CamProperty;
import cn.com.zalrifen.vedio.domian.IndexDomain;
import cn.com.zalrifen.vedio.interfaces.OnGetCurVideoWidthAndHeightListener;
import cn.com.zalrifen.vedio.interfaces.UpdateSeekBarWithFrameInfoListener;

import com.common.view.MyRelativeLayout;
import com.welnorel.H264Decode;
import com.bririrel.jsx.adapter.VideoLocaCuttingDoingDragAdapter;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.interfaces.OnRangSeekBarOperationCallBackListener;
import com.bririrel.jsx.receiver.SaveCutReceiver;
import com.bririrel.jsx.tools.Tools;
import com.bririrel.jsx.view.DragSortListView;
import com.bririrel.jsx.view.RangeSeekBar;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class VideoLocaCuttingDoingActivity extends BaseActivity implements
		DragSortListView.DropListener, RangeSeekBar.OnRangeSeekBarChangeListener<Long>,
		UpdateSeekBarWithFrameInfoListener,
		OnRangSeekBarOperationCallBackListener<Long>,
		OnGetCurVideoWidthAndHeightListener {

	/**
	 * The video being edited; its parts list is changed in place by drop and the cut handlers,
	 * then saved or returned from finish.
	 */
	private AliveLocaVideoDomain locaVideoDomain;
	private TextView tv_setstart_cutdoing;
	private TextView tv_addnew_cutdoing;
	private TextView tv_setend_cutdoing;
	private DragSortListView dlv_cutdoing;
	private MyRelativeLayout mrl_cutdoing;
	VideoLocaCuttingDoingDragAdapter adapter;
	int width;
	int height;
	/**
	 * Kept index-aligned with the parts list: entry i holds the thumbnails of part i, so every
	 * reorder must move both lists the same way.
	 */
	private ArrayList<ArrayList<Bitmap>> thumsBitmaps = new ArrayList<ArrayList<Bitmap>>();;
	/**
	 * Decoder handle passed to every H264Decode call made for thumbnails; getCurIndexImage uses
	 * its own handle so the two decodes stay apart.
	 */
	private final int INITH264TOIMAGE = 1;
	/**
	 * Visible list range from onScroll; updatePlayItem only binds a seek bar whose index falls
	 * inside it.
	 */
	private int curShowFisrtItemIndex = 0;
	private int curShowLastItemIndex = 0;
	/**
	 * Seek bar now showing playback progress; null means none is bound yet and the next frame
	 * callback will bind one.
	 */
	RangeSeekBar<Long> curPlayItem;
	/**
	 * Blocks a second save; it is set once and not cleared, so later saves in this activity return
	 * at once.
	 */
	private boolean isStartSave = false;
	/**
	 * Set only after the saved list is written; finish checks it to choose between the save result
	 * and result 101.
	 */
	private boolean isSave = false;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_cutdoing);
		// 获取定点信息
		if (savedInstanceState != null) {
			// Same key that onMySaveInstanceState writes, so a recreated activity resumes with its
			// edits.
			locaVideoDomain = (AliveLocaVideoDomain) savedInstanceState
					.getSerializable("AliveLocaVideoDomain");
		} else {
			Intent intent = getIntent();
			locaVideoDomain = (AliveLocaVideoDomain) intent
					.getSerializableExtra("AliveLocaVideoDomain");
		}
		// 缩略图获取
		Map<String, ArrayList<Bitmap>> bitmapMaps = new HashMap<String, ArrayList<Bitmap>>();
		for (int i = 0; i < locaVideoDomain.getPartDomains().size(); i++) {
			AliveLocationVideoPartDomain partDomain = locaVideoDomain
					.getPartDomains().get(i);
			if (bitmapMaps.containsKey(partDomain.getVideoPath())) {
				ArrayList<Bitmap> videoThumb = bitmapMaps.get(partDomain
						.getVideoPath());
				thumsBitmaps.add(videoThumb);
			} else {
				try {
					ArrayList<Bitmap> videoThumb = getVideoThumb(partDomain
							.getVideoPath());
					thumsBitmaps.add(videoThumb);
					bitmapMaps.put(partDomain.getVideoPath(), videoThumb);
				} catch (IOException e) {
					// An empty list keeps thumsBitmaps aligned with the parts. The path is not
					// cached, so a later part on the same file tries again.
					e.printStackTrace();
					thumsBitmaps.add(new ArrayList<Bitmap>());
				}
			}
		}

		// Clearing the map leaves the lists already added to thumsBitmaps untouched.
		bitmapMaps.clear();
	}

	/**
	 * Last frame position reported to updatePlayItem; the scroll listener replays it so a bar
	 * scrolled into view can be rebound.
	 */
	private long prePlayPts = 0;
	private int prePlayIndex = 0;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Posts one message code to parentHandler for landscape and another for every other
		// orientation.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			EMessage.obtain(parentHandler, 7);
		} else {
			EMessage.obtain(parentHandler, 6);
		}
	}

	@Override
	protected void setImage() {
		super.setImage();
		ViewGroup.LayoutParams mrlParams = mrl_cutdoing.getLayoutParams();
		mrlParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// Height comes from the width and height last stored by getRealWAH; before that callback
		// both are 0.
		mrlParams.height = mrl_cutdoing.getMRL_4be3_H(width, height);
		mrl_cutdoing.setLayoutParams(mrlParams);
		findViewById(R.id.ll_allactivitytitle).setVisibility(View.VISIBLE);
	}

	@Override
	protected void setData() {
		super.setData();

		// The cast requires the layout's parent to be a LinearLayout.
		LinearLayout.LayoutParams mrlParams = (android.widget.LinearLayout.LayoutParams) mrl_cutdoing
				.getLayoutParams();
		mrlParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		mrlParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		mrlParams.topMargin = 0;
		findViewById(R.id.ll_allactivitytitle).setVisibility(View.GONE);
	}

	/**
	 * 页面暂停时停止播放
	 */
	@Override
	protected void onPause() {
		super.onPause();
		stopVideo();
	}

	/**
	 * Checks for a missing preview first, since onPause can run when no playback was started.
	 */
	private void stopVideo() {
		if (mrl_cutdoing.getGlLivePreview() != null) {
			AliveLocaPreviewStreamParser aLiveLocaPreviewStreamParser = (AliveLocaPreviewStreamParser) mrl_cutdoing
					.getGlLivePreview().mParser;
			if (aLiveLocaPreviewStreamParser != null) {
				aLiveLocaPreviewStreamParser.stop(true);
			}
		}
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {

		outState.putSerializable("AliveLocaVideoDomain", locaVideoDomain);
	}

	@Override
	public void findID() {

		tv_setstart_cutdoing = (TextView) findViewById(R.id.tv_setstart_cutdoing);
		tv_addnew_cutdoing = (TextView) findViewById(R.id.tv_addnew_cutdoing);
		tv_setend_cutdoing = (TextView) findViewById(R.id.tv_setend_cutdoing);
		dlv_cutdoing = (DragSortListView) findViewById(R.id.dlv_cutdoing);
		mrl_cutdoing = (MyRelativeLayout) findViewById(R.id.mrl_cutdoing);

		initText(tv_setstart_cutdoing, R.drawable.locavideo_mix_play);
		initText(tv_setend_cutdoing, R.drawable.cutting_stop);
		initText(tv_addnew_cutdoing, R.drawable.addnew_cutting);

	}

	private void initText(TextView textView, int id) {
		// setCompoundDrawables draws using the drawable's bounds, so a 25dp square is set first;
		// without it the icon would not show.
		Drawable ninePic = getResources().getDrawable(id);
		ninePic.setBounds(0, 0, UtilsPic.Dp2Px(this, 25),
				UtilsPic.Dp2Px(this, 25));
		// 图片显示在文字的左边
		textView.setCompoundDrawables(ninePic, null, null, null);

	}

	private void upDataChange() {
		// Posted to the UI thread because the list adapter may only be touched there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
				// Cleared after redraw so the next frame callback binds the seek bar view the
				// adapter now holds.
				curPlayItem = null;

			}
		});
	};

	@Override
	public void setOnclick() {
		// The preview is configured before setNewPlayParts, which reads the preview's parser and
		// starts the parts.
		mrl_cutdoing.setOnMyRelativeClickListener(mrl_cutdoing.playBtnClickListener);
		mrl_cutdoing.setForbidHiddenAllMenu(true);
		mrl_cutdoing.setUpdateSeekBarWithFrameInfoListener(this);
		mrl_cutdoing.setGetCurVideoWitdhAndHeightListener(this);
		mrl_cutdoing.setPlay(CamProperty.TYPE_PLAY.ALIVELOCAPREVIEW);
		setNewPlayParts();
		// The adapter is built after playback starts, which is safe because setNewPlayParts does
		// not use it.
		adapter = new VideoLocaCuttingDoingDragAdapter(this,
				locaVideoDomain.getPartDomains(), this, this);
		dlv_cutdoing.setAdapter(adapter);
		adapter.setThumBitmaps(thumsBitmaps);
		dlv_cutdoing.setDropListener(this);
		dlv_cutdoing.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// updateCurPlayItem
				updatePlayItem(prePlayPts, prePlayIndex);
				ELog.i("onScrollStateChanged", "scrollState=" + scrollState);

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				ELog.i("onScrollStateChanged", "onScroll");
				curShowFisrtItemIndex = firstVisibleItem;
				// Example: firstVisibleItem 3 and 4 visible items give 7, capped at the item
				// count.
				curShowLastItemIndex = firstVisibleItem + visibleItemCount;
				if (curShowLastItemIndex > totalItemCount) {
					curShowLastItemIndex = totalItemCount;
				}
			}
		});
		tv_setstart_cutdoing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				click2SetStartOrEnd(true);
			}
		});
		tv_setend_cutdoing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				click2SetStartOrEnd(false);
			}
		});

		tv_addnew_cutdoing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving without saving: finish then returns the edited video with result 101.
				isSave = false;
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mrl_cutdoing!=null){
			// Detaches this activity as the size listener when it is destroyed.
			mrl_cutdoing.setGetCurVideoWitdhAndHeightListener(null);
		}
	}

	/**
	 * Turns the overall playback time into a position inside one part. Example: cut lengths 10 and
	 * 20 with tmpCurTime 15 give part 1 with 10 before it, so playPts = 5 * 1000000 +
	 * startVideoPts. The start branch shifts by any existing start cut, because playback of a part
	 * begins there. It then looks up an index entry for that point and stores it with its fraction
	 * of the part. The end branch reads the start cut without a null check, so a start cut must
	 * already exist.
	 */
	private void click2SetStartOrEnd(boolean isSetStart) {
		float tmpCurTime = mrl_cutdoing.getTmpCurTime();
		int[] intArr = getIndexCurPlay(tmpCurTime);
		// 设置当前片段
		AliveLocationVideoPartDomain partDomain = locaVideoDomain
				.getPartDomains().get(intArr[0]);
		// 开始的点
		long startVideoPts = partDomain.getStartVideoPts();
		// 结束的点
		long endVideots = partDomain.getEndVideots();
		// 当前点 该PTS是相对于总时间的PTS 而非每个视频的PTS 故要减去当前index的段前面所有总视频长度
		long playPts = (long) ((tmpCurTime - intArr[1]) * 1000 * 1000)
				+ startVideoPts;
		try {
			if (isSetStart) {
				// 如果为开始 当前段的开始进度
				if (partDomain.getStartVideoCuttingFrameIndexDomain() != null) {
					// 如果之前存在有剪切好的 则选择index I帧
					IndexDomain curFrameDomain = partDomain
							.getStartVideoCuttingFrameIndexDomain();
					playPts = playPts
							+ (curFrameDomain.getPts() - partDomain
									.getStartVideoPts());
				}

				// 根据playPts 找到临近的I帧
				IndexDomain preNearIfindex = Tools.getPreNearIfindex(
						partDomain.getVideoPath(), 68,
						playPts, true);
				// Example: start 0, end 10000000, entry pts 2500000 gives 0.25. Float division
				// means equal start and end give Infinity or NaN rather than an exception.
				float minValue = (float) (preNearIfindex.getPts() - startVideoPts)
						/ (endVideots - startVideoPts);
				partDomain.setStartVideoCuttingFrameIndexDomain(preNearIfindex);
				partDomain.setMinValue(minValue);
			} else {
				// 当前段的结束进度
				playPts = playPts
						+ (partDomain.getStartVideoCuttingFrameIndexDomain()
								.getPts() - partDomain.getStartVideoPts());
				float maxValue = (float) (playPts - startVideoPts)
						/ (endVideots - startVideoPts);

				partDomain.setMaxValue(maxValue);
				// Only the pts of this end entry is filled in; completeLocaInfo later replaces it
				// with a looked-up index entry.
				partDomain
						.setEndVideoCuttingFrameIndexDomain(new IndexDomain(0,
								0, playPts));
			}
			setNewPlayParts();
			upDataChange();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Returns {part index, total cut length of the parts before it}. Example: lengths 10, 20, 5
	 * and time 32 give running sums 10, 30, 35, and 35 > 32 at i = 2, so the result is {2, 30}.
	 * The test is strict, so time 10 falls in part 1. A time at or past the total keeps the last
	 * part.
	 */
	private int[] getIndexCurPlay(float tmpCurTime) {
		int allLongTime = 0;
		int indexSegment = locaVideoDomain.getPartDomains().size() - 1;
		for (int i = 0; i < locaVideoDomain.getPartDomains().size(); i++) {
			AliveLocationVideoPartDomain partDomain = locaVideoDomain
					.getPartDomains().get(i);
			allLongTime += partDomain.getCutLongtime();
			if (allLongTime > tmpCurTime) {
				indexSegment = i;
				break;
			}
		}
		// 返回所在段及该段之前的总时长，超出总时长时取最后一段
		return new int[] {
				indexSegment,
				allLongTime
						- locaVideoDomain.getPartDomains().get(indexSegment)
								.getCutLongtime() };
	}

	@Override
	public void drop(int from, int to) {
		// Parts and thumbnails are moved with the same from and to, so they stay aligned.
		AliveLocationVideoPartDomain domain = this.locaVideoDomain
				.getPartDomains().remove(from);
		this.locaVideoDomain.getPartDomains().add(to, domain);
		// 图片同步继续
		ArrayList<Bitmap> ToDrawBitmap = thumsBitmaps.remove(from);
		thumsBitmaps.add(to, ToDrawBitmap);
		this.adapter.setThumBitmaps(thumsBitmaps);
		// 重新设置播放段
		setNewPlayParts();
		upDataChange();
	}

	/**
	 * Logs the new range, then applies it as a cut.
	 */
	@Override
	public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, int index,
			Long minValue, Long maxValue, double normalizedMinValue,
			double normalizedMaxValue) {
		ELog.i("onRangeSeekBarValuesChanged", "minValue=" + minValue
				+ ",maxValue=" + maxValue + ",min=" + normalizedMinValue
				+ ",max=" + normalizedMaxValue);
		OnRangeSeekChange(bar, index, minValue, maxValue);
	}

	/**
	 * 拖动seekbar 在当前拖动结束时触发 还要重新绘制seekbar 便于显示当前段 播放条
	 * 
	 * @param minValue
	 * @param maxValue
	 */
	private void OnRangeSeekChange(RangeSeekBar<?> bar, int index,
			Long minValue, Long maxValue) {
		try {
			AliveLocationVideoPartDomain partDomain = locaVideoDomain
					.getPartDomains().get(index);
			// 在拖动结束 定位开始播放的I帧
			IndexDomain nextPreIfindex = Tools.getPreNearIfindex(
					partDomain.getVideoPath(), 68,
					minValue, true);
			// 使min重新获取到I帧
			((RangeSeekBar) bar).setSelectedMinValue(nextPreIfindex.getPts());
			// 获取当前 完成比例值
			partDomain.setMaxValue(bar.getNormalizedMaxValue());
			partDomain.setMinValue(bar.getNormalizedMinValue());

			partDomain
					.setStartVideoCuttingFrameIndexDomain(nextPreIfindex);
			// 设置 I帧index
			partDomain
					.setEndVideoCuttingFrameIndexDomain(new IndexDomain(0, 0,
							maxValue));
			// 因该段数据改变，要设置播放点 抽帧片段
			setNewPlayParts();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets the old bar's progress and unbinds it, stops the current parser, then starts playback
	 * of every part of the video from frame index zero. Unlike stopVideo, it needs the preview to
	 * exist.
	 */
	private void setNewPlayParts() {
		if (curPlayItem != null) {
			curPlayItem.initProcessVaule();
		}
		curPlayItem = null;
		// 停止当前播放
		StreamParser mParser = mrl_cutdoing.getGlLivePreview().mParser;
		if (mParser instanceof AliveLocaPreviewStreamParser) {
			((AliveLocaPreviewStreamParser) mParser).stop(false);
		}
		// 设置新的播放片段
		mrl_cutdoing.setPlay(CamProperty.TYPE_PLAY.ALIVELOCAPREVIEW);
		// 重置帧索引
		mrl_cutdoing.getGlLivePreview().setFrameIndex20();
		mrl_cutdoing.startVideoParts(locaVideoDomain);
	}

	/**
	 * 当前播放信息 pts 当前播放相对当前完整视频的进度 curIndex 当前视频在什么播放段
	 */
	@Override
	public void onUploadFrameInfo(final long pts, final int curIndex) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				updatePlayItem(pts, curIndex);
			}
		});
	}

	/**
	 * Binds the visible seek bar for the playing part after refreshing the adapter. On a change of
	 * part, it resets the old bar and rebinds if the new part is visible. The pts is scaled by
	 * 1000 before it reaches the bar, and the last position is kept for replay on scroll.
	 */
	private void updatePlayItem(long pts, int curIndex) {
		if (curPlayItem == null) {
			if (curIndex <= curShowLastItemIndex
					&& curIndex >= curShowFisrtItemIndex) {
				// 设置为当前要绘制item 刷新当前listView 绘制
				// 当第一次进入播放时，要初始化当前播放的可拖动seekbar
				adapter.notifyDataSetChanged();
				curPlayItem = adapter.getCurPlayItem(curIndex);
			}
		}
		// 当绘制的item已确定
		if (curPlayItem != null) {
			// 如果当前段 与停靠段不一样 停靠段恢复
			if (curPlayItem.getAdapterListindex() != curIndex) {
				if (curPlayItem != null) {
					curPlayItem.initProcessVaule();
				}
				// 再初始化当前要显示的播放段
				if (curIndex <= curShowLastItemIndex
						&& curIndex >= curShowFisrtItemIndex) {
					curPlayItem = adapter.getCurPlayItem(curIndex);
				}
			}
		}
		if (curPlayItem != null) {
			curPlayItem.setProcessVaule(curIndex, pts * 1000);
		}
		prePlayIndex = curIndex;
		prePlayPts  = pts;
	}

	@Override
	protected void addNewThis() {

		// Guard against a second tap starting a second save thread.
		if (isStartSave) {
			return;
		}
		isStartSave = true;
		// 开始保存操作
		UtilsTheadPool.runThead(new Runnable() {

			@Override
			public void run() {
				// 提示正在保存，请稍后
				EMessage.obtain(parentHandler, 0, "正在保存");
				stopVideo();
				try {
					completeLocaInfo();
				} catch (IOException e) {
					// 提示保存出错
					e.printStackTrace();
					// On failure it shows an error, sends code 1, and closes without setting
					// isSave, so finish returns result 101.
					EMessage.obtain(parentHandler, 2, "保存出错 文件不完整");
					EMessage.obtain(parentHandler, 1);
					finish();
					return;
				}
				CheckUser2 checkUser2 = MyApplication.checkUser2();
				// When the user check fails the thread ends quietly with isStartSave still set.
				if (!checkUser2.isCanUse()) {
					return;
				}
				User2 user2 = checkUser2.getUser2();
				String LocaVideosName = "LocaVideos";
				// Loads the saved list from the user's folder; any stored value that is not an
				// ArrayList is replaced by a new list.
				Object object = Tools.getObject(user2.getAliveLocationPath()
						.getDomains() + "/" + LocaVideosName);
				ArrayList<AliveLocaVideoDomain> arrayList = null;
				if (object != null) {
					if (object instanceof ArrayList<?>) {
						arrayList = ((ArrayList<AliveLocaVideoDomain>) object);
					}
				}
				if (arrayList == null) {
					arrayList = new ArrayList<AliveLocaVideoDomain>();
				}
				SimpleDateFormat aSimpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// Builds the saved record from the current time in milliseconds, the cut length, a
				// formatted timestamp and this video's parts list.
				AliveLocaVideoDomain aTempAliveLocaVideoDomain = new AliveLocaVideoDomain(
						System.currentTimeMillis(),
						locaVideoDomain.getCutLenght(), 0,
						aSimpleDateFormat.format(new Date()), (byte) 1,
						locaVideoDomain.getPartDomains(), true);
				aTempAliveLocaVideoDomain
						.setVirtualVideoPath(locaVideoDomain.getVirtualVideoPath());
				// Inserted at the front so the newest save comes first.
				arrayList.add(0, aTempAliveLocaVideoDomain);
				Tools.saveObject(user2.getAliveLocationPath().getDomains(),
						LocaVideosName, arrayList);
				isSave = true;
				runOnUiThread(new Runnable() {
					// Broadcasts an intent whose action is the receiver's canonical name, sets
					// result 100, then finishes. isSave is already true, so finish keeps result
					// 100.
					@Override
					public void run() {
						// 通知左边栏刷新
						Tools.sendMyBroadCastReceiver(
								VideoLocaCuttingDoingActivity.this, new Intent(
										SaveCutReceiver.class
												.getCanonicalName()));
						
						setResult(100);
						EMessage.obtain(parentHandler, 1);
						finish();
					}
				});

			}
		});

		super.addNewThis();
	}

	/**
	 * 更改视屏序列 让视屏播放 根据视屏序列 有且仅有在存一次的时候调用
	 * 
	 * @throws IOException
	 */
	private void completeLocaInfo() throws IOException {
		for (int i = 0; i < locaVideoDomain.getPartDomains().size(); i++) {
			AliveLocationVideoPartDomain partDomain = locaVideoDomain
					.getPartDomains().get(i);
			// 将段第一个设置 为本地视频的开始
			IndexDomain firstIndexDomain = partDomain
					.getStartVideoCuttingFrameIndexDomain();
			IndexDomain endIndexDomain = Tools.getPreNearIfindex(
					partDomain.getVideoPath(), 68,
					partDomain.getEndVideoCuttingFrameIndexDomain().getPts(),
					false);
			partDomain.setStartVideoCuttingFrameIndexDomain(firstIndexDomain);
			partDomain.setEndVideoCuttingFrameIndexDomain(endIndexDomain);
			partDomain.setCutTotalFrameNum(endIndexDomain.getIndex_I_num()
					- firstIndexDomain.getIndex_I_num());
			// 段长度 用于做其他计算
			partDomain.setCutLenght(endIndexDomain.getIndex_I_pos()
					- firstIndexDomain.getIndex_I_pos());
		}
		CheckUser2 checkUser2 = MyApplication.checkUser2();
		if (!checkUser2.isCanUse()) {
			return;
		}
		User2 user2 = checkUser2.getUser2();
		// 定下虚拟地址
		SimpleDateFormat aSimpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd_HHmmss");
		// The title is the save time, and the virtual path is the user's folder joined with that
		// title.
		locaVideoDomain.setTitle(aSimpleDateFormat.format(new Date()));
		locaVideoDomain.setVirtualVideoPath(user2.getAliveLocationPath()
				.getDomains()
				+ File.separator
				+ locaVideoDomain.getTitle());
	}

	@Override
	public void finish() {
		//如果没有保存 则回调到详细界面
		if(!isSave){
			//回调输出
			Intent intent= new Intent();
			intent.putExtra("AliveLocaVideoDomain", locaVideoDomain);
			setResult(101, intent);
		}
		super.finish();
	}

	/**
	 * 分别设置视屏的从开始到结束
	 * 
	 * @param path
	 * @return
	 * @throws IOException
	 */
	@SuppressWarnings({ "resource" })
	private ArrayList<Bitmap> getVideoThumb(String path) throws IOException {

		ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();

		RandomAccessFile raf = null;
		raf = new RandomAccessFile(path + ".ifidx", "r");
		// One decoder session serves every frame of this file and is destroyed after the loop.
		H264Decode.Initialize(INITH264TOIMAGE);
		long offset = 0;
		// 截取缩略图
		while (offset < raf.length()) {
			if (bitmaps.size() > 10) {
				break;
			}
			raf.readLong();
			// offset mirrors the file pointer: 8 + 4 + 8 bytes per record.
			offset += 8;
			// 读帧的大小
			raf.readInt();
			// 读偏移量
			long long1 = raf.readLong();
			offset += 4;
			offset += 8;

			Bitmap images = getImages(path, long1);
			// Frames the decoder rejects are skipped, so fewer than 11 thumbnails can come back.
			if (images != null) {
				bitmaps.add(images);
			}
		}
		H264Decode.Destroy(INITH264TOIMAGE);
		raf.close();
		return bitmaps;
	}

	/**
	 * Buffers reused by every getImages call: 1 MiB of frame data and one 160x90 pixel frame.
	 */
	byte[] imageData = new byte[1048576];
	int[] outBuf = new int[160 * 90];

	@SuppressWarnings({ "resource", })
	private Bitmap getImages(String fptah, long position) throws IOException {
		// 读取文件
		RandomAccessFile raf = new RandomAccessFile(fptah, "r");
		raf.seek(position);
		raf.readByte();
		int imgSize = raf.readInt();
		raf.readLong();
		int read = 0;
		while (read < imgSize) {
			int readDataLen = raf.read(imageData, read, imgSize - read);
			if (readDataLen == -1) {
				break;
			}
			read += readDataLen;
		}
		int videoFrame = H264Decode.DecodeOneFrameToRGB(INITH264TOIMAGE,
				imageData, 0, read, outBuf, 160, 90);
		raf.close();
		if (videoFrame == 1) {
			Bitmap bmp = Bitmap
					.createBitmap(160, 90, android.graphics.Bitmap.Config.RGB_565);
			bmp.setPixels(outBuf, 0, 160, 0, 0, 160, 90);
			return bmp;
		}

		return null;
	}

	/**
	 * 点击拖动条
	 */
	@Override
	public void OnCLickRangeSeekBar(RangeSeekBar<?> bar, int index, Long minValue) {
		if (curPlayItem != null) {
			curPlayItem.initProcessVaule();
		}
		curPlayItem = (RangeSeekBar<Long>) bar;
		mrl_cutdoing.getGlLivePreview().stop(true, true);
		prePlayIndex = index;
		if (index < 0 || index >= locaVideoDomain.getPartDomains().size()) {
			return;
		}
		AliveLocationVideoPartDomain partDomain = locaVideoDomain
				.getPartDomains().get(index);
		try {
			IndexDomain aIndexDomain = Tools.getPreNearIfindex(
					partDomain.getVideoPath(), 68,
					minValue, true);
			// Decodes a 640x360 still of the snapped frame and shows it as the preview background
			// while playback is stopped.
			Bitmap aBitmap = getCurIndexImage(partDomain.getVideoPath(),
					aIndexDomain.getIndex_I_pos());
			mrl_cutdoing.getGlLivePreview().setZOrderOnTop(true);
			mrl_cutdoing.getGlLivePreview().setBackgroundDrawable(new BitmapDrawable(aBitmap));
			for (int i = 0; i < adapter.getSeekBars().size(); i++) {
				RangeSeekBar<Long> nowRangeSeekBar = (RangeSeekBar<Long>) adapter
						.getSeekBars().get(i);
				// Hides progress on all bars while a click position is shown.
				nowRangeSeekBar.setShowProcess(false);
			}
			// 重新计算过当前拖动播放
			// 先计算出这个段之前的总时长
			int allTime = 0;
			for (int i = 0; i < index; i++) {
				allTime += locaVideoDomain.getPartDomains().get(i)
						.getCutLongtime();
			}
			// 加上当前时间
			allTime += (int) ((aIndexDomain.getPts() - partDomain
					.getStartVideoCuttingFrameIndexDomain().getPts()) / 1000000);
			mrl_cutdoing.setSeekBarProgressAndCurTime(allTime);
			// 设置到以点击为准
			if (aIndexDomain.getPts() != minValue.longValue()) {
				((RangeSeekBar) bar).setSelectedCenterValue(aIndexDomain.getPts());
				prePlayPts = aIndexDomain.getPts();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same frame record layout as getImages but with one read call, a decoder session
	 * opened and destroyed per call, and the decode result not checked. It returns null on
	 * IOException, and the file is closed in finally.
	 */
	private Bitmap getCurIndexImage(String fptah, long position) {
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(fptah, "r");
			raf.seek(position);
			raf.read();
			int imgSize = raf.readInt();
			// 偏移量占位
			raf.readLong();
			// 像素点
			final int[] outBuf = new int[640 * 360];
			byte[] imageData = new byte[imgSize];
			raf.read(imageData, 0, imgSize);
			H264Decode.Initialize(3);
			H264Decode.DecodeOneFrameToRGB(3, imageData, 0, imageData.length,
					outBuf, 640, 360);
			H264Decode.Destroy(3);
			Bitmap bmp = Bitmap.createBitmap(640, 360,
					android.graphics.Bitmap.Config.RGB_565);
			bmp.setPixels(outBuf, 0, 640, 0, 0, 640, 360);
			return bmp;

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return null;
	}

	@Override
	public void getRealWAH(final int width, final int height) {
		// Stores the real video size for later setImage calls and resizes the preview on the UI
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				VideoLocaCuttingDoingActivity.this.width = width;
				VideoLocaCuttingDoingActivity.this.height = height;
				ViewGroup.LayoutParams mrlParams = mrl_cutdoing
						.getLayoutParams();
				mrlParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				mrlParams.height = mrl_cutdoing.getMRL_4be3_H(
						width,
						height);
				mrl_cutdoing.setLayoutParams(mrlParams);
			}
		});
	}

	@Override
	public void childResume() {
	}

	@Override
	protected boolean isNeedLimitClick() {
		return true;
	}
}

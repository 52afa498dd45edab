/*
 * Lets the user pick a background music track from a list fetched from the server. The isMix
 * intent extra switches between two modes. getDataFromNet loads the groups on a pool thread, and
 * completeData flattens them into musicRecoms: title rows, an optional "no music" row, online
 * tracks picked earlier, then each group's tracks. It also marks the current selection. setData
 * binds that list to the adapter. In the normal mode a tap previews the track through MusicPlayer
 * and addNewThis returns musicDomain. In mix mode a tap returns only a track already downloaded,
 * and download broadcasts update each row's status through getMusicByID. Each list change is
 * followed by posting message 7 to parentHandler.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsSPWriteRead;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivityWithGetNet;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.adapter.PostSelectItemMusicAdapter;
import com.bririrel.jsx.domain.PostSelectAllMusicList;
import com.bririrel.jsx.domain.PostSelectMusicDomain;
import com.bririrel.jsx.domain.PostSelectMusicGroup;
import com.bririrel.jsx.domain.PostSelectMusicOnlineDomain;
import com.bririrel.jsx.domain.PostSelectMusicRecom;
import com.bririrel.jsx.enums.PostSelectMusicType;
import com.bririrel.jsx.interfaces.OnMusicClickDoingListener;
import com.bririrel.jsx.receiver.DownLoadMp3ProgressReceiver;
import com.bririrel.jsx.server.MusicPlayer;
import com.bririrel.jsx.service.DownLoadMp3Service;
import com.bririrel.jsx.tools.Tools;

import java.io.File;
import java.util.ArrayList;

/**
 * 此页面是选择作品背景音乐的页面
 */
public class SelectMusicActivity extends
BaseActivityWithGetNet<PostSelectAllMusicList> implements
OnMusicClickDoingListener<PostSelectMusicRecom>, DownLoadMp3ProgressReceiver.OnDownLoadProgressListener {
	/**
	 * Result code set on every selection this screen returns, whether from a tapped row,
	 * addNewThis or the online search screen.
	 */
	public static final int SELECT_MUSIC = 1002;
	/**
	 * Intent extra key for the mode flag. It is read in initViewWithNet and forwarded to the
	 * search screen.
	 */
	public static final String ISSELECTMUSIC2MIX = "isMix";
	private XListView xlv_selectmusic;
	private PostSelectItemMusicAdapter musicAdapter;
	/** 这里是自己选中要播放的音乐的问题 */
	private PostSelectMusicDomain musicDomain;
	/**
	 * Flat row list shown by the adapter, holding TITLE, NONE and MUSIC rows. It stays null until
	 * the first successful load, which is why the helpers check for null.
	 */
	ArrayList<PostSelectMusicRecom> musicRecoms;
	/** 你选择的在线音乐 */
	ArrayList<PostSelectMusicOnlineDomain> hadSelectMusicOnline;
	private boolean isMix;
	/** 在线搜索框 */
	private TextView tv_search_selectmusic;

	@Override
	public void onMySaveInstanceState(Bundle outState) {
		// Saved so that initViewWithNet restores the current selection after recreation instead of
		// re-reading the intent extra.
		outState.putSerializable("PostSelectMusicDomain", musicDomain);
	}

	@Override
	public void initViewValuse() {
		super.initViewValuse();
		xlv_selectmusic.setPullRefreshEnable(false);
		xlv_selectmusic.setPullLoadEnable(false);
		// 搜索框
		Drawable drawable = getResources().getDrawable(
				R.drawable.seach_onlinemusic);
		// The side length comes from UtilsPic.Px2Dp applied to 80. setCompoundDrawables only draws
		// drawables that already have bounds set, so this call must come first.
		drawable.setBounds(0, 0, UtilsPic.Px2Dp(SelectMusicActivity.this, 80),
				UtilsPic.Px2Dp(SelectMusicActivity.this, 80));//调整绘制范围
		tv_search_selectmusic.setCompoundDrawables(drawable, null, null, null);//绘制到左边
		// Loads the online tracks picked earlier, which onActivityResult saves under the same
		// "onlineMusic" name. Any result that is not an ArrayList leaves the field null, and the
		// next check turns it into an empty list, so completeData can call size() on it.
		Object object = Tools.getObject(getFilesDir().getAbsolutePath()
				+ "/onlineMusic");
		if (object instanceof ArrayList<?>)
			hadSelectMusicOnline = (ArrayList<PostSelectMusicOnlineDomain>) object;
		if (hadSelectMusicOnline == null)
			hadSelectMusicOnline = new ArrayList<PostSelectMusicOnlineDomain>();

	}

	@Override
	public void findID() {
		xlv_selectmusic = (XListView) findViewById(R.id.xlv_selectmusic);
		tv_search_selectmusic = (TextView) findViewById(R.id.tv_search_selectmusic);
	}

	/**
	 * 在线音乐搜索监听
	 */
	@Override
	public void setOnclick() {
		tv_search_selectmusic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SelectMusicActivity.this,
						SearchOnlineMusicActivity.class);
				intent.putExtra("title", "搜索在线音乐");
				intent.putExtra(ISSELECTMUSIC2MIX, isMix);
				if (!isMix)
					intent.putExtra("doing", "完成");
				// Request code 202 is matched in onActivityResult, which returns the track chosen
				// there as this screen's result.
				startActivityForResult(intent, 202);
			}
		});
		xlv_selectmusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Object object = xlv_selectmusic.getAdapter()
						.getItem(position);
				// Title rows, and anything else that is not a PostSelectMusicRecom, ignore taps.
				if (!(object instanceof PostSelectMusicRecom))
					return;
				final PostSelectMusicRecom recom = (PostSelectMusicRecom) object;
				// In mix mode a tap only returns a track whose download status is 1, which
				// endDownload sets, and which has a local path. Otherwise the user is told to
				// download it first.
				if (isMix) {
				if (recom.getSelectMusicType() == PostSelectMusicType.MUSIC) {
					if (recom.getMusicDomain().getDownLoadStatu() != 1) {
						EMessage.obtain(parentHandler, 2, 10, "请点击下载按钮,下载");
					} else {
						if (recom.getMusicDomain().getLocaPath() == null) {
							EMessage.obtain(parentHandler, 2, 10, "文件出错,请重新下载");
						}else{
							Intent intent = new Intent();
							intent.putExtra("PostSelectMusicDomain",
									recom.getMusicDomain());
							setResult(SELECT_MUSIC, intent);	
							finish();
						}
					}
				}
					
				} else {
					// In the normal mode the track becomes the selection before playback starts.
					// If playback fails, the callback clears the selection and setMusicDisable
					// marks the row disabled; if it succeeds, the row is marked chosen.
					if (recom.getSelectMusicType() == PostSelectMusicType.MUSIC) {
						musicDomain = recom.getMusicDomain();
						setAllMusicChoice2false();
						MusicPlayer.start(recom.getMusicDomain().getURL(),
								true, playSuccess -> {
										if (!playSuccess) {
											musicDomain = null;
											EMessage
													.obtain(
															parentHandler,
															2,
															"抱歉,播放失败");
										}
										setMusicDisable(recom, playSuccess);
								});
					} else if (recom.getSelectMusicType() == PostSelectMusicType.NONE) {
						// A null selection is what addNewThis returns for "no background music".
						musicDomain = null;
						setAllMusicChoice2false();
						MusicPlayer.stop();
					}
				}
			}
		});
	}

	/**
	 * Marks the first MUSIC row whose URL equals the played one. It is set chosen on success or
	 * disabled on failure, and musicDownload later refuses disabled rows.
	 */
	private void setMusicDisable(PostSelectMusicRecom recom, boolean playSuccess) {
		if (musicRecoms == null)
			return;
		for (int i = 0; i < musicRecoms.size(); i++) {
			PostSelectMusicRecom item = musicRecoms.get(i);
			if (item.getSelectMusicType() == PostSelectMusicType.MUSIC) {
				if (item
						.getMusicDomain()
						.getURL()
						.equals(recom.getMusicDomain().getURL())) {
					if (playSuccess)
						item.setChioce(true);
					else
						item.setDisable(true);
					break;
				}
			}
		}
		EMessage.obtain(parentHandler, 7);
	}

	/**
	 * Called before a new preview starts, so only the row whose playback then succeeds ends up
	 * chosen.
	 */
	private void setAllMusicChoice2false() {
		if (musicRecoms == null)
			return;
		for (int i = 0; i < musicRecoms.size(); i++) {
			musicRecoms.get(i).setChioce(false);
		}
		EMessage.obtain(parentHandler, 7);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the preview when the screen is destroyed; onPause does the same when it leaves the
		// foreground.
		MusicPlayer.stop();
	}

	@Override
	protected View initViewWithNet(Bundle savedInstanceState) {
		// The mode is read first because the receiver registration below depends on it.
		isMix = getIntent().getBooleanExtra(ISSELECTMUSIC2MIX, false);
		if (savedInstanceState != null)
			musicDomain = (PostSelectMusicDomain) savedInstanceState
					.getSerializable("PostSelectMusicDomain");
		else
			musicDomain = (PostSelectMusicDomain) getIntent()
					.getSerializableExtra("PostSelectMusicDomain");
		// completeData treats a selection with a null URL as "no music" and ticks the NONE row.
		if (musicDomain == null)
			musicDomain = new PostSelectMusicDomain();
		// Only mix mode registers the progress receiver, with this activity as its listener. That
		// receiver drives the startDownload to errorDownload callbacks below.
		if (isMix)
			this.activityRegisterReceriver(new DownLoadMp3ProgressReceiver(this));
		return View.inflate(getMyActivity(), R.layout.activity_selectmusic,
				null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MusicPlayer.stop();
	}

	@Override
	protected void setData() {
		super.setData();
		// The adapter is created once; later calls only refresh it with the rebuilt musicRecoms.
		if (musicAdapter == null) {
			musicAdapter = new PostSelectItemMusicAdapter(this, isMix,this);
			xlv_selectmusic.setAdapter(musicAdapter);
		}
		updateListView(musicAdapter, musicRecoms, this);
	}

	@Override
	protected void addNewThis() {
		super.addNewThis();
		// Returns the current selection. It is null when the NONE row was chosen or a preview
		// failed.
		Intent intent = new Intent();
		intent.putExtra("PostSelectMusicDomain",
				musicDomain);
		setResult(SELECT_MUSIC, intent);
		finish();
	}

	@Override
	public void getDataFromNet() {
		super.getDataFromNet();
		UtilsTheadPool.runThead(new Runnable() { 
			@Override
			public void run() {
				// Builds the MusicList request with the user's token as ValidationToken. The
				// request runs on a pool thread, not the main thread.
				String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[] { "PostApiV2",
						"MusicList" }, new String[] { "ValidationToken" },
						new String[] { MyApplication.getUserToken() });

				new ToolsObjectWithNet().getObjectFromNetGsonWithTest(
						getMyActivity(), url, PostSelectAllMusicList.class,
						layoutChangeWithNetHelper);
			}
		});

	}

	@Override
	public boolean isHadData(PostSelectAllMusicList t) {
		// A response with an empty group list counts as having no data.
		return t.getList().size() != 0;
	}

	@Override
	public void testSuccess2(PostSelectAllMusicList t, String url, String code,
			int otherWhat) {
		completeData(t);
		EMessage.obtain(parentHandler, 7);
	}

	/**
	 * 生成数据
	 */
	private void completeData(PostSelectAllMusicList musicList) {
		// The list is reused and cleared, so repeated loads do not duplicate rows. Example: normal
		// mode with one saved online track and one group of two tracks gives 7 rows: title "默认",
		// NONE, title "在线音乐", the online track, the group title, and the two tracks.
		if (musicRecoms == null)
			musicRecoms = new ArrayList<PostSelectMusicRecom>();
		else
			musicRecoms.clear();
		// 如果是混剪界面就不需要=>去掉无背景音乐
		if (!isMix) {
			musicRecoms.add(new PostSelectMusicRecom(PostSelectMusicType.TITLE,
					"默认"));
			musicRecoms.add(new PostSelectMusicRecom(PostSelectMusicType.NONE,
					"无背景音乐"));
		}
		if (hadSelectMusicOnline.size() > 0) {
			// 添加标题
			musicRecoms.add(new PostSelectMusicRecom(PostSelectMusicType.TITLE,
					"在线音乐"));
		}
		for (int i = 0; i < hadSelectMusicOnline.size(); i++) {
			musicRecoms.add(new PostSelectMusicRecom(hadSelectMusicOnline
					.get(i)));
		}
		ArrayList<PostSelectMusicGroup> list = musicList.getList();
		for (int i = 0; i < list.size(); i++) {
			musicRecoms.add(new PostSelectMusicRecom(PostSelectMusicType.TITLE,
					list.get(i).getName()));
			ArrayList<PostSelectMusicDomain> musics = list.get(i).getMusics();
			for (int j = 0; j < musics.size(); j++) {
				musicRecoms
						.add(new PostSelectMusicRecom(musics.get(j)));
			}
		}
		// 设置已选中
		for (int i = 0; i < musicRecoms.size(); i++) {
			// With no selected URL, the first NONE row is ticked; mix mode adds no NONE row, so
			// nothing is ticked there. Otherwise the first MUSIC row with the same postMusicID is
			// ticked.
			PostSelectMusicRecom des = musicRecoms.get(i);
			if (musicDomain.getURL() == null) {
				if (des.getSelectMusicType() == PostSelectMusicType.NONE) {
					des.setChioce(true);
					break;
				}
			} else {// 匹配
				if (des.getSelectMusicType() == PostSelectMusicType.MUSIC) {
					if (musicDomain.getPostMusicID() == des.getMusicDomain().getPostMusicID()) {
						des.setChioce(true);
						break;
					}
				}
			} 
		}
		// The download flag is read from SharedPreferences "hadDownLoadMp3IDs", keyed by track ID,
		// where 1 means downloaded. If the flag is 1 but isExits returns null, the status is left
		// unchanged.
		if (isMix) {// 初始化下载状态
			for (int i = 0; i < musicRecoms.size(); i++) {
				PostSelectMusicRecom recm = musicRecoms.get(i);
				if (recm.getSelectMusicType() == PostSelectMusicType.MUSIC) {
					PostSelectMusicDomain music = recm.getMusicDomain();
					if ((Integer) UtilsSPWriteRead.readInfoFromSP(this,
							"hadDownLoadMp3IDs", music.getPostMusicID() + "",
							UtilsSPWriteRead.TYPE_SP_WRITE.INT) == 1) {
						String isExits = isExits(music);
						if (isExits != null) {
							music.setDownLoadStatu(1);
							music.setLocaPath(isExits);
						}
					} else
						music.setDownLoadStatu(0);
				}
			}
		}
	}

	@Override
	protected void upDataListByGetFileServerSuccess(FileServerAddr fileServer) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only handles a result from the search screen (request 202) that came back with data.
		if (requestCode == 202
				&& data != null) {
			if (data
					.hasExtra("PostSelectMusicOnlineDomain")) {
				// The online track is returned under the same "PostSelectMusicDomain" key the
				// caller reads. It is added to the history unless its URL is already there, and
				// the history is saved for the next visit.
				PostSelectMusicOnlineDomain domain = (PostSelectMusicOnlineDomain) data
						.getSerializableExtra("PostSelectMusicOnlineDomain");
				Intent intent = new Intent();
				intent.putExtra("PostSelectMusicDomain",
						domain);
				setResult(SELECT_MUSIC, intent);
				if (!isContain(domain))
					hadSelectMusicOnline.add(domain);
				Tools.saveObject(getFilesDir().getAbsolutePath(), "/onlineMusic",
						hadSelectMusicOnline);
				finish();
			}
		}
	}

	private boolean isContain(PostSelectMusicOnlineDomain domain) {
		for (int i = 0; i < hadSelectMusicOnline.size(); i++) {
			// Duplicates are detected by exact URL string equality.
			if (hadSelectMusicOnline.get(i).getURL().equals(domain.getURL()))
				return true;
		}
		return false;
	}

	@Override
	public void childResume() {
	}

	@Override
	public void musicPlay(PostSelectMusicRecom recom) {
		// Called from the adapter. It needs a non-null URL, and unlike a row tap it does not
		// change the selection returned by addNewThis.
		if (recom != null && recom.getMusicDomain().getURL() != null) {
			setAllMusicChoice2false();
			MusicPlayer.start(recom.getMusicDomain().getURL(), true,
					playSuccess -> setMusicDisable(recom, playSuccess));
			EMessage.obtain(parentHandler, 7);
		}
	}

	@Override
	public void musicDownload(PostSelectMusicRecom recom) {
		// Rows disabled after a failed preview cannot be downloaded, and rows with status 1 are
		// skipped.
		if (recom.isDisable())
			return;
		if (recom.getMusicDomain().getDownLoadStatu() != 1) {
			// The check refuses only when the map holds more than 3 entries. With 3 running a new
			// one starts, making 4; a fifth is refused.
			if (DownLoadMp3Service.downLoads.size() > 3) {
				EMessage.obtain(parentHandler, 2, "已达到最大的下载任务数,请稍后");
				return;
			}
			// The service gets the track ID and URL, and reports back through the receiver's
			// callbacks.
			Intent intent = new Intent(this, DownLoadMp3Service.class);
			intent.putExtra("ID", recom.getMusicDomain().getPostMusicID());
			intent.putExtra("Down_Url", recom.getMusicDomain().getURL());
			startService(intent);
		}
	}

	@Override
	public void musicReDownload(PostSelectMusicRecom recom) {
		// Only the .pcm file next to the local mp3, with the same name but a .pcm extension, is
		// deleted. Then the saved flag and the row's status go back to 0, so the row shows as
		// needing a download.
		PostSelectMusicRecom music = getMusicByID(recom.getMusicDomain()
				.getPostMusicID());
		if (music != null) {
			if (new File(recom.getMusicDomain().getLocaPath()).exists()) {
				File pcm = new File(recom.getMusicDomain().getLocaPath()
						.replace(".mp3", ".pcm"));
				if (pcm.exists())
					pcm.delete();
			}
			UtilsSPWriteRead.wirteInfoToSP(this, "hadDownLoadMp3IDs",
					recom.getMusicDomain().getPostMusicID() + "", 0,
					UtilsSPWriteRead.TYPE_SP_WRITE.INT);
			music.getMusicDomain().setDownLoadStatu(0);
			EMessage.obtain(parentHandler, 7);
		}
	}

	/**
	 * Linear search for the first MUSIC row with this ID. It returns null before the list is
	 * loaded, so late callbacks are ignored.
	 */
	private PostSelectMusicRecom getMusicByID(long postMusicID) {
		if (musicRecoms == null)
			return null;
		for (int i = 0; i < musicRecoms.size(); i++) {
			PostSelectMusicRecom item = musicRecoms.get(i);
			if (item.getSelectMusicType() == PostSelectMusicType.MUSIC
					&& item.getMusicDomain().getPostMusicID() == postMusicID) {
				return musicRecoms.get(i);
			}
		}
		return null;
	}

	private String isExits(PostSelectMusicDomain music) {
		// Example: ID 42 gives files/DownLoadMp3/W_42.mp3. The method checks only that the folder
		// exists, not the file.
		String fileName = "W_" + music.getPostMusicID() + ".mp3";
		File mp3Fiel = new File(getFilesDir(), "DownLoadMp3");
		if (!mp3Fiel.exists())
			return null;
		File localfile = new File(mp3Fiel, fileName);
		return localfile.getAbsolutePath();
	}

	/**
	 * 开始下载--回调
	 */
	@Override
	public void startDownload(int ID) {
		// Download status values used here: 2 means in progress, 1 means done with a local path,
		// -1 means failed, 0 means not downloaded.
		PostSelectMusicRecom music = getMusicByID(ID);
		if (music != null) {
			music.getMusicDomain().setDownLoadStatu(2);
			EMessage.obtain(parentHandler, 7);
		}

	}

	/**
	 * 下载--回调
	 */
	@Override
	public void progressDownload(int ID, int percent) {
		PostSelectMusicRecom music = getMusicByID(ID);
		if (music != null) {
			// Status is also set to 2 here, so a row shows as downloading even if no startDownload
			// arrived first.
			music.getMusicDomain().setHadDownPercent(percent);
			music.getMusicDomain().setDownLoadStatu(2);
			EMessage.obtain(parentHandler, 7);
		}
	}

	/**
	 * 完成下载--回调
	 */
	@Override
	public void endDownload(int ID, String localPath) {
		PostSelectMusicRecom music = getMusicByID(ID);
		if (music != null) {
			// Status 1 plus this path is what lets a tap in mix mode return the track.
			music.getMusicDomain().setDownLoadStatu(1);
			music.getMusicDomain().setLocaPath(localPath);
			EMessage.obtain(parentHandler, 7);
		}
	}

	/**
	 * 出错--回调
	 */
	@Override
	public void errorDownload(int ID) {
		PostSelectMusicRecom music = getMusicByID(ID);
		if (music != null) {
			// Status -1 marks the failed download; musicDownload still accepts the row because its
			// status is not 1.
			music.getMusicDomain().setDownLoadStatu(-1);
			EMessage.obtain(parentHandler, 7);
		}
	}
}

/*
 * Searches an online music service page by page and lets the user preview or pick a track as
 * background music. Each search runs on a pool thread and fetches PAGE_SIZE songs from an offset.
 * The songs are merged into musics on the UI thread only if curKey still matches the keyword that
 * was searched. In mix mode a DownLoadMp3ProgressReceiver feeds start, progress, end and error
 * callbacks that update each song's download state, and a tapped song is returned only once its
 * mp3 is on disk. Otherwise addNewThis returns the song being previewed, marked by its choice
 * flag, with result code 202.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.adapter.OnlineMusicAdapter;
import com.bririrel.jsx.domain.OnlineMusicAll;
import com.bririrel.jsx.domain.OnlineMusicDomain;
import com.bririrel.jsx.domain.PostSelectMusicDomain;
import com.bririrel.jsx.domain.PostSelectMusicOnlineDomain;
import com.bririrel.jsx.interfaces.OnMusicClickDoingListener;
import com.bririrel.jsx.receiver.DownLoadMp3ProgressReceiver;
import com.bririrel.jsx.server.MusicPlayer;
import com.bririrel.jsx.service.DownLoadMp3Service;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 搜索在线音乐,选择作品的背景音乐(混剪时先下载再选择)
 */
public class SearchOnlineMusicActivity extends BaseActivity implements
        OnMusicClickDoingListener<OnlineMusicDomain>, DownLoadMp3ProgressReceiver.OnDownLoadProgressListener {

    /**在线音乐搜索接口,返回 {"code":200,"result":{"songs":[...]}}*/
    private static final String URL_SEARCH = "http://s.music.163.com/search/get/?type=1&limit=%d&offset=%d&s=%s";
    /**
     * Page length; a page shorter than this is taken as the last page and turns load-more off.
     */
    private static final int PAGE_SIZE = 20;

    private EditText etKeySearchonlinemusic;
    private Button btnSearchSearchonlinemusic;
    private XListView xlvSearchonlinemusic;
    private OnlineMusicAdapter adapter;

    /**是否为混剪选择音乐(需要下载到本地)*/
    private boolean isMix;
    /**
     * Keyword of the latest search; load-more reuses it, and responses for any other keyword are
     * dropped.
     */
    private String curKey;
    /**
     * The only list the adapter shows. It is cleared on each new search and grown by addAll for
     * each page, so its size is the next offset.
     */
    private final ArrayList<OnlineMusicDomain> musics = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_searchonlinemusic);
        isMix = getIntent().getBooleanExtra(SelectMusicActivity.ISSELECTMUSIC2MIX, false);
        if (isMix) {
            // Download progress matters only when tracks must be saved locally, so the receiver is
            // registered only in mix mode.
            activityRegisterReceriver(new DownLoadMp3ProgressReceiver(this));
        }
    }

    @Override
    public void findID() {
        etKeySearchonlinemusic = (EditText) findViewById(R.id.et_key_searchonlinemusic);
        btnSearchSearchonlinemusic = (Button) findViewById(R.id.btn_search_searchonlinemusic);
        xlvSearchonlinemusic = (XListView) findViewById(R.id.xlv_searchonlinemusic);
    }

    @Override
    public void setOnclick() {
        adapter = new OnlineMusicAdapter(this, isMix, this);
        xlvSearchonlinemusic.setAdapter(adapter);
        xlvSearchonlinemusic.setPullRefreshEnable(false);
        xlvSearchonlinemusic.setPullLoadEnable(false);
        xlvSearchonlinemusic.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh is disabled, so this only ends the loading state.
                xlvSearchonlinemusic.onLoad();
            }

            @Override
            public void onLoadMore() {
                // The count already loaded is the offset of the next page; for example, after two
                // full pages of 20 the next request starts at 40.
                search(curKey, musics.size());
            }
        });
        btnSearchSearchonlinemusic.setOnClickListener(v -> startSearch());
        etKeySearchonlinemusic.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                startSearch();
                return true;
            }
            return false;
        });
        xlvSearchonlinemusic.setOnItemClickListener((parent, view, position, id) -> {
            // Looks the row up through the list's own adapter and ignores any row whose item is
            // not a song.
            Object item = xlvSearchonlinemusic.getAdapter().getItem(position);
            if (!(item instanceof OnlineMusicDomain)) {
                return;
            }
            OnlineMusicDomain music = (OnlineMusicDomain) item;
            if (isMix) {
                // 混剪:下载完成后才能选择
                if (music.getDownLoadStatu() != DownLoadMp3Service.STATU_SUCESS) {
                    EMessage.obtain(parentHandler, 2, 10, "请点击下载按钮,下载");
                    return;
                }
                PostSelectMusicOnlineDomain domain = createSelectDomain(music);
                // The returned object carries the success state and the local path from
                // getDownLoadPath, so the caller can use the saved mp3.
                domain.setDownLoadStatu(DownLoadMp3Service.STATU_SUCESS);
                domain.setLocaPath(getDownLoadPath(music));
                backWithMusic(domain);
            } else {
                // Outside mix mode a tap toggles the preview instead of returning the song.
                musicPlay(music);
            }
        });
    }

    private void startSearch() {
        String key = etKeySearchonlinemusic.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            EMessage.obtain(parentHandler, 2, "请输入歌名或歌手");
            return;
        }
        // Stops any preview and empties the list before the first page, so results for the old
        // keyword never mix with the new ones.
        MusicPlayer.stop();
        curKey = key;
        musics.clear();
        adapter.setArrayList(musics);
        search(key, 0);
    }

    /**
     * 搜索
     *
     * @param key    关键字
     * @param offset 从第几首开始
     */
    private void search(String key, int offset) {
        // An empty key, such as load-more before any search, just ends the loading indicator.
        if (TextUtils.isEmpty(key)) {
            xlvSearchonlinemusic.onLoad();
            return;
        }
        UtilsTheadPool.runThead(() -> {
            String url;
            try {
                // The key is URL-encoded as UTF-8 and placed into the template together with the
                // page size and offset; if encoding fails, the search stops without a message.
                url = String.format(URL_SEARCH, PAGE_SIZE, offset, URLEncoder.encode(key, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                return;
            }
            // Posts message 0 with a searching text before the blocking request and message 1 once
            // it returns.
            EMessage.obtain(parentHandler, 0, "正在搜索");
            OnlineMusicAll musicAll = new ToolsObjectWithNet().getObjectFromNetGson(getMyActivity(), url, OnlineMusicAll.class);
            EMessage.obtain(parentHandler, 1);
            if (musicAll == null) {
                // A null result posts message 2 with no text; a non-200 code or a missing result
                // posts it with a failure text.
                EMessage.obtain(parentHandler, 2);
            } else if (musicAll.getCode() != 200 || musicAll.getResult() == null) {
                EMessage.obtain(parentHandler, 2, "搜索失败,请稍后再试");
            } else {
                ArrayList<OnlineMusicDomain> songs = musicAll.getResult().getSongs();
                runOnUiThread(() -> {
                    // Drops the page if the user has started a different search in the meantime,
                    // so a late response cannot add to the new list.
                    if (!key.equals(curKey)) {
                        return;// 已经换了关键字
                    }
                    // The not-found hint appears only for an empty first page; an empty later page
                    // just ends load-more.
                    if (offset == 0 && songs.size() == 0) {
                        EMessage.obtain(parentHandler, 2, "没有找到相关的音乐");
                    }
                    if (isMix) {
                        for (OnlineMusicDomain song : songs) {
                            // Marks songs already saved on disk as downloaded, so they can be
                            // picked without downloading them again.
                            initDownLoadStatu(song);
                        }
                    }
                    musics.addAll(songs);
                    adapter.setArrayList(musics);
                    // A full page keeps load-more on; for example, 20 songs keeps it on and 7
                    // turns it off.
                    xlvSearchonlinemusic.setPullLoadEnable(songs.size() >= PAGE_SIZE);
                    xlvSearchonlinemusic.onLoad();
                });
            }
        });
    }

    /**
     * 混剪时:已经下载过的音乐显示为已下载
     */
    private void initDownLoadStatu(OnlineMusicDomain music) {
        File mp3 = new File(getDownLoadPath(music));
        // A zero-length file counts as not downloaded.
        if (mp3.exists() && mp3.length() > 0) {
            music.setDownLoadStatu(DownLoadMp3Service.STATU_SUCESS);
        } else {
            music.setDownLoadStatu(DownLoadMp3Service.STATU_NONA);
        }
    }

    /**
     * 下载后的本地路径(与DownLoadMp3Service保存的位置一致)
     */
    private String getDownLoadPath(OnlineMusicDomain music) {
        File dir = new File(getFilesDir(), DownLoadMp3Service.downLoadMpPath);
        // The file is "W_" plus the song ID cast to int, with .mp3, inside the download folder
        // under the app's files directory. The same int ID is sent to the service and used by
        // getMusicByID, so all three must agree.
        return new File(dir, "W_" + (int) music.getId() + ".mp3").getAbsolutePath();
    }

    private PostSelectMusicOnlineDomain createSelectDomain(OnlineMusicDomain music) {
        PostSelectMusicOnlineDomain domain = new PostSelectMusicOnlineDomain(music.getAlbum(), (int) music.getId(),
                music.getName(), music.getAudio(), PostSelectMusicDomain.MUSIC_ONLINE);
        // The artist name comes from the first artist only and is left unset when the list is
        // empty.
        if (music.getArtists().size() > 0) {
            domain.setArtistName(music.getArtists().get(0).getName());
        }
        return domain;
    }

    private void backWithMusic(PostSelectMusicOnlineDomain domain) {
        Intent intent = new Intent();
        intent.putExtra(PostSelectMusicOnlineDomain.class.getSimpleName(), domain);
        // The caller reads result code 202 and finds the domain under its simple class name.
        setResult(202, intent);
        finish();
    }

    private OnlineMusicDomain getMusicByID(int id) {
        for (OnlineMusicDomain music : musics) {
            // Compares by the int-cast ID, the same form the download callbacks report, and
            // returns the first match or null.
            if ((int) music.getId() == id) {
                return music;
            }
        }
        return null;
    }

    private OnlineMusicDomain getCurChoiceMusic() {
        for (OnlineMusicDomain music : musics) {
            // musicPlay clears every flag before it sets one, so this finds the song being
            // previewed, or null if there is none.
            if (music.isChoice()) {
                return music;
            }
        }
        return null;
    }

    /**
     * 完成:返回正在试听(选中)的音乐
     */
    @Override
    protected void addNewThis() {
        // Returns the song being previewed; if there is none, the user is asked to choose a song
        // and the screen stays open.
        super.addNewThis();
        OnlineMusicDomain music = getCurChoiceMusic();
        if (music == null) {
            EMessage.obtain(parentHandler, 2, "请选择一首音乐");
            return;
        }
        backWithMusic(createSelectDomain(music));
    }

    //=============================试听和下载=============================

    @Override
    public void musicPlay(OnlineMusicDomain music) {
        // Refuses disabled songs, which are marked after a failed play, and songs with no audio
        // URL.
        if (music.isDisable() || TextUtils.isEmpty(music.getAudio())) {
            EMessage.obtain(parentHandler, 2, "抱歉,该音乐不能播放");
            return;
        }
        // Read before all flags are cleared, so a second tap on the playing song stops it instead
        // of starting it again.
        boolean isPlaying = music.isChoice();
        for (OnlineMusicDomain item : musics) {
            item.setChoice(false);
        }
        adapter.notifyDataSetChanged();
        if (isPlaying) {
            // 再次点击停止播放
            MusicPlayer.stop();
            return;
        }
        // The choice flag is set only when the player reports success; on failure the song is
        // disabled, so later play and download taps skip it.
        MusicPlayer.start(music.getAudio(), true, playSuccess -> runOnUiThread(() -> {
            if (playSuccess) {
                music.setChoice(true);
            } else {
                music.setDisable(true);
                EMessage.obtain(parentHandler, 2, "抱歉,播放失败");
            }
            adapter.notifyDataSetChanged();
        }));
    }

    @Override
    public void musicDownload(OnlineMusicDomain music) {
        if (music.isDisable() || TextUtils.isEmpty(music.getAudio())) {
            return;
        }
        // Ignores taps while this song is already downloading, and refuses new work once the
        // service's shared task list reaches its maximum.
        if (music.getDownLoadStatu() == DownLoadMp3Service.STATU_DOWNING) {
            return;
        }
        if (DownLoadMp3Service.downLoads.size() >= DownLoadMp3Service.MAX_DOWNLOAD_NUM) {
            EMessage.obtain(parentHandler, 2, "已达到最大的下载任务数,请稍后");
            return;
        }
        Intent intent = new Intent(this, DownLoadMp3Service.class);
        // The service gets the int ID and the audio URL; the callbacks below find the song by that
        // same ID.
        intent.putExtra(DownLoadMp3Service.DOWN_ID, (int) music.getId());
        intent.putExtra(DownLoadMp3Service.DOWN_URL, music.getAudio());
        startService(intent);
    }

    @Override
    public void musicReDownload(OnlineMusicDomain music) {
        // Deletes both the mp3 and a .pcm file at the same path. It then resets the state, so the
        // downloading check in musicDownload does not block the restart.
        File mp3 = new File(getDownLoadPath(music));
        if (mp3.exists()) {
            mp3.delete();
        }
        File pcm = new File(getDownLoadPath(music).replace(".mp3", ".pcm"));
        if (pcm.exists()) {
            pcm.delete();
        }
        music.setDownLoadStatu(DownLoadMp3Service.STATU_NONA);
        adapter.notifyDataSetChanged();
        musicDownload(music);
    }

    @Override
    public void startDownload(int id) {
        OnlineMusicDomain music = getMusicByID(id);
        if (music != null) {
            // Callbacks for IDs that are not in musics, for example from an earlier search, are
            // ignored.
            music.setDownLoadStatu(DownLoadMp3Service.STATU_DOWNING);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void progressDownload(int id, int percent) {
        OnlineMusicDomain music = getMusicByID(id);
        if (music != null) {
            music.setDownLoadStatu(DownLoadMp3Service.STATU_DOWNING);
            // Progress also sets the downloading state, so the row shows progress even without an
            // earlier start callback.
            music.setHadDownLoadPercent(percent);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void endDownload(int id, String path) {
        OnlineMusicDomain music = getMusicByID(id);
        if (music != null) {
            // Marks the song downloaded; its file path is rebuilt from the ID by getDownLoadPath
            // when the song is picked.
            music.setDownLoadStatu(DownLoadMp3Service.STATU_SUCESS);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void errorDownload(int id) {
        OnlineMusicDomain music = getMusicByID(id);
        if (music != null) {
            music.setDownLoadStatu(DownLoadMp3Service.STATU_ERROR);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The preview stops whenever the screen pauses, so audio does not keep playing behind
        // other screens.
        MusicPlayer.stop();
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void childResume() {

    }
}

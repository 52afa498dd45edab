/*
 * Lists audio found on the device, lets the user preview a track by tapping it, and returns the
 * chosen one. LocaMusicLoader is started in initViewValuse with this activity as listener;
 * endSearchMusic stores the list and posts message 7 to parentHandler, and setData binds
 * musicInfos to the adapter. Each tap clears the choice flag on every track before marking one, so
 * at most one is chosen, and addNewThis returns it with result code 100.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.views.XListView;

import com.common.view.Tools;
import com.bririrel.jsx.adapter.SelectLocaMusicAdapter;
import com.bririrel.jsx.domain.MusicInfo;
import com.bririrel.jsx.interfaces.OnSearchLocaMusicListener;
import com.bririrel.jsx.server.LocaMusicLoader;
import com.bririrel.jsx.server.MusicPlayer;

import java.util.ArrayList;

public class SelectLocaMusicActivity extends BaseActivity implements OnSearchLocaMusicListener {
    /**
     * Result code that carries the chosen MusicInfo back to the caller.
     */
    public static final int GETLOCAMUSIC_RESULTCODE = 100;
    SelectLocaMusicAdapter locaMusicAdapter;
    @BindView(R.id.xlv_selectlocamusic)
    XListView xlvSelectlocamusic;
    /**
     * Null until the search ends; initMusics and getCurChoiceMusic treat null as empty.
     */
    ArrayList<MusicInfo> musicInfos;

    @Override
    public void childResume() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_selectlocamusic);
        ButterKnife.bind(this);
    }

    @Override
    public void findID() {


    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void initViewValuse() {
        super.initViewValuse();
        LocaMusicLoader musicLoader = LocaMusicLoader.getInstance(getContentResolver(), this);
        musicLoader.searchMusic_MP3();
    }

    @Override
    public void setOnclick() {
        xlvSelectlocamusic.setPullRefreshEnable(false);
        xlvSelectlocamusic.setPullLoadEnable(false);
        xlvSelectlocamusic.setOnItemClickListener((parent, view, position, id) -> {
            Object item = xlvSelectlocamusic.getAdapter().getItem(position);
            // Null items and items that are not MusicInfo are ignored.
            if (item == null) {
                return;
            }
            if (item instanceof MusicInfo) {
                MusicInfo music = (MusicInfo) item;
//                播放
                int musicType = music.getMusicType();
                // Type 2 plays through MusicPlayer, and its choice flag follows the reported play
                // status; other types play through Tools.playPcm and are marked chosen at once.
                if (musicType == 2) {
                    MusicPlayer.start(music.getUrl(), true, playStatus -> {
                        initMusics();
                        music.setChoice(playStatus);
                        EMessage.obtain(parentHandler, 7);

                    });
                } else {
                    initMusics();
                    music.setChoice(true);
                    Tools.playPcm(music.getUrl());
                    EMessage.obtain(parentHandler, 7);

                }
            }
        });
    }

    private void initMusics() {

        if (musicInfos != null) {
            for (MusicInfo mi : musicInfos) {
                mi.setChoice(false);
            }
        }
    }

    /**
     * Returns the first track marked chosen, or null when none is marked or the list is not
     * loaded.
     */
    private MusicInfo getCurChoiceMusic() {
        if (musicInfos != null) {
            for (MusicInfo mi : musicInfos) {
                if (mi.isChoice()) {
                    return mi;
                }
            }
        }
        return null;
    }

    @Override
    protected void addNewThis() {
        super.addNewThis();
        MusicInfo musicInfo = getCurChoiceMusic();
        // With no choice the user gets a message and the screen stays open.
        if (musicInfo == null) {
            EMessage.obtain(parentHandler, 2,
                    "请选择一个音频文件");
            return;
        }

        Intent i = new Intent();
        i.putExtra("MusicInfo", musicInfo);
        setResult(GETLOCAMUSIC_RESULTCODE, i);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both players are stopped because a track may be playing through either one.
        MusicPlayer.stop();
        Tools.closePlayPcm();
    }

    @Override
    public void startSearchMusic() {

    }

    @Override
    public void endSearchMusic(ArrayList<MusicInfo> musicInfos) {
        // Replaces any earlier list.
        this.musicInfos = musicInfos;
        EMessage.obtain(parentHandler, 7);

    }

    @Override
    protected void setData() {
        super.setData();
        // The adapter is created and attached once; later calls only refresh it with the current
        // list.
        if (locaMusicAdapter == null) {
            locaMusicAdapter = new SelectLocaMusicAdapter(this);
            xlvSelectlocamusic.setAdapter(locaMusicAdapter);
        }

        updateListView(locaMusicAdapter, musicInfos, this);

    }

}

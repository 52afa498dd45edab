/*
 * One online search hit with its album, its artists, and UI state for selection, availability and
 * download progress. getAlbum creates an empty album on first use when none is set, so it never
 * returns null. The download status and percent are changed only through their setters.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 在线搜索到的一首音乐
 */
public class OnlineMusicDomain implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;// 歌曲ID
    private String name;// 歌名
    private String audio;// 试听/下载地址
    private OnlineMusicAlbum album;// 专辑
    private ArrayList<OnlineMusicArtist> artists;// 歌手
    private boolean isDisable;// 是否不可用
    private boolean isChoice;// 是否选中(正在播放)
    /**
     * Starts at -1, meaning never downloaded, which is different from 0, meaning partly
     * downloaded; a check for "not started" must compare with -1.
     */
    private int downLoadStatu = -1;// 下载状态 -1:没有下载 0:未下载完成 1:下载完成 2:正在下载
    /**
     * The setter does no range check, so values outside 0 to 100 are stored as given.
     */
    private int hadDownLoadPercent;// 下载百分比

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAudio() {
        return audio;
    }

    public OnlineMusicAlbum getAlbum() {
        // The default album is stored in the field, so every later call returns that same object.
        if (album == null) {
            album = new OnlineMusicAlbum();
        }
        return album;
    }

    public ArrayList<OnlineMusicArtist> getArtists() {
        return artists = Utils.createArrayNull(artists);
    }

    public boolean isDisable() {
        return isDisable;
    }

    public boolean isChoice() {
        return isChoice;
    }

    public int getDownLoadStatu() {
        return downLoadStatu;
    }

    public int getHadDownLoadPercent() {
        return hadDownLoadPercent;
    }

    public void setDisable(boolean disable) {
        isDisable = disable;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    public void setDownLoadStatu(int downLoadStatu) {
        this.downLoadStatu = downLoadStatu;
    }

    public void setHadDownLoadPercent(int hadDownLoadPercent) {
        this.hadDownLoadPercent = hadDownLoadPercent;
    }
}

/*
 * Serializable holder for the online music chosen for a post, built from the five parts of a
 * MusicURL string.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

/**
 * 作品中使用的在线音乐,由MusicURL("来源;歌手;歌名;地址;ID")解析得到
 */
public class SelectOnlineMusicDomain implements Serializable {
    private static final long serialVersionUID = 1L;

    private String source;// 音乐来源
    private String songerName;// 歌手
    private String songsName;// 歌名
    private String url;// 音乐地址
    private int id;// 音乐ID

    /**
     * The parameters follow the order of the MusicURL parts (source, artist, song name, URL, id);
     * the source is stored but has no getter.
     */
    public SelectOnlineMusicDomain(String source, String songerName, String songsName, String url, int id) {
        this.source = source;
        this.songerName = songerName;
        this.songsName = songsName;
        this.url = url;
        this.id = id;
    }

    public String getSongerName() {
        return songerName;
    }

    public String getSongsName() {
        return songsName;
    }

    public String getUrl() {
        return url;
    }

    public int getId() {
        return id;
    }
}

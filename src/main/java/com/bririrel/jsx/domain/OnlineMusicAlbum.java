/*
 * Serializable album of an online song that holds its artist and its picture URL; only the picture
 * URL has a getter.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

/**
 * 在线音乐的专辑
 */
public class OnlineMusicAlbum implements Serializable {
    private static final long serialVersionUID = 1L;

    private OnlineMusicArtist artist;// 专辑歌手
    private String picUrl;// 专辑图片

    public OnlineMusicAlbum() {
    }

    public OnlineMusicAlbum(OnlineMusicArtist artist) {
        this.artist = artist;
    }

    public String getPicUrl() {
        return picUrl;
    }
}

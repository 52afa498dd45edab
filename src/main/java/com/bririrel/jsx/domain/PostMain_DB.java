/*
 * Immutable main record of a draft: its title and a musicUrl string that carries the music
 * information.
 */
package com.bririrel.jsx.domain;

/**
 * 草稿的主信息(表posts的一行):标题和音乐
 */
public class PostMain_DB {
    private String title;// 标题
    private String musicUrl;// 音乐信息

    public PostMain_DB(String title, String musicUrl) {
        this.title = title;
        this.musicUrl = musicUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getMusicUrl() {
        return musicUrl;
    }
}

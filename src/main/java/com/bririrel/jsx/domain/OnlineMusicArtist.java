/*
 * Serializable artist of an online song that holds only a name, set at construction.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

/**
 * 在线音乐的歌手
 */
public class OnlineMusicArtist implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;// 歌手名

    public OnlineMusicArtist(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

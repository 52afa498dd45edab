/*
 * Search result wrapper whose getSongs passes the song list through Utils.createArrayNull and
 * keeps the result.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;

/**
 * 在线音乐搜索返回的结果部分
 */
public class OnlineMusicAllDetails {

    private ArrayList<OnlineMusicDomain> songs;// 搜索到的歌曲

    public ArrayList<OnlineMusicDomain> getSongs() {
        return songs = Utils.createArrayNull(songs);
    }
}

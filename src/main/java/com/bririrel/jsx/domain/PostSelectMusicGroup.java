/*
 * Named group of selectable tracks; getMusics assigns the Utils.createArrayNull result to Musics
 * before returning it, so the caller receives the object the group now holds.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;

/**
 * 发布帖子时，选择音乐返回的实体类,音乐分组
 */
public class PostSelectMusicGroup {
	private int PostMusicGroupID;
	private String Name;
	private ArrayList<PostSelectMusicDomain> Musics;

	public int getPostMusicGroupID() {
		return PostMusicGroupID;
	}

	public void setPostMusicGroupID(int postMusicGroupID) {
		PostMusicGroupID = postMusicGroupID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public ArrayList<PostSelectMusicDomain> getMusics() {
		return Musics = Utils.createArrayNull(Musics);
	}

	public void setMusics(ArrayList<PostSelectMusicDomain> musics) {
		Musics = musics;
	}

}

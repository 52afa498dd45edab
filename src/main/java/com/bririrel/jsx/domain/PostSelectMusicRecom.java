/*
 * Row model for a music picker list; each row is either a section title or a track, as marked by
 * selectMusicType, and carries checkbox and disabled flags.
 */
package com.bririrel.jsx.domain;

import android.text.TextUtils;

import com.bririrel.jsx.enums.PostSelectMusicType;

public class PostSelectMusicRecom {
	// 区分大分类标题（如：来自手机，推荐霫音）和音乐
	private PostSelectMusicType selectMusicType;
	private PostSelectMusicDomain musicDomain;
	private String title;
	private boolean isChioce;// 音乐多选框中是否选择
	private boolean isDisable = false;

	public boolean isDisable() {
		return isDisable;
	}

	public void setDisable(boolean isDisable) {
		this.isDisable = isDisable;
	}

	/**
	 * Builds a title row; musicDomain stays null, so getMusicDomain returns null for it.
	 */
	public PostSelectMusicRecom(PostSelectMusicType selectMusicType,
			String title) {
		this.selectMusicType = selectMusicType;
		this.title = title;
	}

	/**
	 * Builds a track row of type MUSIC whose title joins name and artist with "-", so "Rain" and
	 * "Lee" give "Rain-Lee". When the artist is null or empty, the title is just the name.
	 * musicDomain must not be null.
	 */
	public PostSelectMusicRecom(PostSelectMusicDomain musicDomain) {
		this.musicDomain = musicDomain;
		this.selectMusicType = PostSelectMusicType.MUSIC;
		if (!TextUtils.isEmpty(musicDomain.getArtistName())) {
			this.title = musicDomain.getName()+"-"+musicDomain.getArtistName();
		}else{
			this.title = musicDomain.getName();
		}
	}

	public PostSelectMusicDomain getMusicDomain() {
		return musicDomain;
	}

	public PostSelectMusicType getSelectMusicType() {
		return selectMusicType;
	}

	public void setSelectMusicType(PostSelectMusicType selectMusicType) {
		this.selectMusicType = selectMusicType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isChioce() {
		return isChioce;
	}

	public void setChioce(boolean isChioce) {
		this.isChioce = isChioce;
	}

}

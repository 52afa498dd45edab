/*
 * Online variant of the selectable track that adds an album reference; its only constructor passes
 * ID, name, URL and type to the parent and stores the album, so download state starts at the
 * parent's defaults.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

/**
 * 发布帖子时选择音乐返回的实体类
 * 在线音乐
 */
public class PostSelectMusicOnlineDomain extends PostSelectMusicDomain implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private OnlineMusicAlbum musicAlbum;

	

	public OnlineMusicAlbum getMusicAlbum() {
		return musicAlbum;
	}

	public void setMusicAlbum(OnlineMusicAlbum musicAlbum) {
		this.musicAlbum = musicAlbum;
	}

	public PostSelectMusicOnlineDomain(OnlineMusicAlbum musicAlbum,
			int postMusicID, String name, String url, int music_type) {
		super(postMusicID, name, url, music_type);
		this.musicAlbum = musicAlbum;
	}
	

}

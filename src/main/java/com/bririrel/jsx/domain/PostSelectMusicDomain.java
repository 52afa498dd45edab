/*
 * Describes one selectable music track, its source type and its client-side download state.
 * isCanUse decides whether the track has a usable ID and name. The copy constructors carry over
 * only ID, name and URL, under a type the caller chooses. getURL returns the stored URL passed
 * through Tools.completeFileUrl2Net.
 */
package com.bririrel.jsx.domain;

import android.text.TextUtils;

import com.bririrel.jsx.tools.Tools;

import java.io.Serializable;

/*
 * 发布帖子时选择音乐返回的实体类
 */
public class PostSelectMusicDomain  implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public static final int MUSIC_ONLINE = 1;
	public static final int MUSIC_ONSERVER = 2;

	private int PostMusicID;
	private String Name;
	private String URL;
	private String ArtistName;
	/**
	 * Defaults to 2, the value of MUSIC_ONSERVER.
	 */
	private int music_type = 2;// MUSIC_ONLINE或MUSIC_ONSERVER
	private String locaPath;// 下载文件本地路径
	private int hadDownPercent;// 下载百分比

	private int downLoadStatu = 0;// 0表示未下载，1表示现在下载中，2表示暂停下载，3下载完成

	public PostSelectMusicDomain() {

	}

	public PostSelectMusicDomain(int postMusicID, String name, String url,
			int music_type) {
		super();
		PostMusicID = postMusicID;
		Name = name;
		URL = url;
		this.music_type = music_type;
	}

	/**
	 * True only for a positive PostMusicID with a Name that is not null, not empty and not the
	 * literal text "null"; ID 7 with Name "null" gives false.
	 */
	public boolean isCanUse() {
		if(PostMusicID>0&&!TextUtils.isEmpty(Name)&&!Name.equals("null")){
			return true;
		}
		return false;
	}	
	
	public String getArtistName() {
		return ArtistName;
	}

	public void setArtistName(String artistName) {
		ArtistName = artistName;
	}

	public PostSelectMusicDomain(PostSelectMusicDomain domain) {
		this(domain, MUSIC_ONSERVER);
	}

	/**
	 * Copies only PostMusicID, Name and URL. The URL comes from domain.getURL(), so the copy holds
	 * the already converted value. Artist, local path, progress and download status stay at their
	 * defaults.
	 */
	public PostSelectMusicDomain(PostSelectMusicDomain domain, int music_type) {
		super();
		PostMusicID = domain.getPostMusicID();
		Name = domain.getName();
		URL = domain.getURL();
		this.music_type = music_type;
	}

	public int getPostMusicID() {
		return PostMusicID;
	}

	public void setPostMusicID(int postMusicID) {
		PostMusicID = postMusicID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getURL() {
		return Tools.completeFileUrl2Net(URL);
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	public int getMusic_type() {
		return music_type;
	}

	public void setMusic_type(int music_type) {
		this.music_type = music_type;
	}

	public String getLocaPath() {
		return locaPath;
	}

	public void setLocaPath(String locaPath) {
		this.locaPath = locaPath;
	}

	public int getHadDownPercent() {
		return hadDownPercent;
	}

	public void setHadDownPercent(int hadDownPercent) {
		this.hadDownPercent = hadDownPercent;
	}

	public int getDownLoadStatu() {
		return downLoadStatu;
	}

	public void setDownLoadStatu(int downLoadStatu) {
		this.downLoadStatu = downLoadStatu;
	}

}

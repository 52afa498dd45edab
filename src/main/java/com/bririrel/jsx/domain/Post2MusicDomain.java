/*
 * A music item with an ID, a name and a URL. The URL can be read raw through getURL_Real or
 * completed through Tools.completeFileUrl2Net.
 */
package com.bririrel.jsx.domain;

import com.bririrel.jsx.tools.Tools;

import java.io.Serializable;

/**平台 音乐实体
 * 
 * 
 */
public class Post2MusicDomain implements Serializable{
	private static final long serialVersionUID = 1L;
	private int PostMusicID;
	private String Name;
	private String URL;
	
	
	public Post2MusicDomain(int postMusicID, String name, String uRL) {
		super();
		PostMusicID = postMusicID;
		Name = name;
		URL = uRL;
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

	public String getURL_Real() {
		return URL;
	}
	
	/**
	 * The URL is completed on every call and never cached. setURL changes what both getters
	 * return.
	 */
	public String getURL_IP(){
		return Tools.completeFileUrl2Net(URL);
	}

	public void setURL(String uRL) {
		URL = uRL;
	}
	
}

/*
 * A serializable music entry with an id, a name and a URL.
 */
package com.bririrel.jsx.domain;

import com.bririrel.jsx.tools.Tools;

import java.io.Serializable;

public class MusicBean implements Serializable {
	private int PostMusicID;
	private String Name;
	private String URL;
	
	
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
	/**
	 * Returns the stored URL passed through Tools.completeFileUrl2Net, so the result can differ
	 * from what setURL received.
	 */
	public String getURL() {
		return Tools.completeFileUrl2Net(URL);
	}
	public void setURL(String uRL) {
		URL = uRL;
	}
	
	
}

/*
 * A template entry with its own ID, its group ID, a name and an icon URL. The icon URL is readable
 * raw or completed through Tools.completeFileUrl2Net.
 */
package com.bririrel.jsx.domain;

import com.bririrel.jsx.tools.Tools;

import java.io.Serializable;

/**微动-模板类型
 * 
 * 
 */
public class Post2Template implements Serializable{
	private static final long serialVersionUID = 1L;
	private int PostTemplateID;
	private int PostTemplateGroupID;
	private String Name;
	private String IconURL;
	public int getPostTemplateID() {
		return PostTemplateID;
	}
	public void setPostTemplateID(int postTemplateID) {
		PostTemplateID = postTemplateID;
	}
	public int getPostTemplateGroupID() {
		return PostTemplateGroupID;
	}
	public void setPostTemplateGroupID(int postTemplateGroupID) {
		PostTemplateGroupID = postTemplateGroupID;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getIconURL_Real() {
		return IconURL;
	}
	
	/**
	 * This completes the stored icon URL on each call. getIconURL_Real returns it unchanged.
	 */
	public String getIconURL_IP() {
		return Tools.completeFileUrl2Net(IconURL);
	}
	public void setIconURL(String iconURL) {
		IconURL = iconURL;
	}
	
	
}

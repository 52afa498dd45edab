/*
 * Post type entry with a resource id, display name, type ID and image URL.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

/**
 * 帖子类型
 */
public class PostTypeDomain  implements Serializable{
	private static final long serialVersionUID = 1L;
	private int res;// 资源id
	private String Name;//帖子类型提示文字
	private int PostTypeID;
	private String ImageURL;
	
	public PostTypeDomain() {
		
	}
	public PostTypeDomain(int res, String name, int postTypeID) {
		super();
		this.res = res;
		Name = name;
		PostTypeID = postTypeID;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public int getPostTypeID() {
		return PostTypeID;
	}
	public void setPostTypeID(int postTypeID) {
		PostTypeID = postTypeID;
	}
	public String getImageURL() {
		return ImageURL;
	}
	public void setImageURL(String imageURL) {
		ImageURL = imageURL;
	}
	/**
	 * Returns Name alone, which is null when it was never set.
	 */
	@Override
	public String toString() {
		return Name;
	}
	/**
	 * The hash is the res value; equals is not overridden, so two instances with the same res
	 * still compare unequal unless they are the same object.
	 */
	@Override
	public int hashCode() {
		return res;
	}
	public int getRes() {
		return res;
	}
	public void setRes(int res) {
		this.res = res;
	}
	
}

/*
 * Result of initialising a post image: the inherited result fields plus the assigned PostImageID,
 * which the one-argument constructor sets and the no-argument one leaves at 0.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

/**
 * 初始化与帖子相关的图片的 返回结果
 */
public class InitPostImage extends JustForResultCodeJSX implements Serializable {

	private int PostImageID;

	public int getPostImageID() {
		return PostImageID;
	}

	public void setPostImageID(int postImageID) {
		PostImageID = postImageID;
	}

	public InitPostImage() {
	}

	public InitPostImage(int postImageID) {
		super();
		PostImageID = postImageID;
	}
	
}

/*
 * Serializable result wrapper for PostListDomain entries, so it can be passed whole. The getter
 * stores Utils.createArrayNull's result back into Posts before returning it.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class AllPostListDomain extends JustForResultCodeJSX implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<PostListDomain> Posts;

	public ArrayList<PostListDomain> getPosts() {
		return Posts=Utils.createArrayNull(Posts);
	}

	public void setPosts(ArrayList<PostListDomain> data) {
		Posts = data;
	}


}

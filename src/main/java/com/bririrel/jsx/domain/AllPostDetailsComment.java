/*
 * Result wrapper for PostDetailsDomain_Comment entries. The getter stores Utils.createArrayNull's
 * result back into Posts before returning it.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;

public class AllPostDetailsComment extends JustForResultCodeJSX {

	private ArrayList<PostDetailsDomain_Comment> Posts;

	public ArrayList<PostDetailsDomain_Comment> getPosts() {
		return Posts=Utils.createArrayNull(Posts);
	}

	public void setPosts(ArrayList<PostDetailsDomain_Comment> posts) {
		Posts = posts;
	}
	
	
}

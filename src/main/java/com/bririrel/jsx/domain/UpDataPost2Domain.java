/*
 * Response to a post upload: a URL, the post ID, its template and content, plus the inherited
 * result code fields.
 */
package com.bririrel.jsx.domain;

import com.bririrel.jsx.tools.Tools;

import java.io.Serializable;

public class UpDataPost2Domain extends JustForResultCodeJSX implements Serializable {
	private static final long serialVersionUID = 1L;
	private String URL;
	private int postID;

	private PostTemplate postTemplate;

	private PostDetailsDomain_Content Post;

	public String getURL_Real() {
		return URL;
	}
	
	/**
	 * Returns URL passed through Tools.completeFileUrl2Net; getURL_Real returns the stored value
	 * unchanged.
	 */
	public String getURL_IP() {
		return Tools.completeFileUrl2Net(URL);
	}
	

	public void setURL(String uRL) {
		URL = uRL;
	}

	public int getPostID() {
		return postID;
	}

	public void setPostID(int postID) {
		this.postID = postID;
	}

	public PostTemplate getPostTemplate() {
		return postTemplate;
	}

	public void setPostTemplate(PostTemplate postTemplate) {
		this.postTemplate = postTemplate;
	}

	public PostDetailsDomain_Content getPost() {
		return Post;
	}

	public void setPost(PostDetailsDomain_Content post) {
		Post = post;
	}
}

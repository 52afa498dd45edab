/*
 * Result wrapper carrying one PostDetailsDomain_Content in Post and a locaShare string, alongside
 * the inherited ResultCode and Message, which only the three-argument constructor sets. Post is
 * read and written through getPostContent and setPostContent, so no accessor carries the Post
 * name.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

public class PostDetailsDomain extends JustForResultCodeJSX implements Serializable {
	private static final long serialVersionUID = 1L;
	private PostDetailsDomain_Content Post;// 帖子

	public PostDetailsDomain() {
		super();
	}

	public PostDetailsDomain(PostDetailsDomain_Content Post) {
		this.Post = Post;
	}

	public PostDetailsDomain(int ResultCode, String Message, PostDetailsDomain_Content Post) {
		this.ResultCode = ResultCode;
		this.Message = Message;
		this.Post = Post;
	}

	public PostDetailsDomain_Content getPostContent() {
		return Post;
	}

	public void setPostContent(PostDetailsDomain_Content PostContent) {
		this.Post = PostContent;
	}

	private String locaShare;

	public String getLocaShare() {
		return locaShare;
	}

	public void setLocaShare(String locaShare) {
		this.locaShare = locaShare;
	}

}

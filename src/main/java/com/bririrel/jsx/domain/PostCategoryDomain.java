/*
 * Base category record with an integer ID and a name, extended by PostCategory and
 * PostCategoryTop; both fields are plain stored values with no checks.
 */
package com.bririrel.jsx.domain;

/**
 * 分类
 */
public class PostCategoryDomain {
	private int PostCategoryID;

	public int getPostCategoryID() {
		return PostCategoryID;
	}

	public void setPostCategoryID(int postCategoryID) {
		this.PostCategoryID = postCategoryID;
	}

	private String Name;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}
	
}

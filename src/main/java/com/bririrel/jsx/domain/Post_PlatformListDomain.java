/*
 * Extends a post list item with the fields a platform post carries: page number, a top-level flag,
 * audit time, message, status and user, a category list and a school list. The capitalised field
 * names mirror the keys listed in the comment block. Only the category getter replaces a null
 * list; the school getter returns the field as stored.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 平台发送po需要的
 * 
 */
public class Post_PlatformListDomain extends PostListDomain implements PlatFormDomain,
		Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Protected, so subclasses can read and set it directly.
	 */
	protected int pageNum;

	// "PostCategories":
	//
	// "IsTopLevel":
	// "AuditTime":
	// "AuditMessage":
	// "AuditStatus":
	// "AuditUser":
	// "PostID":
	// "SchoolID":
	// "ClassID":
	// "Title":
	// "PostTime":
	// "PostTimeReal":
	// "ContentType":
	// "PostDate":
	// "PostUserID":

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	private boolean IsTopLevel;

	public boolean isTopLevel() {
		return IsTopLevel;
	}

	public void setTopLevel(boolean isTopLevel) {
		IsTopLevel = isTopLevel;
	}

	private String AuditTime;
	private String AuditMessage;
	private int AuditStatus;
	private AuditUser AuditUser;

	private ArrayList<PostCategoryTop> PostCategories;

	public String getAuditTime() {
		return AuditTime;
	}

	public void setAuditTime(String auditTime) {
		AuditTime = auditTime;
	}

	public String getAuditMessage() {
		return AuditMessage;
	}

	public void setAuditMessage(String auditMessage) {
		AuditMessage = auditMessage;
	}

	public int getAuditStatus() {
		return AuditStatus;
	}

	public void setAuditStatus(int auditStatus) {
		AuditStatus = auditStatus;
	}

	public AuditUser getAuditUser() {
		return AuditUser;
	}

	public void setAuditUser(AuditUser auditUser) {
		AuditUser = auditUser;
	}

	public ArrayList<PostCategoryTop> getPostCategories() {
		// The result of Utils.createArrayNull is written back into the field before being
		// returned, so later calls reuse what it produced.
		return PostCategories = Utils.createArrayNull(PostCategories);
	}

	public void setPostCategories(ArrayList<PostCategoryTop> postCategories) {
		PostCategories = postCategories;
	}

	private ArrayList<SchoolInfo> Schools;

	public ArrayList<SchoolInfo> getSchools() {
		// Unlike getPostCategories, there is no null replacement here, so callers must check for
		// null.
		return Schools;
	}

	public void setSchools(ArrayList<SchoolInfo> schools) {
		Schools = schools;
	}

}

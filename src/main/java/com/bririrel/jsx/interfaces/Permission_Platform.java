package com.bririrel.jsx.interfaces;

/** 以下属于平台管理员权限 */
public interface Permission_Platform {
	/** 删除评论和禁言 */
	String DEL_PLATFORM_COMMENT_AND_FORBIDCOMMENT = "1";
}

package com.bririrel.jsx.domain;

import java.io.Serializable;

/**
 * 发送Po--班级 需要的东东
 */
public class Post_UserGroupListDomain implements Serializable {

    /**
     * The class declares no fields, so an instance holds none of the keys listed below.
     */
    private static final long serialVersionUID = 1L;

    // "IsTopLevel":
    // "AuditTime":
    // "AuditMessage":
    // "AuditStatus":
    // "AuditUser":
    //
    // "ApproveTime":
    // "ApproveMessage":
    // "ApproveStatus":
    // "ApproveUser":
    //
    // "UserGroupID":
    // "ClassID":
    // "UserGroupType":
    // "Title":
    // "PostTime":
    // "PostTimeReal":
    // "ContentType":
    // "PostDate":
    // "PostUserID":

}

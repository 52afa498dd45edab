/*
 * Lists the integer permission codes for service modules; as fields of an interface they are
 * implicitly public, static and final.
 */
package com.bririrel.jsx.domain;

/**
 * 服务模块权限编号
 */
public interface ServiceModuleIDFee {

    int SEE_ATTEN = 1;
    int SEE_ALIVE = 2;
    int SEE_CLASS_CAMERA = 3;
    int CHECK_GRADE = 4;
    int SEND_POST = 5;
    int SEND_ALIVE = 6;
    int TRANS_PRODUCT = 7;
    int DEL_SELF_COMMENT=8;//删除自己的评论
    int DEL_SELF_PRODUCT_COMMENT=9;//删除自己作品里的评论
    int DEL_SELF_PRODUCT=10;//删除自己的分享
    int REMOVE_CLASS_PRODUCT=11;//删除班级作品
    int AUDIT_CLASS_PRODUCT = 12;//审核班级作品
    int EDIT_SELF_PRODUCT=13;//编辑自己的作品
    int DEL_PLATFORM_COMMENT_AND_FORBIDCOMMENT=4;//删除平台评论、禁止评论
}

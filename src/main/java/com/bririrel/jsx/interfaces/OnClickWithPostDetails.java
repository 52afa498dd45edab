package com.bririrel.jsx.interfaces;

/**
 * 帖子详情列表(PostDetailsAdapter)的点击回调
 */
public interface OnClickWithPostDetails {
}

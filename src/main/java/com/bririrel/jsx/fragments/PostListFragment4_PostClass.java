/*
 * Deprecated category post list that reuses PostListFragment4_Newest, turns off its new-point and
 * add-attention behaviour and shows rows through PostListAdapter3.
 */
package com.bririrel.jsx.fragments;

import cn.com.zalrifen.utils.MyBaseAdapter;

import com.bririrel.jsx.adapter.PostListAdapter3;
import com.bririrel.jsx.domain.Post_UserGroupListDomain;

/**
 * 显示某个分类的帖子
 */
@Deprecated
public class PostListFragment4_PostClass extends PostListFragment4_Newest {

    @Override
    protected boolean isNeedNewPoint() {
        return false;
    }

    @Override
    protected boolean isNeedAddAtten() {
        return false;
    }

    @Override
    protected MyBaseAdapter<? extends Post_UserGroupListDomain> getAdapter() {
        return new PostListAdapter3(getMyActivity());
    }
}

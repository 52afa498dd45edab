/*
 * Configures BothTwoPostListActivity with the newest-posts fragment and the class fragment, and
 * turns on seeking by time.
 */
package com.bririrel.jsx;

import com.bririrel.jsx.fragments.PostListFragment4;
import com.bririrel.jsx.fragments.PostListFragment4_Class;
import com.bririrel.jsx.fragments.PostListFragment4_Newest;

/**
 * 最新列表与分类列表
 */
@Deprecated
public class PostNew_ClassList extends BothTwoPostListActivity {

    @Override
    protected PostListFragment4 getPostListFragment() {
        return new PostListFragment4_Newest();
    }

    @Override
    protected PostListFragment4 getPostListClassFragment() {
        return new PostListFragment4_Class();
    }

    @Override
    protected boolean isNeedSeekByTime() {
        return true;
    }

}

/*
 * Supplies the two fragments that the inherited post-and-live screen shows, one listing a user's
 * posts and one listing lives. Each fragment gets an argument bundle copied from this activity's
 * intent: userID, timeType and schoolID for both, plus whereIn2FeeModel for the live list. Any
 * extra that is absent is passed on as 0.
 */
package com.bririrel.jsx;

import android.os.Bundle;

import cn.com.zalrifen.utils.fragments.BaseFragment;

import com.bririrel.jsx.fragments.PostListFragment4_UserPosts;
import com.bririrel.jsx.fragments.SqctoAliveList_UserLives;

/**
 * 个人空间的动态和直播页面推文和活动所用的activity <p/>
 * <p>
 * <p>
 * 用户个人空间的动态(关联推文和活动的动态)
 * __IntentDATA
 * 共用
 * userID, timeType, schoolID
 * 进入的fragment2为SqctoAliveList_UserLives需要下面参数
 * whereIn2FeeModel
 */
@Deprecated
public class UserPostsLivesActivity extends BothPostAndAliveActivity {

    /**
     * @return 初始化__postFragment的参数
     * __IntentDATA
     * userID, timeType, schoolID
     *
     * @see PostListFragment4_UserPosts
     */
    @Override
    protected BaseFragment getPostListFragment() {
        // A new fragment and bundle are built on each call, so repeated calls never share
        // arguments.
        PostListFragment4_UserPosts postListFragment = new PostListFragment4_UserPosts();
        Bundle bu = new Bundle();
        bu.putInt("userID", getIntent().getIntExtra("userID", 0));
        bu.putInt("timeType", getIntent().getIntExtra("timeType", 0));
        bu.putInt("schoolID", getIntent().getIntExtra("schoolID", 0));
        postListFragment.setArguments(bu);
        return postListFragment;
    }

    /**
     * @return 初始化__sqcToAliveFragment的参数
     * __IntentDATA
     * whereIn2FeeModel
     * userID, timeType, schoolID
     *
     * @see SqctoAliveList_UserLives
     */
    @Override
    protected BaseFragment getSqctoAliveListFragment() {
        SqctoAliveList_UserLives sqcToAlive = new SqctoAliveList_UserLives();
        Bundle bu3 = new Bundle();
        // Only the live list receives whereIn2FeeModel; the post list never reads it.
        bu3.putInt("whereIn2FeeModel", getIntent().getIntExtra("whereIn2FeeModel", 0));
        bu3.putInt("userID", getIntent().getIntExtra("userID", 0));
        bu3.putInt("timeType", getIntent().getIntExtra("timeType", 0));
        bu3.putInt("schoolID", getIntent().getIntExtra("schoolID", 0));
        sqcToAlive.setArguments(bu3);
        return sqcToAlive;
    }

}

/*
 * Shows one post list fragment, the one-week list when isStatistics is true and the newest list
 * otherwise, and returns result code 992 on close.
 */
package com.bririrel.jsx;

import android.os.Bundle;

import cn.com.zalrifen.utils.activity.BaseActivity;

import com.bririrel.jsx.fragments.PostListFragment4_Newest;
import com.bririrel.jsx.fragments.PostListFragment4_OneWeek;

/**
 * 根据 isStatistics 显示一周或最新的作品列表
 */
public class PostListActivity extends BaseActivity {
    boolean extra;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_postlist);
        // A saved flag takes priority over the intent, and onMySaveInstanceState stores it again,
        // so a recreated screen keeps the same list type.
        if (savedInstanceState != null) {
            extra = savedInstanceState.getBoolean("isStatistics", false);
        } else {
            extra = getIntent().getBooleanExtra("isStatistics", false);
        }

        // replace runs on every initView, including after recreation, so a new fragment of the
        // chosen type takes fl_postlist each time.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_postlist, extra ? (new PostListFragment4_OneWeek()) :
                new PostListFragment4_Newest()).commit();
    }

    @Override
    public void findID() {

    }

    @Override
    public void setOnclick() {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
        outState.putBoolean("isStatistics", extra);
    }

    @Override
    public void childResume() {

    }

    @Override
    public void finish() {
        setResult(992);
        super.finish();
    }
}

/*
 * Deprecated placeholder activity that only inflates activity_allmenu. Every hook BaseActivity
 * requires is left empty.
 */
package com.bririrel.jsx;

import android.os.Bundle;

import cn.com.zalrifen.utils.activity.BaseActivity;

/**
 * 全部的菜单
 */
@Deprecated
public class AllMenuActivity extends BaseActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_allmenu);

    }

    @Override
    public void setOnclick() {

    }

    @Override
    public void findID() {

    }

    @Override
    public void childResume() {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }
}

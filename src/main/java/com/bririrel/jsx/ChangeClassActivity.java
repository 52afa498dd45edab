/*
 * Shows the activity_changeclass layout and nothing more; every lifecycle and click hook is left
 * empty, and the class is marked deprecated.
 */
package com.bririrel.jsx;

import android.os.Bundle;

import cn.com.zalrifen.utils.activity.BaseActivity;

/**
 * 切换适配的班级或者老师
 */
@Deprecated
public class ChangeClassActivity extends BaseActivity {
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_changeclass);
    }

    @Override
    public void onMySaveInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void findID() {

    }

    @Override
    public void childResume() {

    }

    @Override
    public void setOnclick() {

    }
}

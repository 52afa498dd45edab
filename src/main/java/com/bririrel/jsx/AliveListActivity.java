/*
 * Deprecated activity whose only job is to host SqctoAliveListFragment_Main in the fl_postlist
 * container of its layout. When it closes, it hands result code 992 back to the activity that
 * started it.
 */
package com.bririrel.jsx;

import android.os.Bundle;

import cn.com.zalrifen.utils.activity.BaseActivity;

import com.bririrel.jsx.fragments.SqctoAliveListFragment_Main;

@Deprecated
public class AliveListActivity extends BaseActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_postlist);

    }

    @Override
    public void initViewValuse() {
        super.initViewValuse();
        // Using replace leaves exactly one fragment in fl_postlist, even if this runs again.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_postlist, new SqctoAliveListFragment_Main()).commit();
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

    @Override
    public void finish() {
        // the result has to be set before finishing, otherwise it is not delivered
        setResult(992);
        super.finish();
    }
}

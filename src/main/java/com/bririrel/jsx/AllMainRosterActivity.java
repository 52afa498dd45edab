/*
 * Deprecated activity that only inflates activity_allmainrosters and has no behaviour of its own.
 * When it closes, it hands result code 990 back to the activity that started it.
 */
package com.bririrel.jsx;

import android.os.Bundle;

import cn.com.zalrifen.utils.activity.BaseActivity;

@Deprecated
public class AllMainRosterActivity extends BaseActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_allmainrosters);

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
        setResult(990);
        super.finish();
    }
}

/*
 * Hosts a score-list fragment, passing it the student ID and name taken from the launching intent.
 */
package com.bririrel.jsx;

import android.os.Bundle;
import android.widget.Spinner;

import cn.com.zalrifen.utils.activity.BaseActivity;

import com.bririrel.jsx.fragments.ScoreInquiryAllFragment;

import butterknife.BindView;

/**
 * 成绩单
 */
public class ScoreInquiryAllActivity extends BaseActivity {
    @BindView(R.id.sp_year_scoreinquiry)
    Spinner spYearScoreinquiry;

    @Override
    public void setOnclick() {
        ScoreInquiryAllFragment fragment = new ScoreInquiryAllFragment();
        Bundle bundle = new Bundle();
        // An intent without this extra gives the fragment an ID of 0.
        bundle.putInt("Rotser_ID", getIntent().getIntExtra("Rotser_ID", 0));
        // If the extra is absent, the fragment receives null for the name.
        bundle.putString("Rotser_name", getIntent().getStringExtra("Rotser_name"));
        fragment.setArguments(bundle);
        // Replace swaps out whatever fragment already sits in the fl_all container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_all,fragment).commit();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The fl_all container used by setOnclick is taken from this layout.
        setContentView(R.layout.activity_fl_with_title);
    }

    @Override
    public void childResume() {

    }

    @Override
    public void onMySaveInstanceState(Bundle savedInstanceState) {

    }

}

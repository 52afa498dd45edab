/*
 * Shows RedHeartFragment for the logged-in user's current school in the fl_all container. The
 * fragment is set up in setOnclick. If the user is unusable or belongs to no school, the method
 * returns early and the container stays empty.
 */
package com.bririrel.jsx;

import android.os.Bundle;

import butterknife.ButterKnife;

import cn.com.zalrifen.utils.activity.BaseActivity;

import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.fragments.RedHeartFragment;

public class AllRedHeartActivity extends BaseActivity {
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_allredheart);
        ButterKnife.bind(this);
    }

    @Override
    public void setOnclick() {
        Bundle bundle = new Bundle();
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) {
            return;
        }
        if (checkUser2.getUser2().isNotBelongSchools()) {
            return;
        }
        // The school ID is taken from the user's current school. It is passed together with
        // isCanClikcIn = false as the fragment's arguments, and the fragment is added under the
        // tag "RedHeartFragment".
        bundle.putInt("schoolID", checkUser2.getUser2().getCurUserSchool().getUserSchool().getSchoolID());
        bundle.putBoolean("isCanClikcIn", false);
        RedHeartFragment redHeartFragment = new RedHeartFragment();
        redHeartFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_all, redHeartFragment, "RedHeartFragment").commit();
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

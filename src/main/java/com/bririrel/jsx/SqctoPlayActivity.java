/*
 * Player screen that inflates activity_sctoplayer, binds its two LinearLayouts with Butter Knife,
 * hides the title bar in landscape and shows it again in portrait.
 */
package com.bririrel.jsx;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

public class SqctoPlayActivity extends BaseActivityWithOutFitWindowsFalseNoGetDataFormNet {
    @BindView(R.id.ll_main_sqcto)
    LinearLayout llMainSqcto;
    @BindView(R.id.ll_allactivitytitle)
    LinearLayout ll_allactivitytitle;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sctoplayer);
        // Binding must follow setContentView, because the generated binding searches the window's
        // decor view.
        ButterKnife.bind(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientations other than landscape or portrait leave the title's visibility unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ll_allactivitytitle.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ll_allactivitytitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void findID() {

    }

    @Override
    public void onMySaveInstanceState(Bundle savedInstanceState) {
    }
    @Override
    public void setOnclick() {
    }

    @Override
    public void childResume() {

    }
}

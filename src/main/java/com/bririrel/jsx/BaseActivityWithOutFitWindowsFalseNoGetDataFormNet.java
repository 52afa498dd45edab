/*
 * Base for screens without a network load that also draw under the status bar: the title bar
 * height is the title_height dimension plus the status bar height, applied to the title view once
 * the base class has initialized the views.
 */
package com.bririrel.jsx;

import android.os.Build;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.zalrifen.utils.UtilsAboutSystem;
import cn.com.zalrifen.utils.activity.BaseActivity;

/**
 * 不联网的Activity基类，标题栏高度包含状态栏高度
 */

public abstract class BaseActivityWithOutFitWindowsFalseNoGetDataFormNet extends BaseActivity {
    //此处计算titleView的高度的时候，增加状态栏的高度
    protected int getTitleViewHeight() {
        int dis = 0;
        //如果大于4.4，再加上状态栏的高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dis = UtilsAboutSystem.getStatusBarHeight(getMyActivity());
        }
        // getDimension returns pixels and the cast truncates them, e.g. a title_height of 144 px
        // plus a 72 px status bar gives 216.
        return (int) getResources().getDimension(R.dimen.title_height) + dis;
    }

    @Override
    protected void setStatusAndNavBar() {
        defaultCanLanscapeStatusBar();
    }
    @Override
    public void initViewValuse() {
        super.initViewValuse();
        // The title is resized only after the base initialization has run.
        modLayoutWithOutFitWindowFalse();
    }
    //修改布局中不需要透明的UI上面的适配值，例如title
    protected void modLayoutWithOutFitWindowFalse() {
        // Screens without an ll_allactivitytitle view are left unchanged; otherwise its height
        // becomes getTitleViewHeight().
        LinearLayout mLinearLayout = (LinearLayout) findViewById(R.id.ll_allactivitytitle);
        if (mLinearLayout != null) {
            ViewGroup.LayoutParams layoutParams = mLinearLayout.getLayoutParams();
            layoutParams.height = getTitleViewHeight();
            mLinearLayout.setLayoutParams(layoutParams);
        }
    }
}

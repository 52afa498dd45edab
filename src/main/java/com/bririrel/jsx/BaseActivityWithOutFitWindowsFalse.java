/*
 * Base for network-backed screens that draw under the status bar instead of using
 * fitsSystemWindows, so the title area is made taller by the status bar height; subclasses may
 * adjust their layout in a hook run on first window focus.
 */
package com.bririrel.jsx;

import android.os.Build;

import cn.com.zalrifen.utils.UtilsAboutSystem;
import cn.com.zalrifen.utils.activity.BaseActivityWithGetNet;

import com.bririrel.jsx.domain.JustForResultCodeJSX;

/**
 * 不使用fitsSystemWindows的联网Activity基类，标题栏高度包含状态栏高度
 */

public abstract class BaseActivityWithOutFitWindowsFalse<T extends JustForResultCodeJSX> extends BaseActivityWithGetNet<T> {

    //此处计算titleView的高度的时候，增加状态栏的高度
    @Override
    protected int getTitleViewHeight() {
        // e.g. a base height of 144 px plus a 72 px status bar returns 216; before KitKat nothing
        // is added.
        int dis = 0;
        //如果大于4.4，再加上状态栏的高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dis = UtilsAboutSystem.getStatusBarHeight(getMyActivity());
        }
        return super.getTitleViewHeight() + dis;
    }

    @Override
    protected void setStatusAndNavBar() {
        defaultCanLanscapeStatusBar();
    }

    @Override
    protected void firstWindowFocusChangeDo() {
        super.firstWindowFocusChangeDo();
        // Runs after the base handling; the hook is empty here and left for subclasses.
        modLayoutWithOutFitWindowFalse();
    }

    protected void modLayoutWithOutFitWindowFalse() {

    }

    @Override
    protected boolean isNeedFitsSystemWindows() {
        // Tells the base class not to apply fitsSystemWindows, which the taller title height makes
        // up for.
        return false;
    }
}

// Stand-in for the UltimateBar library (not served by any registry), for the builder chains that
// cn.com.zalrifen.utils.activity.BaseActivity uses: a colour builder that colours the status bar (and,
// when asked, the navigation bar) through the Window, and an immersion builder that lets the content
// reach under transparent system bars.
package com.github.zackratos.ultimatebar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏、导航栏设置
 */
public class UltimateBar {
    private final Activity activity;
    private final boolean immersion;
    private final int statusColor;
    private final boolean applyNav;
    private final int navColor;

    private UltimateBar(Activity activity, boolean immersion, int statusColor, boolean applyNav, int navColor) {
        this.activity = activity;
        this.immersion = immersion;
        this.statusColor = statusColor;
        this.applyNav = applyNav;
        this.navColor = navColor;
    }

    /**
     * 纯色状态栏
     */
    public static ColorBuilder newColorBuilder() {
        return new ColorBuilder();
    }

    /**
     * 沉浸式（透明）状态栏
     */
    public static ImmersionBuilder newImmersionBuilder() {
        return new ImmersionBuilder();
    }

    /**
     * 把设置应用到 Activity 的 Window
     */
    public void apply() {
        Window window = activity.getWindow();
        if (window == null) return;
        View decorView = window.getDecorView();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (immersion) {
            int flags = decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.setStatusBarColor(Color.TRANSPARENT);
            if (applyNav) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                window.setNavigationBarColor(Color.TRANSPARENT);
            }
            decorView.setSystemUiVisibility(flags);
        } else {
            int flags = decorView.getSystemUiVisibility()
                    & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            decorView.setSystemUiVisibility(flags);
            window.setStatusBarColor(statusColor);
            if (applyNav) {
                window.setNavigationBarColor(navColor);
            }
        }
    }

    /**
     * 纯色状态栏构造器
     */
    public static class ColorBuilder {
        private int statusColor = Color.BLACK;
        private boolean applyNav = false;
        private int navColor = Color.BLACK;

        private ColorBuilder() {
        }

        public ColorBuilder statusColor(int statusColor) {
            this.statusColor = statusColor;
            return this;
        }

        /**
         * 是否同时设置导航栏
         */
        public ColorBuilder applyNav(boolean applyNav) {
            this.applyNav = applyNav;
            return this;
        }

        public ColorBuilder navColor(int navColor) {
            this.navColor = navColor;
            return this;
        }

        public UltimateBar build(Activity activity) {
            return new UltimateBar(activity, false, statusColor, applyNav, navColor);
        }
    }

    /**
     * 沉浸式状态栏构造器
     */
    public static class ImmersionBuilder {
        private boolean applyNav = false;

        private ImmersionBuilder() {
        }

        /**
         * 是否同时设置导航栏
         */
        public ImmersionBuilder applyNav(boolean applyNav) {
            this.applyNav = applyNav;
            return this;
        }

        public UltimateBar build(Activity activity) {
            return new UltimateBar(activity, true, Color.TRANSPARENT, applyNav, Color.TRANSPARENT);
        }
    }
}

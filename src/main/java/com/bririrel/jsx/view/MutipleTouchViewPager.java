/*
 * ViewPager whose intercept and touch handlers catch IllegalArgumentException from the pager's
 * pointer handling and drop that one event instead of crashing.
 */
package com.bririrel.jsx.view;

import android.content.Context;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可以多点触控的ViewPager:里面的图片双指缩放时,
 * ViewPager 会抛出 IllegalArgumentException(pointerIndex out of range),这里捕获并忽略该次事件
 */
public class MutipleTouchViewPager extends ViewPager {

    public MutipleTouchViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Returning false means the failed event is not intercepted, so children such as a
            // zoomable image still get the stream, and it is not counted as handled.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}

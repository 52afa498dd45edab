/*
 * Container that takes every touch away from its children, so nested scrollers stay still and the
 * container's own listener decides where the gesture goes.
 */
package com.bririrel.jsx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 表头的容器:拦截所有触摸事件,不让里面的横向滚动控件自己滚动,
 * 由外部的 OnTouchListener 把事件统一转给表头的 MyHScrollView,保证表头和各行一起滚动
 */
public class InterceptScrollContainer extends LinearLayout {

    public InterceptScrollContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}

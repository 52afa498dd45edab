/*
 * GridView that measures itself at the full height of all its rows, so a scrolling parent does the
 * scrolling.
 */
package com.bririrel.jsx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 显示全部行的GridView:放在可滚动的父控件里时,不再自己滚动,而是按全部内容的高度测量
 */
public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs hold the size in the low 30 bits, so MAX_VALUE >> 2 is the largest AT_MOST
        // height they can carry.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

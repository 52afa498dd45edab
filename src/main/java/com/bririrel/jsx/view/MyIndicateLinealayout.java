/*
 * Row of small round dots centered in the layout. One call builds the dots, and later calls
 * recolor them so only the chosen index is solid white and the rest are translucent white.
 */
package com.bririrel.jsx.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 引导页的页码指示:一排小圆点,当前页的圆点高亮
 */
public class MyIndicateLinealayout extends LinearLayout {

    private static final int COLOR_SELECT = Color.WHITE;
    private static final int COLOR_NORMAL = Color.parseColor("#88FFFFFF");

    public MyIndicateLinealayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * 设置圆点的个数(页数)
     */
    public void setIndicateNum(int num) {
        // Old dots are removed first, so calling this again replaces the row, and a num of 0 or
        // below leaves it empty.
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        // Each dot is 8dp square with 4dp on every side, so dot centers sit 16dp apart. At density
        // 3 that means 24px dots with 12px margins.
        int size = (int) (8 * density);
        int margin = (int) (4 * density);
        for (int i = 0; i < num; i++) {
            View dot = new View(getContext());
            // Every dot gets its own drawable, so setPageSelect can change one dot's color without
            // touching the others.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(COLOR_NORMAL);
            dot.setBackgroundDrawable(drawable);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            addView(dot, params);
        }
    }

    /**
     * 设置当前页:该页的圆点高亮,其它恢复
     */
    public void setPageSelect(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            // An index outside the row leaves every dot in the normal color.
            if (dot.getBackground() instanceof GradientDrawable) {
                ((GradientDrawable) dot.getBackground()).setColor(i == index ? COLOR_SELECT : COLOR_NORMAL);
            }
        }
    }
}

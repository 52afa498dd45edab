/*
 * GridView that draws light grey borders on its visible cells. Each cell gets right and bottom
 * edges, first-row cells also get a top edge and first-column cells a left edge, so each shared
 * edge is drawn once.
 */
package com.bririrel.jsx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.GridView;

/**
 * 带分割线的GridView(如日历的格子):每个item右边和下边画一条线,
 * 第一行上边、第一列左边补上边框
 */
public class MyGridViewItemLine extends GridView {

    private final Paint linePaint = new Paint();

    public MyGridViewItemLine(Context context) {
        super(context);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.parseColor("#e5e5e5"));
        // The stroke is one density-independent pixel and never thinner than 1px.
        linePaint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int columns = getNumColumns();
        // getNumColumns is not positive before the grid knows its column count, and using 1 keeps
        // the modulo below from dividing by zero.
        if (columns <= 0) {
            columns = 1;
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Children hold only the visible cells, so the adapter position is the first visible
            // position plus the child index. With 7 columns, position 14 is in the first column.
            int position = getFirstVisiblePosition() + i;
            // 右边线和下边线
            canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), linePaint);
            canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), linePaint);
            // 第一行补上边线,第一列补左边线
            if (position < columns) {
                canvas.drawLine(child.getLeft(), child.getTop(), child.getRight(), child.getTop(), linePaint);
            }
            if (position % columns == 0) {
                canvas.drawLine(child.getLeft(), child.getTop(), child.getLeft(), child.getBottom(), linePaint);
            }
        }
    }
}

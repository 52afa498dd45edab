/*
 * Layout that draws a vertical red dashed line down its horizontal center, over its children, each
 * time it draws.
 */
package com.bririrel.jsx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 考勤表中间的参考线:在布局的水平中间画一条竖直的红色虚线(指向当前时间)
 */
public class MyDottedLinearLayout extends LinearLayout {

    private final Paint dottedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public MyDottedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dottedPaint.setStyle(Paint.Style.STROKE);
        dottedPaint.setColor(Color.RED);
        dottedPaint.setStrokeWidth(density);
        // Dash and gap are both 5dp and the stroke is 1dp, so at density 2 this gives 10px dashes,
        // 10px gaps and a 2px line.
        dottedPaint.setPathEffect(new DashPathEffect(new float[]{5 * density, 5 * density}, 0));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the line over the children instead of under them.
        super.dispatchDraw(canvas);
        float x = getWidth() / 2f;
        path.reset();
        path.moveTo(x, 0);
        path.lineTo(x, getHeight());
        canvas.drawPath(path, dottedPaint);
    }
}

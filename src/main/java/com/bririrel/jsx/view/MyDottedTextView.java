/*
 * Red text view that shows the time string it receives through the scroll-time callback and draws
 * a dashed red line from under the text down to its own bottom edge.
 */
package com.bririrel.jsx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.bririrel.jsx.interfaces.OnScrollTimeChangeListener;

/**
 * 考勤表中间参考线上的时间:显示时间轴滚动后中间线指向的时间(如 08:30),
 * 文字下方画一段竖直的红色虚线连到参考线
 */
public class MyDottedTextView extends TextView implements OnScrollTimeChangeListener {

    private final Paint dottedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public MyDottedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setTextColor(Color.RED);
        float density = getResources().getDisplayMetrics().density;
        dottedPaint.setStyle(Paint.Style.STROKE);
        dottedPaint.setColor(Color.RED);
        dottedPaint.setStrokeWidth(density);
        dottedPaint.setPathEffect(new DashPathEffect(new float[]{5 * density, 5 * density}, 0));
    }

    @Override
    public void getChangedTime(String time) {
        // Each callback only replaces the text, and setText also schedules a redraw, so the line's
        // start follows the new text height.
        setText(time);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2f;
        // Before the first layout there is no text layout, so the line starts at the top padding
        // instead of below the text.
        float textBottom = getLayout() != null
                ? getTotalPaddingTop() + getLayout().getHeight() : getPaddingTop();
        // If the text fills the whole height there is no room left, and no line is drawn.
        if (textBottom < getHeight()) {
            path.reset();
            path.moveTo(x, textBottom);
            path.lineTo(x, getHeight());
            canvas.drawPath(path, dottedPaint);
        }
    }
}

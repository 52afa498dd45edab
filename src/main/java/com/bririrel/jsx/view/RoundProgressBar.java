/*
 * Draws a download progress ring: a grey circle, a green arc covering progress percent of it
 * clockwise from the top, and the percentage as centred text. setProgress clamps the value and
 * redraws; onDraw derives every size from the smaller side of the view.
 */
package com.bririrel.jsx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条(下载音乐的进度):灰色圆环上按百分比画出彩色圆弧,中间显示百分比
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;

    private int progress = 0;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setColor(Color.parseColor("#DDDDDD"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(2 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#4CAF50"));
        textPaint.setColor(Color.parseColor("#4CAF50"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 设置进度
     *
     * @param progress 百分比 0~100
     */
    public void setProgress(int progress) {
        // Out-of-range input is clamped; e.g. 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = (int) (30 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float stroke = ringPaint.getStrokeWidth();
        // The stroke straddles the radius, so subtracting its width keeps the ring inside the
        // view.
        float radius = size / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, radius, ringPaint);
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // -90 degrees starts the arc at 12 o'clock; e.g. progress 25 sweeps 360 * 25 / 100 = 90
        // degrees, ending at 3 o'clock.
        canvas.drawArc(arcRect, -90, 360f * progress / MAX, false, progressPaint);

        textPaint.setTextSize(radius * 0.7f);
        // ascent is negative and descent positive, so this baseline puts the vertical middle of
        // the text on cy.
        float baseline = cy - (textPaint.ascent() + textPaint.descent()) / 2;
        canvas.drawText(progress + "%", cx, baseline, textPaint);
    }
}

/*
 * View that draws a rounded grey track, a red bar over the progress/max share of it, and a text
 * label just past the bar's end. The track is shortened by the label's width so the label fits
 * inside the view. Setters store the value and redraw. Only a text size change also asks for a new
 * measurement, because the height depends on it.
 */
package com.bririrel.jsx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 带文字的横向进度条(老师得分):按 进度/最大值 画出彩色的条,文字显示在条的末尾
 */
public class ProgressBarWithText extends View {

    private int progressMax = 100;
    private int progress = 0;
    private String text = "";
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ProgressBarWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint.setColor(Color.parseColor("#EEEEEE"));
        progressPaint.setColor(Color.parseColor("#F44336"));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    /** 最大值 */
    public void setProgressMax(int progressMax) {
        this.progressMax = progressMax;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    /**
     * @param textSize 文字大小,单位 px
     */
    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        // Unless the parent fixes the width, the view asks for half the screen width. Its height
        // is one line of text plus the vertical padding.
        int width = resolveSize(getResources().getDisplayMetrics().widthPixels / 2, widthMeasureSpec);
        int height = resolveSize(textHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float textWidth = textPaint.measureText(text);
        float gap = textWidth > 0 ? getResources().getDisplayMetrics().density * 4 : 0;
        // 条的最大长度,给文字留出位置
        float maxBarWidth = Math.max(0, getWidth() - getPaddingRight() - left - textWidth - gap);
        // Progress is clamped to 0..1, and a max of 0 or less shows an empty bar. With 30 of 100
        // on that track, the bar is 105.6px long and the label starts at 113.6px.
        float ratio = progressMax <= 0 ? 0 : Math.max(0, Math.min(1f, (float) progress / progressMax));
        // A radius of half the bar height gives fully round ends.
        float radius = (bottom - top) / 2f;

        rect.set(left, top, left + maxBarWidth, bottom);
        canvas.drawRoundRect(rect, radius, radius, backPaint);
        rect.set(left, top, left + maxBarWidth * ratio, bottom);
        canvas.drawRoundRect(rect, radius, radius, progressPaint);

        // Centering the span between ascent and descent on the bar's middle places the text
        // vertically centered.
        float baseline = (top + bottom) / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
        canvas.drawText(text, left + maxBarWidth * ratio + gap, baseline, textPaint);
    }
}

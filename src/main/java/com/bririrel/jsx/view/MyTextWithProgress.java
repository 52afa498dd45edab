/*
 * Text view that paints a grey full-width background, then a green bar over a fraction of its
 * width, then its text on top. The bar can grow in steps from zero to the target once the view is
 * attached.
 */
package com.bririrel.jsx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

/**
 * 带进度背景的文字(问卷选项的统计):背景按比例填充一段颜色,文字画在上面
 */
public class MyTextWithProgress extends TextView {

    /** 动画时每次增加的比例 */
    private static final float ANIM_STEP = 0.05f;
    private static final long ANIM_DELAY = 20;

    /** 目标比例 0~1 */
    private final float progress;
    /** 当前画出的比例 */
    private float curProgress;
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable growRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick adds 0.05 and stops at the target. For 0.23 the bar shows 0.05, 0.10,
            // 0.15, 0.20, then 0.23 and stops: five ticks, 20ms apart.
            curProgress = Math.min(progress, curProgress + ANIM_STEP);
            invalidate();
            if (curProgress < progress) {
                postDelayed(this, ANIM_DELAY);
            }
        }
    };

    /**
     * @param progress     比例 0~1
     * @param isNowDisplay true:直接显示最终的比例;false:从0开始逐渐增长到该比例
     */
    public MyTextWithProgress(Context context, float progress, boolean isNowDisplay) {
        super(context);
        // NaN and negative values become 0 and values above 1 become 1, so the bar never draws
        // outside the view.
        if (Float.isNaN(progress) || progress < 0) {
            progress = 0;
        } else if (progress > 1) {
            progress = 1;
        }
        this.progress = progress;
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(Color.parseColor("#A5D6A7"));
        backPaint.setStyle(Paint.Style.FILL);
        backPaint.setColor(Color.parseColor("#EEEEEE"));
        if (isNowDisplay) {
            curProgress = progress;
        } else {
            curProgress = 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), backPaint);
        canvas.drawRect(0, 0, getWidth() * curProgress, getHeight(), progressPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (curProgress < progress) {
            // Removing first makes sure a reattach never runs two copies of the animation at once.
            removeCallbacks(growRunnable);
            post(growRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping on detach keeps the runnable from reposting itself while the view is off
        // screen. It resumes on reattach, because curProgress is kept.
        removeCallbacks(growRunnable);
        super.onDetachedFromWindow();
    }
}

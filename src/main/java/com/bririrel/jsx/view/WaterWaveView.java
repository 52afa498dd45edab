/*
 * Draws a circular progress gauge in which a water level from 0 to 1 fills the circle from the
 * bottom, with two layered sine waves on the surface. Each draw clips to the circle and paints the
 * background bitmap, then the back and front waves. It then draws an unclipped border ring. While
 * waving is on, a runnable advances the wave phase and reposts itself every 30 ms. The runnable
 * stops itself whenever the view is not shown, and the attach and visibility callbacks restart it
 * if waving is still requested.
 */
package com.bririrel.jsx.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bririrel.jsx.R;

/**
 * 圆形的水波进度:水位表示比例(0~1),开始后水面波浪持续流动
 */
public class WaterWaveView extends View {

    /** 波浪刷新间隔 */
    private static final long WAVE_DELAY = 30;

    /**
     * Water level as a fraction, kept within 0..1 by the setter; onDraw turns it into the surface
     * height.
     */
    private float mWateLevel = 0;
    private int waterColor = Color.parseColor("#2FA3E6");
    private Bitmap backBitmap;
    /**
     * Decoded lazily on the first matching setOnClick call and reused afterwards, so each resource
     * is decoded at most once per view.
     */
    private Bitmap selectBitmap, noSelectBitmap;
    /**
     * Records whether animation was requested; it survives detach and hiding so the lifecycle
     * callbacks know to restart the loop.
     */
    private boolean isWaving = false;
    /** 波浪的相位 */
    private float wavePhase = 0;

    private final Paint waterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circlePath = new Path();
    private final Path wavePath = new Path();
    private final RectF circleRect = new RectF();

    private final Runnable waveRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the loop; onAttachedToWindow or onVisibilityChanged
            // posts it again once the view is shown.
            if (!isWaving || !isShown()) {
                // 看不见时不再刷新,重新显示时再继续
                return;
            }
            // At 0.15 rad per 30 ms tick, a full cycle takes about 42 ticks, roughly 1.26 s.
            wavePhase += 0.15f;
            // Wrapping keeps the phase small, so float precision does not drift over long runs.
            if (wavePhase > 2 * Math.PI) {
                wavePhase -= 2 * Math.PI;
            }
            invalidate();
            postDelayed(this, WAVE_DELAY);
        }
    };

    public WaterWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        waterPaint.setStyle(Paint.Style.FILL);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.parseColor("#DDDDDD"));
    }

    /** 开始波浪流动 */
    public void startWave() {
        if (isWaving) {
            return;
        }
        isWaving = true;
        // Clearing any pending copy first keeps a single loop running, so the wave speed does not
        // double.
        removeCallbacks(waveRunnable);
        post(waveRunnable);
    }

    /** 停止波浪流动(水位仍然显示) */
    public void stopWave() {
        isWaving = false;
        removeCallbacks(waveRunnable);
    }

    /**
     * 设置水位
     *
     * @param level 0~1 的比例
     */
    public void setmWateLevel(float level) {
        // NaN fails every comparison, so it needs its own check; for example, NaN or -0.2 becomes
        // 0 and 1.3 becomes 1.
        if (Float.isNaN(level) || level < 0) {
            level = 0;
        } else if (level > 1) {
            level = 1;
        }
        this.mWateLevel = level;
        invalidate();
    }

    /**
     * 设置水的颜色
     *
     * @param colorRes 颜色的资源id,如 R.color.water_pause
     */
    public void setWaterColor(int colorRes) {
        // The argument is a resource id, not a color value; getColor throws if the id does not
        // exist.
        this.waterColor = getResources().getColor(colorRes);
        invalidate();
    }

    /** 设置圆形的背景图 */
    public void setBackBitmap(Bitmap bitmap) {
        this.backBitmap = bitmap;
        invalidate();
    }

    /**
     * 设置是否为选中状态:选中时使用彩色背景,否则使用灰色背景
     */
    public void setOnClick(boolean isClick) {
        if (isClick) {
            if (selectBitmap == null) {
                selectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_waterview);
            }
            setBackBitmap(selectBitmap);
        } else {
            if (noSelectBitmap == null) {
                noSelectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_gray_waterview);
            }
            setBackBitmap(noSelectBitmap);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isWaving) {
            removeCallbacks(waveRunnable);
            post(waveRunnable);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // isShown is true only when this view and all its ancestors are visible and attached,
        // which matches the runnable's own guard.
        if (isWaving && isShown()) {
            removeCallbacks(waveRunnable);
            post(waveRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending frames are removed before detaching, so no invalidate runs on a detached view.
        removeCallbacks(waveRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The circle uses the smaller side of the padded content area; a zero or negative size
        // draws nothing.
        float diameter = Math.min(width, height);
        if (diameter <= 0) {
            return;
        }
        float radius = diameter / 2f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // circleRect is shared with drawWave, so it must be set before the waves are drawn.
        circleRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        canvas.save();
        circlePath.reset();
        circlePath.addCircle(cx, cy, radius, Path.Direction.CW);
        // Clipping keeps the background and the waves inside the circle; the restore before the
        // border leaves the ring unclipped.
        canvas.clipPath(circlePath);

        // 1. 背景
        if (backBitmap != null && !backBitmap.isRecycled()) {
            canvas.drawBitmap(backBitmap, null, circleRect, bitmapPaint);
        }

        // 2. 水:后面一层浅色的波浪,前面一层正常颜色的波浪
        float waterY = circleRect.bottom - diameter * mWateLevel;
        // The surface is flat when empty or full; otherwise the amplitude is 4% of the diameter.
        // For example, a 200 px circle at level 0.25 with bottom 210 gives waterY 160 and an
        // amplitude of 8 px.
        float amplitude = mWateLevel <= 0 || mWateLevel >= 1 ? 0 : diameter * 0.04f;
        waterPaint.setColor(waterColor);
        // setColor also sets the alpha from the color, so the alpha must be applied after it each
        // time.
        waterPaint.setAlpha(90);
        // The back wave is offset by π/2 and drawn lighter (alpha 90) under the front wave (alpha
        // 200), so the two crests do not line up.
        drawWave(canvas, waterY, amplitude, wavePhase + (float) Math.PI / 2);
        waterPaint.setAlpha(200);
        drawWave(canvas, waterY, amplitude, wavePhase);
        canvas.restore();

        // 3. 边框
        canvas.drawCircle(cx, cy, radius - borderPaint.getStrokeWidth() / 2, borderPaint);
    }

    /**
     * Builds a closed shape from the bottom-left corner along one full sine wavelength spanning
     * the circle's width to the bottom-right corner, and fills it with the current waterPaint.
     */
    private void drawWave(Canvas canvas, float waterY, float amplitude, float phase) {
        wavePath.reset();
        float left = circleRect.left;
        float right = circleRect.right;
        float waveLength = circleRect.width();
        wavePath.moveTo(left, circleRect.bottom);
        // Samples every 2 px; if the width is odd, the last sample stops 1 px short and the
        // closing lineTo covers the gap.
        for (float x = left; x <= right; x += 2) {
            float y = (float) (waterY + amplitude * Math.sin(2 * Math.PI * (x - left) / waveLength + phase));
            wavePath.lineTo(x, y);
        }
        wavePath.lineTo(right, circleRect.bottom);
        wavePath.close();
        canvas.drawPath(wavePath, waterPaint);
    }
}

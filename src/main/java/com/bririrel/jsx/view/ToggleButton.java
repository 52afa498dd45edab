/*
 * Draws a pill-shaped on/off switch whose background colour and thumb both follow position, a
 * value from 0 (off) to 1 (on). A click flips toggleOn and notifies OnToggleChanged, while the
 * public setters change toggleOn without notifying. Both paths go through takeEffect, which brings
 * position to the target either through a 200 ms animation or at once.
 */
package com.bririrel.jsx.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮:点击切换开/关并回调 {@link OnToggleChanged};
 * 用代码 setToggleOn/setToggleOff 设置状态时不回调
 */
public class ToggleButton extends View {

    private static final int COLOR_ON = Color.parseColor("#4CAF50");
    private static final int COLOR_OFF = Color.parseColor("#DDDDDD");

    private boolean toggleOn = false;
    /** 滑块的位置 0:关 1:开 */
    private float position = 0;
    private ValueAnimator animator;
    private OnToggleChanged listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> toggle());
    }

    /** 切换开关并回调 */
    private void toggle() {
        // The new state is set before the animation starts and before the listener is told.
        toggleOn = !toggleOn;
        takeEffect(true);
        if (listener != null) {
            listener.onToggle(toggleOn);
        }
    }

    /** 设置为关(有动画) */
    public void setToggleOff() {
        setToggleOff(true);
    }

    /**
     * 设置为开
     *
     * @param animate 是否有滑动的动画
     */
    public void setToggleOn(boolean animate) {
        toggleOn = true;
        takeEffect(animate);
    }

    /**
     * 设置为关
     *
     * @param animate 是否有滑动的动画
     */
    public void setToggleOff(boolean animate) {
        toggleOn = false;
        takeEffect(animate);
    }

    private void takeEffect(boolean animate) {
        float target = toggleOn ? 1 : 0;
        if (animator != null) {
            // Cancelling the running animation lets a quick second toggle reverse from wherever
            // the thumb is, because the new animation starts at the current position.
            animator.cancel();
        }
        // When the view is not attached, the final position is set directly instead of animated.
        if (animate && isAttachedToWindow()) {
            animator = ValueAnimator.ofFloat(position, target);
            animator.setDuration(200);
            animator.addUpdateListener(animation -> {
                position = (float) animation.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            position = target;
            invalidate();
        }
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        this.listener = onToggleChanged;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float radius = height / 2f;
        // 背景:颜色随位置由灰变绿
        paint.setColor(blendColor(COLOR_OFF, COLOR_ON, position));
        rect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // 滑块
        float border = Math.max(1, height / 15f);
        // The thumb centre slides from left + radius at 0 to left + width - radius at 1.
        float cx = left + radius + (width - 2 * radius) * position;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, radius - border, paint);
    }

    /**
     * Mixes each RGB channel linearly, truncating, and returns an opaque colour; e.g. ratio 0.25
     * takes three quarters of from and one quarter of to in each channel.
     */
    private static int blendColor(int from, int to, float ratio) {
        float inverse = 1 - ratio;
        int r = (int) (Color.red(from) * inverse + Color.red(to) * ratio);
        int g = (int) (Color.green(from) * inverse + Color.green(to) * ratio);
        int b = (int) (Color.blue(from) * inverse + Color.blue(to) * ratio);
        return Color.rgb(r, g, b);
    }

    /**
     * 开关状态改变的监听(点击时)
     */
    public interface OnToggleChanged {
        /**
         * Called only after a click, with the new state.
         */
        void onToggle(boolean on);
    }
}

/*
 * Draws a small badge that is either a filled circle or a rounded label with bold white text,
 * chosen on every measure and draw by isShowDot. In the dot case this class does its own measuring
 * and drawing; in the text case it falls through to TextView. init styles the text case and builds
 * the dot paint, so each constructor must call it. setTargetView adds the badge to the target's
 * FrameLayout parent, or puts a new FrameLayout in the target's place to hold both, so the
 * top-right gravity set in init puts the badge over the target's corner.
 */
package com.bririrel.jsx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 新消息提示(红点/数字角标)
 * 有文字时显示红底白字的圆角标签,没有文字(或构造时指定只显示红点)时显示一个小红点;
 * 通过 {@link #setTargetView(View)} 显示在目标控件的右上角
 */
public class BadgeView extends TextView {

    private static final int BADGE_COLOR = Color.parseColor("#F44336");

    /** 只显示红点,不显示文字 */
    private boolean isDot;
    private Paint dotPaint;
    private int dotSize;

    public BadgeView(Context context) {
        this(context, false);
    }

    /**
     * @param isDot true:只显示红点;false:有文字时显示文字,否则显示红点
     */
    public BadgeView(Context context, boolean isDot) {
        super(context);
        this.isDot = isDot;
        init();
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Keeps any layout params already present. When there are none, FrameLayout params with
        // top-right gravity make the badge land in the corner of the FrameLayout it is later added
        // to.
        if (getLayoutParams() == null) {
            // 默认显示在右上角
            setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
        }
        // Dot diameter in pixels, which onMeasure asks for as both width and height. For example,
        // 8dp at density 2 gives (int)(16 + 0.5) = 16 px.
        dotSize = dp2px(8);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(BADGE_COLOR);
        dotPaint.setStyle(Paint.Style.FILL);

        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setPadding(dp2px(5), dp2px(1), dp2px(5), dp2px(1));

        GradientDrawable background = new GradientDrawable();
        background.setColor(BADGE_COLOR);
        // The corner radius rounds the ends of the one-line background; it only shows in the text
        // case, because the dot case skips super.draw.
        background.setCornerRadius(dp2px(9));
        setBackgroundDrawable(background);
    }

    /** 当前是否只画红点 */
    private boolean isShowDot() {
        // Text that is null or empty also falls back to the dot, so setText("") turns a number
        // badge into a dot.
        return isDot || TextUtils.isEmpty(getText());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isShowDot()) {
            // resolveSize lets the parent's spec win: under EXACTLY the given size is used, and
            // under AT_MOST the dot size is capped by the limit.
            setMeasuredDimension(resolveSize(dotSize, widthMeasureSpec), resolveSize(dotSize, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (isShowDot()) {
            // 红点:不画背景和文字,只画一个圆
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, dotPaint);
        } else {
            super.draw(canvas);
        }
    }

    /**
     * 把角标显示在目标控件的右上角
     * 目标控件的父控件是FrameLayout时直接加入;否则用一个FrameLayout把目标控件包起来再加入
     */
    public void setTargetView(View target) {
        // Leaves any earlier parent first, so a second call moves the badge instead of adding a
        // view that already has a parent. A null target just removes the badge.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        if (target.getParent() instanceof FrameLayout) {
            ((FrameLayout) target.getParent()).addView(this);
        } else if (target.getParent() instanceof ViewGroup) {
            ViewGroup parentContainer = (ViewGroup) target.getParent();
            // Remembers the target's slot so the wrapper can take the same index, with the
            // target's original layout params, in the old parent.
            int groupIndex = parentContainer.indexOfChild(target);
            parentContainer.removeView(target);

            FrameLayout badgeContainer = new FrameLayout(getContext());
            ViewGroup.LayoutParams parentLayoutParams = target.getLayoutParams();
            // The target fills the wrapper, so the wrapper takes up the target's old space and the
            // badge's corner is the target's corner.
            target.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            parentContainer.addView(badgeContainer, groupIndex, parentLayoutParams);
            badgeContainer.addView(target);
            badgeContainer.addView(this);
        } else {
            Log.e(getClass().getSimpleName(), "ParentView is needed");
        }
    }

    private int dp2px(float dp) {
        // Rounds to the nearest pixel: 5dp at density 1.5 gives (int)(7.5 + 0.5) = 8.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}

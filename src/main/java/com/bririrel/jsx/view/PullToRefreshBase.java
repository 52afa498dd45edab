/*
 * Vertical container with a hidden tip above and below a content view made by the subclass. A
 * vertical drag that starts while the content is at its top or bottom moves the whole container
 * and shows a hint. Releasing past the tip height fires a refresh or load. Touch handling decides
 * when to take over the gesture, a four-state machine drives the tip text, and an animator scrolls
 * back. While refreshing, touches go straight to the content until onRefreshComplete.
 */
package com.bririrel.jsx.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器:中间是可滚动的内容控件,
 * 内容到顶时继续下拉露出顶部提示,松开后回调 {@link OnRefreshListener#onRefresh()};
 * 内容到底时继续上拉露出底部提示,松开后回调 {@link OnRefreshListener#onLoading()};
 * 完成后调用 {@link #onRefreshComplete()} 收起提示
 *
 * @param <T> 内容控件
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** 手指移动距离与控件移动距离之比 */
    private static final float FRICTION = 2.0f;

    /**
     * During a drag the state moves from reset to pull to release. On release it goes to
     * refreshing or back to reset, and only onRefreshComplete leaves refreshing.
     */
    private static final int STATE_RESET = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    private final T mRefreshableView;
    private final TextView headerView;
    private final TextView footerView;
    /**
     * Height of both tips, and also the drag distance after friction that arms a refresh.
     */
    private final int headerHeight;
    private final int touchSlop;

    private int state = STATE_RESET;
    /** true:下拉(刷新) false:上拉(加载) */
    private boolean isPullDown = true;
    private boolean isBeingDragged = false;
    /**
     * Position of the last down event. Drag distance is always measured from here, so the touch
     * slop crossed before the drag starts counts toward the pull.
     */
    private float initialX, initialY;
    private ValueAnimator scrollAnimator;
    private OnRefreshListener onRefreshListener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (50 * getResources().getDisplayMetrics().density);

        headerView = createTipView(context);
        footerView = createTipView(context);
        // This runs inside the base constructor, so a subclass's version runs before that
        // subclass's own fields are set and can rely only on its arguments and static values.
        mRefreshableView = createRefreshableView(context, attrs);

        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        // Height 0 with weight 1 lets the content take all the space left after the two
        // fixed-height tips.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        // 提示放在可见区域之外
        setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), -headerHeight);
        updateTips();
    }

    private TextView createTipView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.GRAY);
        return textView;
    }

    /** 创建中间的内容控件 */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 内容是否已经到顶,可以下拉刷新 */
    protected abstract boolean isReadyForPullDown();

    /** 内容是否已经到底,可以上拉加载 */
    protected abstract boolean isReadyForPullUp();

    /** 中间的内容控件 */
    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /** 刷新/加载完成,收起提示 */
    public void onRefreshComplete() {
        state = STATE_RESET;
        updateTips();
        smoothScrollTo(0);
    }

    private void updateTips() {
        String headerText;
        String footerText;
        switch (state) {
            case STATE_RELEASE:
                headerText = "松开刷新";
                footerText = "松开加载更多";
                break;
            case STATE_REFRESHING:
                headerText = "正在刷新...";
                footerText = "正在加载...";
                break;
            default:
                headerText = "下拉刷新";
                footerText = "上拉加载更多";
                break;
        }
        headerView.setText(headerText);
        footerView.setText(footerText);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state == STATE_REFRESHING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = ev.getX();
                initialY = ev.getY();
                isBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - initialX;
                float dy = ev.getY() - initialY;
                // A drag starts only when the vertical move passes the touch slop, is steeper than
                // the horizontal move, and goes in a direction whose edge the content has reached.
                // Once it starts, returning true takes the rest of the gesture away from the
                // content.
                if (!isBeingDragged && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if (dy > 0 && isReadyForPullDown()) {
                        isPullDown = true;
                        isBeingDragged = true;
                    } else if (dy < 0 && isReadyForPullUp()) {
                        isPullDown = false;
                        isBeingDragged = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                break;
        }
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state == STATE_REFRESHING) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = event.getX();
                initialY = event.getY();
                // Claiming the down event only at an edge keeps later moves coming here when no
                // child took the gesture, for example on an empty grid.
                return isReadyForPullDown() || isReadyForPullUp();
            case MotionEvent.ACTION_MOVE:
                if (!isBeingDragged) {
                    // 内容为空等情况下,事件直接交给了自己
                    onInterceptTouchEvent(event);
                }
                if (isBeingDragged) {
                    // Pulling down gives a negative scroll. A 120px downward move gives -60, which
                    // with a 50dp tip at density 2 (100px) is still pull. A 220px move gives -110
                    // and switches to release.
                    int scroll = Math.round((initialY - event.getY()) / FRICTION);
                    // Clamping to one side keeps a pull-down from bringing the footer into view
                    // when the finger moves back up past its start, and the other way round.
                    scroll = isPullDown ? Math.min(0, scroll) : Math.max(0, scroll);
                    scrollTo(0, scroll);
                    int newState = Math.abs(scroll) >= headerHeight ? STATE_RELEASE : STATE_PULL;
                    if (newState != state) {
                        state = newState;
                        updateTips();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    isBeingDragged = false;
                    // Letting go past the tip height starts refreshing. A shorter pull just slides
                    // back and resets.
                    if (state == STATE_RELEASE) {
                        startRefreshing();
                    } else {
                        state = STATE_RESET;
                        updateTips();
                        smoothScrollTo(0);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void startRefreshing() {
        state = STATE_REFRESHING;
        updateTips();
        // Holds the container with exactly one tip visible while the listener works. Which
        // callback runs depends on the direction of the last drag.
        smoothScrollTo(isPullDown ? -headerHeight : headerHeight);
        if (onRefreshListener != null) {
            if (isPullDown) {
                onRefreshListener.onRefresh();
            } else {
                onRefreshListener.onLoading();
            }
        }
    }

    private void smoothScrollTo(int y) {
        // Any running animation is cancelled first so two animators never fight over scrollY. If
        // the view is already at the target, no new one is started.
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        if (getScrollY() == y) {
            return;
        }
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        // Each frame scrolls to the animated value, moving from the current offset to y over
        // 200ms.
        scrollAnimator.setDuration(200);
        scrollAnimator.addUpdateListener(animation -> scrollTo(0, (int) animation.getAnimatedValue()));
        scrollAnimator.start();
    }

    /**
     * 刷新/加载的监听
     */
    public interface OnRefreshListener {
        /** 下拉刷新 */
        void onRefresh();

        /** 上拉加载更多 */
        void onLoading();
    }
}

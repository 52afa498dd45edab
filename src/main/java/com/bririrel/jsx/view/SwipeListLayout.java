/*
 * Lets a list row slide left to reveal a menu behind it. A ViewDragHelper moves only the second
 * child, while onLayout pins the first child to the right edge. Finger drags go through the
 * helper's touch handling. Releases and setStatus both end in moveItemTo, which either settles the
 * item smoothly through computeScroll or offsets it at once. status follows where the item comes
 * to rest, and the listener hears each start of an open or close and each real change of status.
 */
package com.bririrel.jsx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * 列表item的侧滑菜单:第一个子控件是藏在右边的菜单(如"删除"),第二个子控件是item内容;
 * 向左滑动item内容露出菜单,向右滑动或调用 {@link #setStatus(Status, boolean)} 关闭
 */
public class SwipeListLayout extends FrameLayout {

    /** 打开/关闭状态 */
    public enum Status {
        Open, Close
    }

    /**
     * hiddenView and itemView come from child order, not ids, and are null when there are fewer
     * than two children.
     */
    private View hiddenView;
    private View itemView;
    /**
     * Measured menu width, which is also how far the item can slide; 0 disables dragging.
     */
    private int hiddenViewWidth;
    private final ViewDragHelper mDragHelper;
    private Status status = Status.Close;
    private OnSwipeStatusListener listener;

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the item can be grabbed, and only once a menu with nonzero width has been
                // laid out.
                return child == itemView && hiddenViewWidth > 0;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A nonzero range lets the helper treat horizontal moves on the item as drags even
                // when the item's children are clickable.
                return child == itemView ? hiddenViewWidth : 0;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Left is clamped to -hiddenViewWidth..0; e.g. with a 200 px menu, a drag to -260
                // stops at -200 and one to 30 stops at 0.
                if (child != itemView) {
                    return 0;
                }
                // 只能向左滑,最多露出整个菜单
                return Math.max(-hiddenViewWidth, Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // Redraws on every position change so the newly uncovered part of the menu is
                // painted.
                invalidate();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                if (releasedChild != itemView) {
                    return;
                }
                // A leftward fling opens and a rightward one closes; with no velocity, more than
                // half revealed opens, e.g. menu 200 and left -120 give 120 > 100.
                if (xvel < 0 || (xvel == 0 && -itemView.getLeft() > hiddenViewWidth / 2f)) {
                    open(true);
                } else {
                    close(true);
                }
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (state == ViewDragHelper.STATE_IDLE && itemView != null) {
                    // Status is read from where the item stopped once dragging or settling ends,
                    // so any resting position other than 0 counts as open.
                    Status newStatus = itemView.getLeft() == 0 ? Status.Close : Status.Open;
                    changeStatus(newStatus);
                }
            }
        });
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
        this.listener = listener;
    }

    /**
     * 设置打开或关闭
     *
     * @param smooth 是否有滑动的动画
     */
    public void setStatus(Status status, boolean smooth) {
        if (status == Status.Open) {
            open(smooth);
        } else {
            close(smooth);
        }
    }

    private void open(boolean smooth) {
        if (itemView == null) {
            return;
        }
        // The listener hears the start before the move, even when the item is already open.
        if (listener != null) {
            listener.onStartOpenAnimation();
        }
        moveItemTo(-hiddenViewWidth, smooth);
    }

    private void close(boolean smooth) {
        if (itemView == null) {
            return;
        }
        if (listener != null) {
            listener.onStartCloseAnimation();
        }
        moveItemTo(0, smooth);
    }

    private void moveItemTo(int left, boolean smooth) {
        // smoothSlideViewTo returns true while the item still has to move; computeScroll then
        // drives it, and onViewDragStateChanged sets status when it stops.
        if (smooth && isAttachedToWindow()) {
            if (mDragHelper.smoothSlideViewTo(itemView, left, itemView.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
                return;
            }
        } else {
            // Stops any running settle first, so it cannot move the item after the direct offset.
            mDragHelper.abort();
            itemView.offsetLeftAndRight(left - itemView.getLeft());
        }
        // Reached when the move was instant or the item was already at its target.
        changeStatus(left == 0 ? Status.Close : Status.Open);
    }

    private void changeStatus(Status newStatus) {
        // Listeners hear only real changes, so repeated open calls on an open row are silent.
        if (status != newStatus) {
            status = newStatus;
            if (listener != null) {
                listener.onStatusChanged(status);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    private void findChildren() {
        if (getChildCount() >= 2) {
            hiddenView = getChildAt(0);
            itemView = getChildAt(1);
        } else {
            hiddenView = null;
            itemView = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are looked up again on every layout, so children added after inflation are
        // picked up.
        findChildren();
        super.onLayout(changed, left, top, right, bottom);
        if (hiddenView == null || itemView == null) {
            hiddenViewWidth = 0;
            return;
        }
        // 菜单靠右摆放,item内容保持当前的打开/关闭位置
        hiddenViewWidth = hiddenView.getMeasuredWidth();
        // FrameLayout places both children at the left; the menu is then moved flush with the
        // right padding edge.
        int width = getWidth() - getPaddingRight();
        hiddenView.layout(width - hiddenViewWidth, hiddenView.getTop(), width, hiddenView.getBottom());
        // super.onLayout puts the item back at its laid-out left, so an open row is shifted back
        // by the menu width to stay open.
        if (status == Status.Open) {
            itemView.offsetLeftAndRight(-hiddenViewWidth - itemView.getLeft() + getPaddingLeft());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper decides whether a gesture that starts on a child becomes a drag of this
        // layout.
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        // Always consuming keeps the rest of the gesture coming here once it is intercepted or
        // starts on empty space.
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances a running settle one frame at a time and schedules the next frame until it
        // finishes.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * 打开/关闭状态的监听
     */
    public interface OnSwipeStatusListener {
        /** 状态改变(滑动结束后) */
        void onStatusChanged(Status status);

        /** 开始关闭 */
        void onStartCloseAnimation();

        /** 开始打开 */
        void onStartOpenAnimation();
    }
}

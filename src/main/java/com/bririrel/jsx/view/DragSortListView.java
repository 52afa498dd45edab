/*
 * Adds long-press dragging to a ListView. dispatchTouchEvent starts a timer on a press over an
 * item, and movement past the touch slop, a lift, a second finger or a child claiming the touch
 * stops it. When the timer fires, startDrag snapshots the item and turns on drag mode; after that
 * every event goes to onDragEvent instead of the list. dispatchDraw paints the snapshot over the
 * rows at the finger. On release the row under the finger is reported through DropListener, and
 * reordering the data is left to the listener.
 */
package com.bririrel.jsx.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 可以拖动排序的ListView:长按一个item后拖动,松手时通过 {@link DropListener} 回调原位置和新位置,
 * 由使用者调整数据并刷新
 */
public class DragSortListView extends ListView {

    private DropListener dropListener;

    private final int touchSlop;
    private float downX, downY;
    /** 长按的item位置 */
    private int pendingPosition = INVALID_POSITION;

    private boolean isDragging = false;
    private int dragFromPosition;
    private Bitmap floatBitmap;
    /** 拖动的图片顶部位置 */
    private float floatTop;
    /** 手指到被拖动item顶部的距离 */
    private float touchOffsetY;
    private final Paint floatPaint = new Paint();

    /**
     * Runs on the UI thread after the long-press timeout, unless one of the cancel paths removed
     * it first.
     */
    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            startDrag();
        }
    };

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The snapshot is drawn at 180 of 255 alpha so the rows beneath stay visible.
        floatPaint.setAlpha(180);
    }

    public void setDropListener(DropListener dropListener) {
        this.dropListener = dropListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isDragging) {
            // While dragging, no event reaches the list or its children, so the list does not
            // scroll or click under the finger.
            onDragEvent(ev);
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pendingPosition = pointToPosition((int) downX, (int) downY);
                removeCallbacks(longPressRunnable);
                // Without a listener no drop can be reported, so long-press dragging stays off.
                if (pendingPosition != INVALID_POSITION && dropListener != null) {
                    postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Either axis past the slop counts as a scroll or swipe, which cancels the pending
                // drag.
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    removeCallbacks(longPressRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_DOWN:
                removeCallbacks(longPressRunnable);
                break;
        }
        // Before a drag starts the list still gets every event, so normal scrolling and clicks
        // keep working.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // 子控件(如拖动条)要自己处理触摸时,不再进入拖动排序
        if (disallowIntercept) {
            removeCallbacks(longPressRunnable);
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /** 长按后开始拖动:截取item的图片跟随手指 */
    private void startDrag() {
        // The child index is the adapter position minus the first visible one. If the row has
        // scrolled away, getChildAt returns null and no drag starts.
        View item = getChildAt(pendingPosition - getFirstVisiblePosition());
        if (item == null || item.getWidth() <= 0 || item.getHeight() <= 0) {
            return;
        }
        floatBitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
        item.draw(new Canvas(floatBitmap));
        dragFromPosition = pendingPosition;
        // Keeps the finger's offset inside the row so the snapshot does not jump. After a press 30
        // px below the top of a row, the snapshot's top stays at the finger's y minus 30.
        touchOffsetY = downY - item.getTop();
        floatTop = item.getTop();
        isDragging = true;
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        // 取消子控件和ListView本身正在处理的触摸
        long now = SystemClock.uptimeMillis();
        // A made-up cancel sent through the superclass clears the pressed state and any gesture
        // the list or a child started. Calling super skips this class's own dispatchTouchEvent,
        // which would hand the event to onDragEvent now that isDragging is set.
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, downX, downY, 0);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        invalidate();
    }

    private void onDragEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                floatTop = y - touchOffsetY;
                // 靠近上下边缘时自动滚动
                int edge = getHeight() / 6;
                if (y < edge) {
                    smoothScrollBy(-touchSlop * 2, 50);
                } else if (y > getHeight() - edge) {
                    smoothScrollBy(touchSlop * 2, 50);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // The drop position is read before stopDrag resets state. Dropping on the starting
                // row reports nothing.
                int to = getDropPosition(y);
                stopDrag();
                if (to != INVALID_POSITION && to != dragFromPosition && dropListener != null) {
                    dropListener.drop(dragFromPosition, to);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
        }
    }

    /** 松手位置对应的item位置,超出列表时取第一个或最后一个 */
    private int getDropPosition(float y) {
        if (getCount() == 0) {
            return INVALID_POSITION;
        }
        // Probes at the horizontal middle so only the finger's height matters. A point on no row
        // gives INVALID_POSITION and falls to the cases below.
        int position = pointToPosition(getWidth() / 2, (int) y);
        if (position != INVALID_POSITION) {
            return position;
        }
        View first = getChildAt(0);
        if (first != null && y < first.getTop()) {
            return getFirstVisiblePosition();
        }
        // Any other miss, such as below the last row, takes the last visible position.
        return Math.min(getLastVisiblePosition(), getCount() - 1);
    }

    private void stopDrag() {
        isDragging = false;
        pendingPosition = INVALID_POSITION;
        // Drops the snapshot reference; the listener runs after this, once drag mode is already
        // off.
        floatBitmap = null;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isDragging && floatBitmap != null) {
            // Drawn after the children so the snapshot lies on top, at x = 0 and the finger-driven
            // floatTop.
            canvas.drawBitmap(floatBitmap, 0, floatTop, floatPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes a pending timer so startDrag cannot run on a detached list.
        removeCallbacks(longPressRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * 拖动结束的回调
     */
    public interface DropListener {
        /**
         * @param from 被拖动item原来的位置
         * @param to   放下的位置
         */
        void drop(int from, int to);
    }
}

/*
 * Horizontal scroller that passes its scroll and pinch events to registered listeners. Every
 * scroll change goes to the scroll listeners, and its new left offset goes to the move listeners.
 * Each pinch step goes as a scale factor to the scale listeners. Two-finger moves are kept for
 * pinching and never scroll the view. Listeners are only added, through one method that skips
 * nulls and duplicates.
 */
package com.bririrel.jsx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.HorizontalScrollView;

import com.bririrel.jsx.interfaces.OnMyHScrollViewHadMoveListener;
import com.bririrel.jsx.interfaces.OnMyScaleChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 表头的横向滚动控件:滚动时通知所有注册的行一起滚动(联动),
 * 同时把滚动的距离、双指缩放的比例通知给时间轴控件
 */
public class MyHScrollView extends HorizontalScrollView {

    private final List<OnScrollChangedListener> scrollChangedListeners = new ArrayList<>();
    private final List<OnMyHScrollViewHadMoveListener> hadMoveListeners = new ArrayList<>();
    private final List<OnMyScaleChangeListener> scaleChangeListeners = new ArrayList<>();
    private ScaleGestureDetector scaleGestureDetector;

    public MyHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleGestureDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // The factor is relative to the previous scale step, not to the start of
                        // the gesture, so 1.1 means 10% wider than at the last callback.
                        float factor = detector.getScaleFactor();
                        for (OnMyScaleChangeListener listener : scaleChangeListeners) {
                            listener.onScaleChange(factor);
                        }
                        return true;
                    }
                });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector sees every event first, including down and up, so it can follow the whole
        // pinch even when the scroller ignores an event.
        scaleGestureDetector.onTouchEvent(ev);
        // Consuming two-finger moves stops HorizontalScrollView from scrolling while pinching.
        // Other actions, such as a finger lifting, still reach super.
        if (ev.getPointerCount() > 1 && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // 双指移动时只缩放,不滚动
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Listeners run before super, in the order they were added. Move listeners get only l, the
        // new horizontal offset in pixels.
        for (OnScrollChangedListener listener : scrollChangedListeners) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
        for (OnMyHScrollViewHadMoveListener listener : hadMoveListeners) {
            listener.hScrollViewHadMoveDistance(l);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * 注册联动
     *
     * @param listener      滚动时回调,一般让另一个MyHScrollView滚到同一位置
     * @param moveListener  滚动距离的回调,可以为null
     * @param scaleListener 双指缩放的回调,可以为null
     */
    public void AddOnScrollChangedListener(OnScrollChangedListener listener,
                                           OnMyHScrollViewHadMoveListener moveListener,
                                           OnMyScaleChangeListener scaleListener) {
        // contains compares with equals, so registering the same listener object twice has no
        // effect and it is called once per scroll.
        if (listener != null && !scrollChangedListeners.contains(listener)) {
            scrollChangedListeners.add(listener);
        }
        if (moveListener != null && !hadMoveListeners.contains(moveListener)) {
            hadMoveListeners.add(moveListener);
        }
        if (scaleListener != null && !scaleChangeListeners.contains(scaleListener)) {
            scaleChangeListeners.add(scaleListener);
        }
    }

    /**
     * 滚动的监听
     */
    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}

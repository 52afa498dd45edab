/*
 * Records whether the latest touch gesture on a list ended as a plain tap, and passes every touch
 * event on to a header scroll view as well. onTouch feeds each event to a GestureDetector, whose
 * listener clears the flag on finger down and sets it on a single tap up, so click handlers can
 * call isCanClick to tell a tap from a scroll.
 */
package com.bririrel.jsx.server;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.bririrel.jsx.view.MyHScrollView;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 判断是否点击事件   onTouch false  点击事件，进入详情
 *
 */
public class ListViewTouchListener implements View.OnTouchListener {

    private GestureDetector gestureDetector;

    /**
     * Cleared by each down event and set only when the detector reports a single tap up, so it
     * describes the most recent gesture only.
     */
    private AtomicBoolean isClick = new AtomicBoolean(false);//是否点击
    private MyHScrollView headScrollView;

    public ListViewTouchListener(Context context, MyHScrollView headScrollView) {
        this.headScrollView = headScrollView;
        gestureDetector = new GestureDetector(context, new MyGesture());
    }

    /**
     * 是否可以点击
     */
    public boolean isCanClick() {
        return isClick.get();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        headScrollView.onTouchEvent(event);
        // Returning false leaves the event unconsumed, so the view still does its own scrolling
        // and item clicks after this listener has run.
        return false;
    }

    private class MyGesture implements GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            isClick.set(false);
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            isClick.set(true);
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }
}

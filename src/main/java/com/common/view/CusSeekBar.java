/*
 * A SeekBar whose touch handling can be switched off at runtime.
 */
package com.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 回放进度条,暂停等状态下可禁止拖动
 */
public class CusSeekBar extends SeekBar {
    private boolean seekabled = true;

    public CusSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置是否允许拖动
     */
    public void setSeekabled(boolean seekabled) {
        this.seekabled = seekabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!seekabled) {
            // Touches are ignored only; progress set from code still applies.
            return false;
        }
        return super.onTouchEvent(event);
    }
}

/*
 * Draws one person's attendance row on the shared timeline, with one vertical line per attendance
 * time (seconds of the day), mapped through the base class's `ontSecDistance` and left offset. A
 * line is red or green depending on the mode that the most recent `setOnePersonAttens` overload
 * chose: either whether the time falls inside any attendance bound, or whether the parallel in/out
 * type list marks that entry as out or unknown. The bound intervals are filled behind the lines
 * because `isNeedFillBoundsTimes` returns true, and a gray separator is drawn along the bottom
 * edge.
 */
package com.bririrel.jsx.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.enums.OpenDoorAttenType;

import com.bririrel.jsx.domain.AttenBound;

import java.util.ArrayList;

public class AttenTableViewItem extends AttenTableView {
    private ArrayList<Long> onePersonAttens;
    private Paint mLinesPaint;
    private float drawLinesPaddingTop;
    private float mLinesStopY;
    private TypeRed typeRed = TypeRed.outBounds;
    private ArrayList<Integer> inOrOutType;

    public enum TypeRed {
        outBounds, outOrIn
    }

    public AttenTableViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDrawItems(Canvas canvas) {
        if (onePersonAttens == null) {
            return;
        }
        // 1. draw each atten time as a vertical line, red or green
        mLinesPaint.setColor(atten_green);
        mLinesPaint.setStrokeWidth(stork_time);
        boolean isRed;
        // Each time is drawn as a vertical line at the same x as the axis mark for that second.
        for (int i = 0; i < onePersonAttens.size(); i++) {
            Long currentTime = onePersonAttens.get(i);
            switch (typeRed) {
                case outBounds:
                    // 判断是否需要标注颜色
                    isRed = isInAttenBoundsByType(currentTime);
                    break;
                case outOrIn:
                    // Uses the index rather than the time, because the type list runs parallel to
                    // the times list.
                    isRed = isInOrOut(i);
                    break;
                default:
                    isRed = false;
                    break;
            }
            mLinesPaint.setColor(isRed ? atten_red : atten_green);
            canvas.drawLine(ontSecDistance * getCorrectTime(currentTime) + getDiffLeft(),
                    drawLinesPaddingTop,
                    ontSecDistance * getCorrectTime(currentTime) + getDiffLeft(),
                    mLinesStopY, mLinesPaint);
        }

        // 2. draw stork lines
        mLinesPaint.setColor(atten_dray);
        mLinesPaint.setStrokeWidth(stork_sprit);
        // Separator at the row's bottom edge, spanning the full measured width.
        canvas.drawLine(0, getItemHeight(), getItemWidth(oneIntervalDistance),
                getItemHeight(), mLinesPaint);
    }

    /**
     * Returns true as soon as one bound contains the time; it returns false for a null or empty
     * bound list.
     */
    private boolean isInAttenBoundsByType(Long currentTime) {
        boolean result = false;
        if (attenBounds != null) {
            for (AttenBound b : attenBounds) {
                Long start = b.getStartBoundInt();
                Long end = b.getEndBoundInt();
                boolean isIn = currentTime >= start && currentTime <= end;
                if (isIn) {
                    result = true;
                    break;
                } else {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Red for entries whose server number maps to `out` or `unknown`; false when no type list is
     * set.
     */
    private boolean isInOrOut(int i) {
        boolean result = false;
        if (inOrOutType != null) {
            OpenDoorAttenType type = OpenDoorAttenType.getOpenDoorAttenTypeByServerNum(inOrOutType.get(i));
            switch (type) {
                case out:
                case unknown:
                    result = true;
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    @Override
    protected void initFinals() {
        mLinesPaint = new Paint();
        mLinesPaint.setColor(Color.BLUE);
        mLinesPaint.setStyle(Paint.Style.STROKE);
        // Lines start three paddings below the top and stop three paddings above the bottom,
        // leaving a margin at both ends.
        drawLinesPaddingTop = itemPadding * 3;
        mLinesStopY = getItemHeight() - drawLinesPaddingTop;
    }

    @Override
    protected int getItemHeight() {
        // One eighth of the screen height in pixels; the context must be an `Activity`.
        return UtilsPic.getScreenWAH((Activity) context)[1] / 8;
    }

    /**
     * Switches to bound-based coloring and queues a redraw.
     */
    public void setOnePersonAttens(ArrayList<Long> onePersonAttens) {
        this.onePersonAttens = onePersonAttens;
        typeRed = TypeRed.outBounds;
        myHandler.sendEmptyMessage(UPDATA_VIEW);
    }

    /**
     * Switches to in/out coloring; `inOrOutType` needs at least as many entries as
     * `onePersonAttens`.
     */
    public void setOnePersonAttens(ArrayList<Long> onePersonAttens, ArrayList<Integer> inOrOutType) {
        this.onePersonAttens = onePersonAttens;
        this.inOrOutType = inOrOutType;
        typeRed = TypeRed.outOrIn;
        myHandler.sendEmptyMessage(UPDATA_VIEW);
    }

    @Override
    protected boolean isNeedFillBoundsTimes() {
        return true;
    }
}

/*
 * Draws the time ruler shared by the attendance rows: a baseline, a tick every 30 minutes, a
 * taller tick with an hour label on each whole hour, and optionally a day label left of the start
 * hour. It uses the base class's interval width and left offset, so its ticks line up with the
 * rows' lines. `initFinals` recomputes the tick count and tick geometry, and horizontal scroll
 * events are forwarded to `setHadMove` so the listener receives the time under the current offset.
 */
package com.bririrel.jsx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.UtilsPic;

import com.bririrel.jsx.R;
import com.bririrel.jsx.interfaces.OnMyHScrollViewHadMoveListener;

public class AttenTableViewTime extends AttenTableView implements
        OnMyHScrollViewHadMoveListener {
    private boolean isNeedDrawTime;

    private Paint mLinesPaint;
    private float linesStartY;
    private float markShort;
    private float markHeight;
    private float markStopY;

    private float textSizeNormal = getResources().getDimension(R.dimen.atten_mark_size_normal);
    private float textSizeSmall = getResources().getDimension(R.dimen.atten_mark_size_small);

    private int intervalNum;
    private float timePaddingLeft = 50;
    private Paint mTextPaint;
    private String textTime = "01/15";
    private int bitmapWH = 20;

    public AttenTableViewTime(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Resets the zoom to 30 dp per interval and reapplies it through `changeOneInterDistance`.
     */
    public void initAllFinals() {
        oneIntervalDistance = 30;
        oneIntervalDistance = UtilsPic.Dp2Px(context, oneIntervalDistance);
        changeOneInterDistance(oneIntervalDistance);
    }

    /**
     * Setting a label also turns day-label drawing on.
     */
    public void setTextTime(String textTime) {
        this.textTime = textTime;
        setNeedDrawTime(true);
        postInvalidate();
    }

    public void setNeedDrawTime(boolean isDrawTime) {
        this.isNeedDrawTime = isDrawTime;
    }

    @Override
    protected void onDrawItems(Canvas canvas) {
        // 1. draw time line items ---> background of lines
        canvas.drawLine(itemPadding, linesStartY, getItemWidth(oneIntervalDistance),
                linesStartY, mLinesPaint);

        // 2. draw day time
        if (isNeedDrawTime) {
            onDrawDayTime(canvas);
        }

        mTextPaint.setColor(atten_black);
        // Measured at normal size each frame, because the text size is reset at the end of the
        // draw.
        Rect rect = getTextWH("24", mTextPaint);
        // 2. 根据字体大小决定字体单位
        if (rect.width() >= oneIntervalDistance * 2) {
            mTextPaint.setTextSize(textSizeSmall);
        } else {
            mTextPaint.setTextSize(textSizeNormal);
        }
        // 3. draw time line items ---> hour marks and labels
        for (int i = 0; i <= intervalNum; i++) {
            ELog.i("totalIntervalTime", ("i :" + i + ",intervalNum :" + intervalNum));
            if (i * 30 * 60 > totalIntervalTime) {
                break;
            }
            ELog.i("totalIntervalTime", ("after  i :" + i + ",intervalNum :" + intervalNum));
            float tempHeight;
            // Even indexes fall on whole hours; for start hour 8, i = 4 is labeled "10" and i = 5
            // is the short mark at 10:30.
            if (i % 2 == 0) {
                tempHeight = markHeight;
                int xText = (i / 2) + startTimeHourInt;
                // Wraps labels past midnight, so an hour of 25 is shown as "1".
                if (xText >= 24) {
                    xText = xText % 24;
                }
                String time = xText + "";
                Rect rectText = getTextWH(time, mTextPaint);
                // Centers the label on its tick and sets its baseline one padding above the top of
                // the tall tick.
                float textStartX = (i * oneIntervalDistance) - rectText.width() / 2 + getDiffLeft();
                canvas.drawText(time, textStartX, tempHeight - itemPadding, mTextPaint);
            } else {
                tempHeight = markShort;
            }
            canvas.drawLine((i * oneIntervalDistance) + getDiffLeft(),
                    tempHeight, i * oneIntervalDistance + getDiffLeft(),
                    markStopY,
                    mLinesPaint);
        }
        // Restores the normal size so the next frame measures from a known state.
        mTextPaint.setTextSize(textSizeNormal);
    }

    @Override
    protected void initFinals() {
        bitmapWH = UtilsPic.Dp2Px(context, bitmapWH);
        timePaddingLeft = UtilsPic.Dp2Px(context, timePaddingLeft);
        // For an 8-to-18 range this is 36000 / 1800 = 20, recomputed whenever `initFinals` reruns
        // after a range change.
        intervalNum = totalIntervalTime / (oneIntervalTime);
        linesStartY = itemHeight - itemPadding;
        // Both kinds of tick run down to the baseline; the half-hour ones start lower, at 5/6 of
        // the height, than the hour ones at 4/5, so they look shorter.
        markShort = (itemHeight - itemPadding) * 5 / 6.0f;
        markHeight = (itemHeight - itemPadding) * 4 / 5.0f;
        markStopY = linesStartY;
        mLinesPaint = new Paint();
        mLinesPaint.setColor(atten_dray);
        mLinesPaint.setStrokeWidth(stork_time);
        mLinesPaint.setStyle(Paint.Style.STROKE);

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(textSizeNormal);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setAntiAlias(true);

        myHandler.sendEmptyMessage(UPDATA_VIEW);
    }

    @Override
    protected float getLinesTopPadding() {
        return itemPadding + bitmapWH + itemPadding;
    }

    @Override
    public int getItemHeight() {
        return UtilsPic.Dp2Px(context, 60.0f);
    }

    private void onDrawDayTime(Canvas canvas) {
        // draw the day label left of the time line, for example : 01/15
        if (textTime != null) {
            float dayTimeWidth = mTextPaint.measureText(textTime);
            // Places the label so its right end sits half its width left of the start-hour tick.
            float x = getDiffLeft() - dayTimeWidth * 1.5f;
            mTextPaint.setColor(Color.BLACK);
            canvas.drawText(textTime, x, getAllTopPadding(), mTextPaint);
        }
    }

    /**
     * baseline of the day label, above the time marks
     *
     * @return y position of the day label
     */
    @Override
    protected float getAllTopPadding() {
        // Three paddings and `bitmapWH` above the bottom edge, which puts it above the hour
        // labels.
        return itemHeight - itemPadding - bitmapWH - itemPadding - itemPadding;
    }

    @Override
    public void hScrollViewHadMoveDistance(int hadMove) {
            // Forwards the scroll offset so the base class can report the time to its listener.
            setHadMove(hadMove);
    }
}

/*
 * Draws a horizontal timeline that covers a range of whole hours and maps seconds of the day to x
 * pixels. The mapping is `ontSecDistance` (pixels per second) times the seconds since the start
 * hour, plus a left offset of half the screen width minus the head width. `init` runs from both
 * constructors: it converts dp sizes to pixels, sets up the paints and the scale limits, then
 * calls the subclass's `initFinals`. `setRangeTimeInt` fixes the range once, and scale gestures
 * step the width of each 30-minute interval between a minimum and a maximum. Redraws are queued
 * through `MyHandler`, and each frame paints the background, then the optional bound fills, then
 * the subclass's `onDrawItems`.
 */
package com.bririrel.jsx.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsPic;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.AttenBound;
import com.bririrel.jsx.interfaces.OnMyScaleChangeListener;
import com.bririrel.jsx.interfaces.OnScrollTimeChangeListener;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Subclasses supply the row height, their own range-dependent setup in `initFinals`, and the
 * drawing in `onDrawItems`; the base class owns the time-to-pixel mapping.
 */
public abstract class AttenTableView extends View implements OnMyScaleChangeListener {
    private OnScrollTimeChangeListener onScrollTimeChangeListener;
    /**
     * Lists the only hours `testHourTimeIsOk` accepts, 0 through 24 inclusive.
     */
    private int hourlyTime[] = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24};
    protected int atten_red = getResources().getColor(R.color.atten_color_red);
    protected int atten_green = getResources().getColor(R.color.atten_color_green);
    protected int atten_yellow = getResources().getColor(R.color.atten_color_yellow);
    protected int atten_dray = getResources().getColor(R.color.atten_color_gray);
    protected int atten_bounds_fill = getResources().getColor(R.color.atten_color_fill);
    protected int atten_black = Color.BLACK;
    protected float stork_time = getResources().getDimension(R.dimen.atten_time_stork_size);
    protected float stork_sprit = getResources().getDimension(R.dimen.atten_stork_size);
    protected MyHandler myHandler;
    private int head_width = 90;
    protected float oneIntervalDistance = 30;// 30dp, converted to px in init
    /**
     * The zoom step in pixels after `init`, added or removed once per scale event.
     */
    private int oneScaleStep = 1;// 1dp
    private int maxOneIntervalDistance = 30;// 30dp
    /**
     * Held in pixels; `resetMinOneIntervalDistance` overwrites this starting value once a range
     * and `min_width` are known.
     */
    private int minOneIntervalDistance = 20;
    /**
     * Each interval spans 1800 seconds, so one hour is two intervals on the axis.
     */
    protected final int oneIntervalTime = 60 * 30;
    /**
     * Range length in seconds; it stays at 24 hours until `setRangeTimeInt` replaces it.
     */
    protected int totalIntervalTime = 24 * 60 * 60;
    protected float itemHeight = 40;
    protected float itemPadding = 5;// 5dp, converted to px in init
    protected float diffLeft;// half screen width - item's padding - head width
    protected float diffRight;
    protected int linesReferencePaddingLeft = 100;// 100dp, converted to px in init
    /**
     * Static, so every instance shares the value last written by any `init`.
     */
    public static int gradualWidth;
    private float min_width = 0;
    protected final static int UPDATA_VIEW = 1;
    protected ArrayList<AttenBound> attenBounds;
    protected Paint mBoundsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mBoundsFillPaint = new Paint();
    protected Paint mLinesReference;
    protected int startTimeHourInt = 0;
    protected int endTimeHourInt = 0;
    protected Context context = null;

    public AttenTableView(Context context) {
        super(context);
        init(context);
    }

    public AttenTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public int getHead_width() {
        return head_width;
    }

    private void refreshView(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        onDrawAttenBounds(canvas);
        onDrawItems(canvas);
    }

    protected abstract int getItemHeight();

    /**
     * default return false, you can override this method
     *
     * @return whether the atten bounds are filled
     */
    protected boolean isNeedFillBoundsTimes() {
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        refreshView(canvas);
    }

    /**
     * set startTimeHourInt and endTimeHourInt
     *
     * @param startTimeHour    只支持0，1，2，...，22，23,24
     * @param endTimeHour      只支持0，1，2，...，22，23,24  >startTimeHour
     * @param isNeedTestIsLegal default must pass true
     */
    public void setRangeTimeInt(int startTimeHour, int endTimeHour, boolean isNeedTestIsLegal) {
        // The check is skipped when the caller passes false, so out-of-range hours can get through
        // that way.
        if (isNeedTestIsLegal && (!testHourTimeIsOk(startTimeHour) || !testHourTimeIsOk(endTimeHour))) {
            try {
                throw new IllegalAccessException("time is error " +
                        " startTimeHourInt :" + startTimeHour + ",endTimeHourInt :" + endTimeHour);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return;
            }
        }
        // Applies the range only while both hours are still 0, so in practice only the first
        // accepted call takes effect.
        if (startTimeHourInt == 0 && endTimeHourInt == 0) {
            startTimeHourInt = startTimeHour;
            endTimeHourInt = endTimeHour;
            // For hours 8 to 18 this gives 10 * 3600 = 36000 seconds, which is 20 intervals.
            totalIntervalTime = (endTimeHour - startTimeHour) * 60 * 60;
            resetMinOneIntervalDistance();
            requestLayout();
            // Re-running `initFinals` lets subclasses recompute values that depend on
            // `totalIntervalTime`, such as the tick count.
            initFinals();
            myHandler.sendEmptyMessage(UPDATA_VIEW);
        }
    }

    public void setRangeTimeInt(int startTimeHour, int endTimeHour) {
        setRangeTimeInt(startTimeHour, endTimeHour, true);
    }

    public void setTimeRangeStr(String startTimeStr, String endTimeStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        try {
            Date date = sdf.parse(startTimeStr);
            c.setTime(date);
            c.setFirstDayOfWeek(Calendar.MONDAY);
            int startHour = c.get(Calendar.HOUR_OF_DAY);
            // Rounds the span down to whole hours and adds one; for 08:30 to 17:10 the span is
            // 31200 s, giving 8 + 1 = 9, so the range becomes 8 to 17.
            int hangeLength = (int) ((sdf.parse(endTimeStr).getTime() - date.getTime()) / 1000 / 3600 + 1);
            int endTime = hangeLength + startHour;
            // Passes false, so an end hour above 24 is not rejected here.
            setRangeTimeInt(startHour, endTime, false);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private boolean testHourTimeIsOk(int hourTime) {
        int tmp = 0;
        for (int i : hourlyTime) {
            if (i == hourTime) {
                tmp++;
                break;
            }
        }
        return tmp > 0;
    }

    private void onDrawAttenBounds(Canvas canvas) {
        if (!isNeedFillBoundsTimes()) {
            return;
        }
        if (attenBounds == null) {
            return;
        }
        for (AttenBound bound : attenBounds) {
            // Converts the range hours to seconds of the day so they can be compared with the
            // bound values.
            Long startTimeInt = startTimeHourInt * 60 * 60L;
            Long endTimeInt = endTimeHourInt * 60 * 60L;
            ELog.i("onDrawAttenBounds", "startTimeInt :" + startTimeInt + ",endTimeInt :" + endTimeInt);

            Long startBoundInt = bound.getStartBoundInt();
            Long endBoundInt = bound.getEndBoundInt();
            // 给出的时间范围大于绘制 ， 不绘制
            if (endBoundInt < startTimeInt || startBoundInt > endTimeInt) {
                continue;
            }
            // 只绘制在范围内的， 在范围外的截取
            if (startBoundInt < startTimeInt && endBoundInt > startTimeInt) {    // 初始时间靠前了
                startBoundInt = startTimeInt;
            } else if (endBoundInt > endTimeInt && startBoundInt < endTimeInt) {
                endBoundInt = endTimeInt;
            }

            ELog.i("onDrawAttenBounds", "startBoundInt :" + startBoundInt + ",endBoundInt :" + endBoundInt);

            // With 60 px per interval, `ontSecDistance` is 60/1800 px/s; a bound at 09:00 in a
            // range starting at 8 lands 3600/30 = 120 px right of the left offset.
            float startX = (ontSecDistance * getCorrectTime(startBoundInt)) + getDiffLeft();
            float stopX = (ontSecDistance * getCorrectTime(endBoundInt)) + getDiffLeft();
            canvas.drawRect(new RectF(startX, 0, stopX, itemHeight), mBoundsFillPaint);
        }
    }

    protected float getDiffLeft() {
        // Equals half the screen width minus `head_width`, which is the x of the start hour on the
        // axis.
        return itemPadding + diffLeft;
    }

    protected float getDiffRight() {
        return itemPadding + diffRight;
    }

    /**
     * converts a time in seconds of the day to seconds since the start hour, 01:00 --->  1 * 60 * 60
     * this values will be use  :
     * itemWide , canvas.drawline(x ...), show time.
     *
     * @return seconds since the start hour
     */
    protected long getCorrectTime(Long currentTimeInt) {
        // For example, 09:30 (34200 s) with start hour 8 gives 34200 - 28800 = 5400 seconds.
        return currentTimeInt - startTimeHourInt * 60 * 60;
    }

    protected float getAllTopPadding() {
        return itemPadding;
    }

    //-----------------------------------------------------------------
    //---------tips：contoller 滑动滑动条 --》 滑动画布 --》 target listeners set time

    public void setOnScrollTimeChangeListener(OnScrollTimeChangeListener onScrollTimeChangeListener) {
        this.onScrollTimeChangeListener = onScrollTimeChangeListener;
    }

    private float diff;

    /**
     * Stores the scroll offset and, if a listener is set, reports the time under the offset as
     * HH:mm.
     */
    public void setHadMove(int hadMove) {
        this.hadMove = hadMove;
        if (onScrollTimeChangeListener != null) {
            if (diff == 0) {
                // Requires the view's context to be an `Activity`, as the cast would throw
                // otherwise.
                diff = UtilsPic.getScreenWAH((Activity) context)[0] / 2 - head_width
                        - getDiffLeft();
            }
            float showMove = hadMove + diff;
            onScrollTimeChangeListener.getChangedTime(getTextMove(showMove));
        }
    }
    //---------end :---------------------------------------------

    protected int hadMove;


    /**
     * Holds the view through a weak reference so queued messages do not keep it reachable;
     * `UPDATA_VIEW` just triggers `postInvalidate`.
     */
    protected static class MyHandler extends Handler {
        private WeakReference<AttenTableView> weakReference;

        MyHandler(AttenTableView target) {
            weakReference = new WeakReference<>(target);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AttenTableView mTableView = weakReference.get();
            switch (msg.what) {
                case UPDATA_VIEW:
                    if (mTableView != null) {
                        mTableView.postInvalidate();
                    }
                    break;
            }
        }
    }

    //---------end :---------------------------------------------

    private void init(Context context) {
        // Order matters: dp fields are converted before they are used in the derived widths, and
        // `initFinals` runs last.
        this.context = context;
        myHandler = new MyHandler(this);

        // 1. init attrs items define attr beginnnig--
        int screen_width = UtilsPic.getScreenWAH((Activity) context)[0];
        head_width = UtilsPic.Dp2Px(context, head_width);
        oneIntervalDistance = UtilsPic.Dp2Px(context, oneIntervalDistance);
        maxOneIntervalDistance = UtilsPic.Dp2Px(context, maxOneIntervalDistance);
        itemPadding = UtilsPic.Dp2Px(context, itemPadding);
        oneScaleStep = UtilsPic.Dp2Px(context, oneScaleStep);
        linesReferencePaddingLeft = UtilsPic.Dp2Px(context, linesReferencePaddingLeft);
        // Runs inside the base constructor, so a subclass override executes before that subclass's
        // own field initializers.
        itemHeight = getItemHeight();
        // change oneInter's Distance, this function will set all value
        changeOneInterDistance(oneIntervalDistance);

        // 2.. init paint's items--
        mBoundsPaint.setStrokeWidth(2);
        mBoundsPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mBoundsPaint.setColor(atten_yellow);
        mBoundsPaint.setPathEffect(new DashPathEffect(new float[]{15, 15}, 1));

        mBoundsFillPaint.setColor(atten_bounds_fill);
        mBoundsFillPaint.setStyle(Paint.Style.FILL);

        mLinesReference = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinesReference.setStrokeWidth(getResources().getDimension(R.dimen.atten_stork_size));
        mLinesReference.setStyle(Paint.Style.STROKE);
        mLinesReference.setColor(atten_red);
        mLinesReference.setPathEffect(new DashPathEffect(new float[]{15, 15}, 1));


        // 3. init data calculate：
        diffRight = screen_width / 2 - itemPadding;
        diffLeft = screen_width / 2 - itemPadding - head_width;

        gradualWidth = UtilsPic.Dp2Px(context, 10f);
        // The pixel width the whole range must at least fill; it is used to derive the minimum
        // zoom.
        min_width = screen_width - itemPadding * 2 - gradualWidth - head_width;
        resetMinOneIntervalDistance();

        // 4. 子类各自init
        initFinals();
    }

    private void resetMinOneIntervalDistance() {
        if (totalIntervalTime == 0) return;
        // The interval width that makes the full range fit in `min_width`, less 2; for example,
        // 900 px over 48 intervals gives 18 - 2 = 16.
        minOneIntervalDistance = (int) (min_width / (totalIntervalTime / (float) oneIntervalTime)) - 2;
    }

    public void setAttenBounds(ArrayList<AttenBound> bounds) {
        // Only the first list is kept; later calls are ignored once one is set.
        if (attenBounds == null) {
            this.attenBounds = bounds;
            myHandler.sendEmptyMessage(UPDATA_VIEW);
        }
    }

    protected float getItemWidth(float oneIntervalDistance) {
        // For 24 hours at 60 px this is 48 * 60 plus the padding and both half-screen margins; the
        // division is exact because ranges are whole hours.
        float width = oneIntervalDistance * (totalIntervalTime / oneIntervalTime)
                + itemPadding * 2 + diffLeft + diffRight;
        return width;
    }

    protected Rect getTextWH(String time, Paint paint) {
        Rect result = new Rect();
        paint.measureText(time);
        paint.getTextBounds(time, 0, time.length(), result);
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever size the parent specs allow with the computed timeline width and row
        // height.
        setMeasuredDimension((int) getItemWidth(oneIntervalDistance), (int) itemHeight);
    }

    /**
     * get text want move distance
     *
     * @param hadMove
     * @return time as HH:mm
     */
    protected String getTextMove(float hadMove) {
        // Converts pixels to whole seconds, then to hours and minutes since the start hour; 300 px
        // at 1/30 px/s is 9000 s, which gives "10:30" for start hour 8. Hours are not wrapped at
        // 24.
        int total = (int) (hadMove / ontSecDistance);
        int hours = total / 3600;
        int minutes = (total - hours * 3600) / 60;

        hours += startTimeHourInt;
        String hourStr = hours > 9 ? hours + "" : ("0" + hours);
        String minuteStr = minutes > 9 ? minutes + "" : ("0" + minutes);

        return hourStr + ":" + minuteStr;
    }

    /**
     * Pixels per second, kept equal to `oneIntervalDistance / 1800` by `changeOneInterDistance`.
     */
    protected float ontSecDistance;// pixels per second


    /**
     * 当前坐标轴最小单位
     * sets the pixel width of one 30 minute interval
     *
     * @param intervalDistance
     */
    public void changeOneInterDistance(float intervalDistance) {
        this.oneIntervalDistance = intervalDistance;
        ontSecDistance = (this.oneIntervalDistance) * 1.0f / oneIntervalTime;

        // Relayout is needed because the measured width scales with the interval width.
        requestLayout();
        EMessage.obtain(myHandler, UPDATA_VIEW);
    }

    @Override
    public void onScaleChange(float factor) {
        float tempSize = oneIntervalDistance;
        // A factor above 1 widens one interval by `oneScaleStep`, below 1 narrows it, and exactly
        // 1 leaves it unchanged.
        if (factor > 1) {
            tempSize += oneScaleStep;
        } else if (factor < 1) {
            tempSize -= oneScaleStep;
        }
        // Ignores the step if it would leave the allowed range; for example, with a maximum of 60
        // px, the value 60 plus a step of 1 is rejected.
        if (tempSize < minOneIntervalDistance || tempSize > maxOneIntervalDistance) {
            return;
        }
        changeOneInterDistance(tempSize);
    }

    protected abstract void initFinals();

    protected float getLinesTopPadding() {
        return 0;
    }

    protected abstract void onDrawItems(Canvas canvas);
}

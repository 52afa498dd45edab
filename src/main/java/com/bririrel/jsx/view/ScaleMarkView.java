/*
 * Shows a horizontal day ruler with a fixed red indicator in the middle. currentValue is the
 * number of days after minCalendar, and the ticks are shifted so that value sits under the
 * indicator. setMaxMinTime must run first: until minCalendar is set, onDraw draws nothing and
 * touches go to the default View handling. Dragging changes currentValue by fractions of a day and
 * reports each change. Release snaps it to a whole day and reports the chosen date as an
 * end-of-day time string.
 */
package com.bririrel.jsx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 按时间查找的刻度尺:每一格是一天,中间的红线指向当前选中的日期;
 * 左右拖动改变日期,松手后对齐到整天并回调选中的日期
 * 值(value)为距离最早日期的天数
 */
public class ScaleMarkView extends View {

    /**
     * Milliseconds in 24 hours, used to turn the span between two dates into a day count.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;

    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINA);

    /** 最早的日期(值为0) */
    private Calendar minCalendar;
    /** 最大值:最晚日期距最早日期的天数 */
    private int maxValue = 0;
    /**
     * BigDecimal keeps the decimal value of each drag step exact as the steps add up.
     */
    private BigDecimal currentValue = BigDecimal.ZERO;
    /**
     * The raw default is kept unclamped, so a later setMaxMinTime can clamp it against the new
     * range.
     */
    private BigDecimal defaultValue = null;

    /** 每天之间的距离 */
    private final float dayWidth;
    private float lastX;
    /** 本次触摸是否拖动过 */
    private boolean isDragged;
    private OnValueChangedListener onValueChangedListener;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valueTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScaleMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dayWidth = dp2px(10);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(dp2px(1));
        indicatorPaint.setColor(Color.RED);
        indicatorPaint.setStrokeWidth(dp2px(2));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        valueTextPaint.setColor(Color.RED);
        valueTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                getResources().getDisplayMetrics()));
        valueTextPaint.setTextAlign(Paint.Align.CENTER);
        setBackgroundColor(Color.WHITE);
    }

    public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        this.onValueChangedListener = onValueChangedListener;
    }

    /**
     * 设置可选的日期范围,格式 yyyy-MM-dd;选中最晚的日期(或之前设置的默认值)
     *
     * @param maxTime 最晚的日期
     * @param minTime 最早的日期
     */
    public void setMaxMinTime(String maxTime, String minTime) {
        try {
            Date max = dayFormat.parse(maxTime);
            Date min = dayFormat.parse(minTime);
            if (max.before(min)) {
                Date tmp = max;
                max = min;
                min = tmp;
            }
            minCalendar = Calendar.getInstance();
            minCalendar.setTime(min);
            // Rounding instead of truncating keeps a span slightly short of a whole number of
            // days, e.g. 29.96, from counting as 29.
            maxValue = (int) Math.round((max.getTime() - min.getTime()) / (double) ONE_DAY);
        } catch (ParseException e) {
            // On a parse failure the previous range and value stay as they were.
            e.printStackTrace();
            return;
        }
        // With no default, the latest date (value maxValue) is selected.
        currentValue = defaultValue != null ? limit(defaultValue) : new BigDecimal(maxValue);
        invalidate();
    }

    /** 当前选中的值(距最早日期的天数,拖动中可能带小数) */
    public BigDecimal getCurrentValue() {
        return currentValue;
    }

    /** 设置默认值,并把当前值设置为该值 */
    public void setDefaultValue(BigDecimal value) {
        if (value == null) {
            return;
        }
        defaultValue = value;
        currentValue = limit(value);
        invalidate();
    }

    /** 设置默认值,并把当前值设置为该值 */
    public void setDefaultValue(float value) {
        // Float.toString gives the short decimal form, e.g. 0.1f becomes 0.1, instead of the
        // binary expansion that new BigDecimal(float) would keep.
        setDefaultValue(new BigDecimal(Float.toString(value)));
    }

    /**
     * Clamps into 0..maxValue; before any range is set, maxValue is 0, so every value clamps to 0.
     */
    private BigDecimal limit(BigDecimal value) {
        if (value.compareTo(BigDecimal.ZERO) < 0) {
            return BigDecimal.ZERO;
        }
        BigDecimal max = new BigDecimal(maxValue);
        if (value.compareTo(max) > 0) {
            return max;
        }
        return value;
    }

    /** 值对应的日期 */
    private Calendar getCalendarOfValue(int value) {
        // The add is made on a clone, so minCalendar itself never moves.
        Calendar calendar = (Calendar) minCalendar.clone();
        calendar.add(Calendar.DAY_OF_MONTH, value);
        return calendar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getResources().getDisplayMetrics().widthPixels, widthMeasureSpec);
        int height = resolveSize((int) dp2px(60), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (minCalendar == null) {
            return;
        }
        float centerX = getWidth() / 2f;
        float bottom = getHeight();
        float longMark = getHeight() * 0.35f;
        float shortMark = getHeight() * 0.15f;
        float cur = currentValue.floatValue();

        canvas.drawLine(0, bottom - linePaint.getStrokeWidth() / 2, getWidth(),
                bottom - linePaint.getStrokeWidth() / 2, linePaint);
        // 屏幕内可见的天数范围
        int halfDays = (int) (centerX / dayWidth) + 1;
        // Only days within half a screen of the current value are drawn, plus one extra on each
        // side; e.g. centerX 540 and dayWidth 30 give 19 per side, so cur 100.4 draws days
        // 81..120, cut at 0 and maxValue.
        int first = Math.max(0, (int) Math.floor(cur) - halfDays);
        int last = Math.min(maxValue, (int) Math.ceil(cur) + halfDays);
        for (int day = first; day <= last; day++) {
            // Day cur sits at centerX; e.g. day 100 with cur 100.4 lands 12 px left of centre when
            // dayWidth is 30.
            float x = centerX + (day - cur) * dayWidth;
            Calendar calendar = getCalendarOfValue(day);
            // The first day of each month gets a long tick and a yyyy-MM label above it.
            boolean isMonthStart = calendar.get(Calendar.DAY_OF_MONTH) == 1;
            float markHeight = isMonthStart ? longMark : shortMark;
            canvas.drawLine(x, bottom - markHeight, x, bottom, linePaint);
            if (isMonthStart) {
                canvas.drawText(monthFormat.format(calendar.getTime()), x,
                        bottom - longMark - textPaint.descent() - dp2px(2), textPaint);
            }
        }
        // 中间的指示线和选中的日期
        canvas.drawLine(centerX, getHeight() * 0.45f, centerX, bottom, indicatorPaint);
        // The shown date rounds half up, the same way release snaps the value, so 100.5 shows day
        // 101.
        int selectDay = currentValue.setScale(0, RoundingMode.HALF_UP).intValue();
        canvas.drawText(dayFormat.format(getCalendarOfValue(selectDay).getTime()), centerX,
                -valueTextPaint.ascent() + dp2px(2), valueTextPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (minCalendar == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The parent is kept from intercepting for the whole gesture, so horizontal drags
                // stay with the ruler.
                lastX = event.getX();
                isDragged = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // lastX moves with each event, so each step uses only the distance since the
                // previous move; e.g. dx -15 with dayWidth 30 adds 0.5 day.
                float dx = event.getX() - lastX;
                lastX = event.getX();
                // 向左拖动日期变大
                BigDecimal newValue = limit(currentValue.subtract(
                        new BigDecimal(Float.toString(dx / dayWidth))));
                // isDragged is set only when the value actually changes, so a drag pinned against
                // either end ends like a tap.
                if (newValue.compareTo(currentValue) != 0) {
                    BigDecimal oldValue = currentValue;
                    currentValue = newValue;
                    isDragged = true;
                    invalidate();
                    if (onValueChangedListener != null) {
                        onValueChangedListener.onValueChanged(this, oldValue, newValue);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // A touch that changed nothing ends without any callback.
                if (!isDragged) {
                    return true;
                }
                // 对齐到整天
                BigDecimal oldValue = currentValue;
                // Snaps to a whole day; e.g. 100.5 becomes 101 and 100.49 becomes 100.
                currentValue = currentValue.setScale(0, RoundingMode.HALF_UP);
                invalidate();
                if (onValueChangedListener != null) {
                    // onValueChanged runs only if snapping moved the value; onValueChangeComplete
                    // runs after every drag.
                    if (oldValue.compareTo(currentValue) != 0) {
                        onValueChangedListener.onValueChanged(this, oldValue, currentValue);
                    }
                    // The chosen date is reported as its last second, yyyy-MM-dd 23:59:59.
                    String time = dayFormat.format(getCalendarOfValue(currentValue.intValue()).getTime())
                            + " 23:59:59";
                    onValueChangedListener.onValueChangeComplete(this, time);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Scales by screen density; e.g. 10dp at density 3 is 30 px.
     */
    private float dp2px(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    /**
     * 值改变的监听
     */
    public interface OnValueChangedListener {
        /** 拖动中值改变 */
        void onValueChanged(ScaleMarkView source, BigDecimal oldValue, BigDecimal newValue);

        /**
         * 拖动结束
         *
         * @param newValue 选中日期的结束时间,格式 yyyy-MM-dd HH:mm:ss
         */
        void onValueChangeComplete(ScaleMarkView source, String newValue);
    }
}

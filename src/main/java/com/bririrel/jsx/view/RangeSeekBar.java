/*
 * Lets the user pick a sub-range of [absoluteMinValue, absoluteMaxValue] with two draggable
 * thumbs. All selection and progress state is kept as doubles normalized to 0..1.
 * valueToNormalized and normalizedToValue convert between these fractions and T, while
 * normalizedToScreen and screenToNormalized map them to pixels inside a half-thumb padding.
 * onTouchEvent picks a thumb on down and moves it through the clamping setters on each move. On up
 * it reports either a finished drag to OnRangeSeekBarChangeListener or a tap, clamped into the
 * selection, to the operation listener. onDraw repaints from the normalized state, so each setter
 * ends with invalidate().
 */
package com.bririrel.jsx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bririrel.jsx.interfaces.OnRangSeekBarOperationCallBackListener;

/**
 * 视频剪切的区间选择条:在 [最小值, 最大值](如一段视频开始、结束的pts)之间用左右两个滑块选出保留的区间,
 * 拖动滑块结束时回调 {@link OnRangeSeekBarChangeListener};
 * 点击区间内的某处时回调 {@link OnRangSeekBarOperationCallBackListener}(点击处的值);
 * 区间内可以显示一条播放进度线
 *
 * @param <T> 值的类型:Long、Integer、Float 或 Double
 */
public class RangeSeekBar<T extends Number> extends View {

    /**
     * Which thumb the current gesture is moving; THUMB_NONE also covers a touch that started away
     * from both thumbs.
     */
    private static final int THUMB_NONE = 0;
    private static final int THUMB_MIN = 1;
    private static final int THUMB_MAX = 2;

    /**
     * The range ends are kept as T, so normalizedToValue can pick the same boxed type, and as
     * doubles for the arithmetic.
     */
    private final T absoluteMinValue, absoluteMaxValue;
    private final double absoluteMinValuePrim, absoluteMaxValuePrim;
    /**
     * Selection ends in 0..1; the setters keep normalizedMinValue <= normalizedMaxValue.
     */
    private double normalizedMinValue = 0d;
    private double normalizedMaxValue = 1d;
    /** 播放进度(0~1),小于0表示没有 */
    private double normalizedProcessValue = -1;
    private boolean isShowProcess = false;
    /** 在列表中的位置 */
    private int adapterListindex;

    /**
     * pressedThumb, downX and isMoved are per-gesture state, set on ACTION_DOWN and read until
     * ACTION_UP.
     */
    private int pressedThumb = THUMB_NONE;
    private float downX;
    private boolean isMoved;
    /**
     * Platform distance in pixels below which a move still counts as a tap.
     */
    private final int touchSlop;
    /**
     * 12dp scaled by density; it sets the thumb size, the hit area, the side padding and the
     * default height.
     */
    private final float thumbWidth;
    private final float lineHeight;

    private OnRangeSeekBarChangeListener<T> onRangeSeekBarChangeListener;
    private OnRangSeekBarOperationCallBackListener<T> onRangSeekBarOperationCallBackListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    /**
     * @param absoluteMinValue 可选的最小值
     * @param absoluteMaxValue 可选的最大值
     */
    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(context);
        this.absoluteMinValue = absoluteMinValue;
        this.absoluteMaxValue = absoluteMaxValue;
        this.absoluteMinValuePrim = absoluteMinValue.doubleValue();
        this.absoluteMaxValuePrim = absoluteMaxValue.doubleValue();
        float density = getResources().getDisplayMetrics().density;
        thumbWidth = 12 * density;
        lineHeight = 4 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.onRangeSeekBarChangeListener = listener;
    }

    public void setOnRangSeekBarOperationCallBackListener(OnRangSeekBarOperationCallBackListener<T> listener) {
        this.onRangSeekBarOperationCallBackListener = listener;
    }

    /** 在列表中的位置 */
    public int getAdapterListindex() {
        return adapterListindex;
    }

    public void setAdapterListindex(int adapterListindex) {
        this.adapterListindex = adapterListindex;
    }

    /**
     * The stored fraction is converted back into T on each call, so Long and Integer results are
     * rounded.
     */
    public T getSelectedMinValue() {
        return normalizedToValue(normalizedMinValue);
    }

    public T getSelectedMaxValue() {
        return normalizedToValue(normalizedMaxValue);
    }

    /** 设置选中区间的开始值 */
    public void setSelectedMinValue(T value) {
        setNormalizedMinValue(valueToNormalized(value));
    }

    /** 设置选中区间的结束值 */
    public void setSelectedMaxValue(T value) {
        setNormalizedMaxValue(valueToNormalized(value));
    }

    /** 选中区间的开始(0~1) */
    public double getNormalizedMinValue() {
        return normalizedMinValue;
    }

    /** 选中区间的结束(0~1) */
    public double getNormalizedMaxValue() {
        return normalizedMaxValue;
    }

    /**
     * Clamps first to the current max, then into 0..1; e.g. with max 0.6, setting 0.8 stores 0.6
     * and setting -0.2 stores 0.
     */
    public void setNormalizedMinValue(double value) {
        normalizedMinValue = Math.max(0d, Math.min(1d, Math.min(value, normalizedMaxValue)));
        invalidate();
    }

    /**
     * Mirror of setNormalizedMinValue: the result cannot fall below the current min.
     */
    public void setNormalizedMaxValue(double value) {
        normalizedMaxValue = Math.max(0d, Math.min(1d, Math.max(value, normalizedMinValue)));
        invalidate();
    }

    /** 在区间内的该值处显示播放进度线(如点击后定位到的帧) */
    public void setSelectedCenterValue(T value) {
        // Clamped into the selection, not just 0..1, so the line stays inside the kept range; e.g.
        // with selection 0.2..0.7, a value mapping to 0.9 is drawn at 0.7.
        normalizedProcessValue = Math.max(normalizedMinValue, Math.min(normalizedMaxValue, valueToNormalized(value)));
        isShowProcess = true;
        invalidate();
    }

    /**
     * 播放中更新进度线
     *
     * @param index 正在播放的段在列表中的位置,不是本条时忽略
     * @param value 当前播放到的值(与最小值、最大值的单位相同)
     */
    public void setProcessVaule(int index, long value) {
        // Updates addressed to another list position are dropped, so the same call can be made on
        // every bar and only the matching one moves.
        if (index != adapterListindex) {
            return;
        }
        // Unlike setSelectedCenterValue, this clamps only to 0..1, so progress outside the
        // selection is still drawn.
        normalizedProcessValue = Math.max(0d, Math.min(1d, valueToNormalized(value)));
        isShowProcess = true;
        invalidate();
    }

    /** 清除播放进度线 */
    public void initProcessVaule() {
        normalizedProcessValue = -1;
        isShowProcess = false;
        invalidate();
    }

    /** 是否显示播放进度线 */
    public void setShowProcess(boolean isShowProcess) {
        this.isShowProcess = isShowProcess;
        invalidate();
    }

    private double valueToNormalized(Number value) {
        // A zero-width range would divide by zero; every value then maps to 0.
        if (absoluteMaxValuePrim == absoluteMinValuePrim) {
            return 0d;
        }
        return (value.doubleValue() - absoluteMinValuePrim) / (absoluteMaxValuePrim - absoluteMinValuePrim);
    }

    /**
     * Inverse of valueToNormalized; e.g. range 1000..5000 and 0.25 give 1000 + 0.25 * 4000 = 2000.
     * The boxed type follows absoluteMinValue, and any type other than Long, Integer or Float
     * falls through to Double.
     */
    @SuppressWarnings("unchecked")
    private T normalizedToValue(double normalized) {
        double value = absoluteMinValuePrim + normalized * (absoluteMaxValuePrim - absoluteMinValuePrim);
        if (absoluteMinValue instanceof Long) {
            return (T) Long.valueOf(Math.round(value));
        } else if (absoluteMinValue instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(value));
        } else if (absoluteMinValue instanceof Float) {
            return (T) Float.valueOf((float) value);
        }
        return (T) Double.valueOf(value);
    }

    /** 0~1 对应的横坐标 */
    private float normalizedToScreen(double normalized) {
        // Half a thumb is reserved at each side so thumbs at 0 and 1 stay fully visible; e.g.
        // width 1000 px at density 2 gives thumbWidth 24 and padding 12, so 0.5 maps to 12 + 0.5 *
        // 976 = 500.
        float padding = thumbWidth / 2;
        return (float) (padding + normalized * (getWidth() - 2 * padding));
    }

    /**
     * Inverse of normalizedToScreen, clamped to 0..1 so a touch in the padding or past the view
     * edge pins a thumb to an end.
     */
    private double screenToNormalized(float x) {
        float padding = thumbWidth / 2;
        float width = getWidth() - 2 * padding;
        // Before layout, or when the view is narrower than one thumb, there is no track to map
        // onto.
        if (width <= 0) {
            return 0d;
        }
        return Math.max(0d, Math.min(1d, (x - padding) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults to the full screen width and three thumb widths of height, which leaves room
        // for thumbs drawn two thumb widths tall.
        int width = resolveSize(getResources().getDisplayMetrics().widthPixels, widthMeasureSpec);
        int height = resolveSize((int) (thumbWidth * 3), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float minX = normalizedToScreen(normalizedMinValue);
        float maxX = normalizedToScreen(normalizedMaxValue);
        // 整条线
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        // The grey track spans the same padded area that normalizedToScreen maps into.
        rect.set(thumbWidth / 2, centerY - lineHeight / 2, getWidth() - thumbWidth / 2, centerY + lineHeight / 2);
        canvas.drawRect(rect, paint);
        // 选中的区间
        paint.setColor(Color.parseColor("#4CAF50"));
        rect.set(minX, centerY - lineHeight / 2, maxX, centerY + lineHeight / 2);
        canvas.drawRect(rect, paint);
        // 播放进度线
        if (isShowProcess && normalizedProcessValue >= 0) {
            float x = normalizedToScreen(normalizedProcessValue);
            paint.setColor(Color.RED);
            // A full-height red bar, half a line height wide, centred on the progress position.
            canvas.drawRect(x - lineHeight / 4, 0, x + lineHeight / 4, getHeight(), paint);
        }
        // 两个滑块
        drawThumb(canvas, minX, pressedThumb == THUMB_MIN);
        drawThumb(canvas, maxX, pressedThumb == THUMB_MAX);
    }

    private void drawThumb(Canvas canvas, float x, boolean pressed) {
        // Fill and stroke share one rectangle; style goes back to FILL so the second drawThumb
        // call in the same frame fills instead of outlining.
        paint.setColor(pressed ? Color.parseColor("#388E3C") : Color.WHITE);
        rect.set(x - thumbWidth / 2, getHeight() / 2f - thumbWidth, x + thumbWidth / 2, getHeight() / 2f + thumbWidth);
        canvas.drawRoundRect(rect, thumbWidth / 4, thumbWidth / 4, paint);
        paint.setColor(Color.parseColor("#4CAF50"));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(rect, thumbWidth / 4, thumbWidth / 4, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    /** 按下的位置是否在滑块上 */
    private int evalPressedThumb(float x) {
        // A press counts within one thumb width of a thumb centre, twice the drawn half-width.
        boolean minPressed = Math.abs(x - normalizedToScreen(normalizedMinValue)) <= thumbWidth;
        boolean maxPressed = Math.abs(x - normalizedToScreen(normalizedMaxValue)) <= thumbWidth;
        // When both hit areas overlap, the side of the view decides; e.g. width 1000 and a press
        // at x 700 give 0.7, which selects THUMB_MIN.
        if (minPressed && maxPressed) {
            // 两个滑块重叠时:在右半边拖最小值(可以向左),在左半边拖最大值(可以向右)
            return x / getWidth() > 0.5f ? THUMB_MIN : THUMB_MAX;
        } else if (minPressed) {
            return THUMB_MIN;
        } else if (maxPressed) {
            return THUMB_MAX;
        }
        return THUMB_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false so the touch can go to other views.
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                isMoved = false;
                pressedThumb = evalPressedThumb(x);
                // The parent is asked not to intercept only when a thumb is grabbed, so a touch
                // elsewhere can still scroll an enclosing list.
                if (pressedThumb != THUMB_NONE && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                invalidate();
                // Returning true for every down, even off the thumbs, keeps the gesture here so a
                // tap can be reported on ACTION_UP.
                return true;
            case MotionEvent.ACTION_MOVE:
                // isMoved turns true only past the slop, but the held thumb follows every move;
                // the flag only decides which callback runs on release.
                if (Math.abs(x - downX) > touchSlop) {
                    isMoved = true;
                }
                if (pressedThumb == THUMB_MIN) {
                    setNormalizedMinValue(screenToNormalized(x));
                } else if (pressedThumb == THUMB_MAX) {
                    setNormalizedMaxValue(screenToNormalized(x));
                }
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                // A thumb drag reports the final range once, on release, not during the move.
                if (pressedThumb != THUMB_NONE && isMoved) {
                    pressedThumb = THUMB_NONE;
                    invalidate();
                    if (onRangeSeekBarChangeListener != null) {
                        onRangeSeekBarChangeListener.onRangeSeekBarValuesChanged(this, adapterListindex,
                                getSelectedMinValue(), getSelectedMaxValue(), normalizedMinValue, normalizedMaxValue);
                    }
                } else if (!isMoved) {
                    // Any release without movement past the slop is a tap, including one that
                    // started on a thumb.
                    pressedThumb = THUMB_NONE;
                    invalidate();
                    // 点击:回调区间内点击处的值
                    if (onRangSeekBarOperationCallBackListener != null) {
                        // The tapped point is clamped into the selection; e.g. selection 0.2..0.7
                        // and a tap at 0.1 report the value at 0.2.
                        double normalized = Math.max(normalizedMinValue,
                                Math.min(normalizedMaxValue, screenToNormalized(x)));
                        onRangSeekBarOperationCallBackListener.OnCLickRangeSeekBar(this, adapterListindex,
                                normalizedToValue(normalized));
                    }
                }
                // Also resets the case where the finger moved but no thumb was held, which neither
                // branch above handles.
                pressedThumb = THUMB_NONE;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            // A cancelled gesture reports nothing to either listener.
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                pressedThumb = THUMB_NONE;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 拖动滑块结束的监听
     */
    public interface OnRangeSeekBarChangeListener<T> {
        /**
         * @param index              在列表中的位置
         * @param minValue           区间的开始值
         * @param maxValue           区间的结束值
         * @param normalizedMinValue 区间的开始(0~1)
         * @param normalizedMaxValue 区间的结束(0~1)
         */
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, int index, T minValue, T maxValue,
                                         double normalizedMinValue, double normalizedMaxValue);
    }
}

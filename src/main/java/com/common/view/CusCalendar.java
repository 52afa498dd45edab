/*
 * Builds a playback time picker panel in code: a title, a date picker filled from a snapshot of
 * the given date list, hour and minute pickers, and OK and Cancel buttons tagged from
 * CusCalenderViewVButton.tags. The two getters read the pickers' current values, so they return
 * only the empty date until initTimeView has run. The caller's listener tells the buttons apart by
 * their tags.
 */
package com.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

/**
 * 回放时间选择面板:在设备有录像的日期中选择日期,再选择时、分
 * 确定/取消按钮的 tag 见 {@link CusCalenderViewVButton#tags}
 */
public class CusCalendar extends LinearLayout {
    /**
     * Shared with the caller and read only under its own lock.
     */
    private final Vector<String> dateList;
    /**
     * A snapshot taken in initTimeView; picker index i always maps to dates[i], even if the
     * caller's list changes later.
     */
    private String[] dates = new String[0];
    private NumberPicker npDate;
    private NumberPicker npHour;
    private NumberPicker npMinute;

    /**
     * @param dateList 有录像的日期列表(yyyy-MM-dd)
     */
    public CusCalendar(Context context, Vector<String> dateList) {
        super(context);
        this.dateList = dateList;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * 初始化界面
     *
     * @param listener 确定、取消按钮的点击监听
     */
    public void initTimeView(OnClickListener listener, Context context) {
        // Clearing first lets initTimeView be called again to rebuild the panel without
        // duplicating views.
        removeAllViews();
        int padding = dp2px(context, 10);
        setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText("选择回放时间");
        title.setTextColor(Color.WHITE);
        title.setTextSize(16);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(HORIZONTAL);
        pickers.setGravity(Gravity.CENTER);

        // Locking on the Vector matches the lock its own methods use, so the copy is not taken
        // mid-update.
        synchronized (dateList) {
            dates = dateList.toArray(new String[0]);
        }
        Calendar now = Calendar.getInstance();
        npDate = new NumberPicker(context);
        if (dates.length > 0) {
            npDate.setMinValue(0);
            npDate.setMaxValue(dates.length - 1);
            npDate.setDisplayedValues(dates);
            // Selects the last entry of the list by default.
            npDate.setValue(dates.length - 1);// 默认最近的日期
        } else {
            npDate.setMinValue(0);
            npDate.setMaxValue(0);
            // A placeholder label only; getSelectDate checks dates.length, so it is never
            // returned.
            npDate.setDisplayedValues(new String[]{"无录像"});
            npDate.setEnabled(false);
        }
        npDate.setWrapSelectorWheel(false);
        // Blocks the picker's embedded text field from taking focus, so values change only by
        // scrolling.
        npDate.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        npHour = createNumberPicker(context, 23, now.get(Calendar.HOUR_OF_DAY));
        npMinute = createNumberPicker(context, 59, now.get(Calendar.MINUTE));

        pickers.addView(npDate, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
        pickers.addView(npHour, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        pickers.addView(npMinute, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // A zero height with weight 1 lets the picker row take whatever vertical space the title
        // and buttons leave.
        addView(pickers, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setTag(CusCalenderViewVButton.tags[0]);
        ok.setOnClickListener(listener);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setTag(CusCalenderViewVButton.tags[1]);
        cancel.setOnClickListener(listener);
        buttons.addView(ok, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(cancel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private NumberPicker createNumberPicker(Context context, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        // Zero-pads the shown values, so 7 is displayed as "07".
        picker.setFormatter(v -> String.format(Locale.US, "%02d", v));
        picker.setValue(value);
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    /**
     * @return 选择的日期(与日期列表中的一致),没有可选日期时为 ""
     */
    public String getSelectDate() {
        if (npDate == null || dates.length == 0) {
            return "";
        }
        // The picker value is an index into the snapshot, not a date.
        return dates[npDate.getValue()];
    }

    /**
     * @return 选择的日期和时间,格式 yyyy-MM-dd HH:mm
     */
    public String getSelectDateWithMS() {
        if (npHour == null) {
            return getSelectDate().trim();
        }
        // For example, hour 9 and minute 5 give "<date> 09:05"; with no dates the result is "
        // 09:05".
        return String.format(Locale.US, "%s %02d:%02d", getSelectDate().trim(),
                npHour.getValue(), npMinute.getValue());
    }

    private static int dp2px(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel; 10 dp at density 2.75 gives 27.5 + 0.5, which
        // truncates to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

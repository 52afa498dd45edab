// Stand-in for the Android-PickerView library's TimePickerView (not served by any registry): a dialog
// with one number wheel per shown field (year, month, day, hour, minute, second) kept inside the
// allowed range; its "确定" button reports the picked time to the listener, "取消" just closes it.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器
 */
public class TimePickerView {
    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    /**
     * 选中时间回调
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar startDate;
    private final Calendar endDate;
    private final Calendar selected = Calendar.getInstance();
    private final NumberPicker[] wheels = new NumberPicker[6];
    private boolean outSideCancelable = true;
    private Dialog dialog;

    private TimePickerView(Builder builder) {
        this.context = builder.context;
        this.listener = builder.listener;
        this.type = builder.type;
        this.startDate = builder.startDate;
        this.endDate = builder.endDate;
        selected.set(Calendar.MILLISECOND, 0);
        clampSelected();
    }

    /**
     * 设置默认选中的时间
     */
    public void setDate(Calendar date) {
        if (date != null) {
            selected.setTimeInMillis(date.getTimeInMillis());
            selected.set(Calendar.MILLISECOND, 0);
        }
        clampSelected();
        if (dialog != null) updateWheels();
    }

    /**
     * 点击控件外部时是否关闭
     */
    public void setDialogOutSideCancelable(boolean cancelable) {
        outSideCancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
        }
    }

    /**
     * 显示选择器
     */
    public void show() {
        if (dialog == null) {
            dialog = createDialog();
        }
        updateWheels();
        dialog.show();
    }

    private Dialog createDialog() {
        // This is always a separate Dialog, whereas the library by default attaches the picker to
        // the bottom of the activity's window and uses a dialog only when asked to.
        Dialog d = new Dialog(context);
        d.setCancelable(outSideCancelable);
        d.setCanceledOnTouchOutside(outSideCancelable);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> d.dismiss());
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setOnClickListener(v -> {
            readWheels();
            d.dismiss();
            if (listener != null) listener.onTimeSelect(selected.getTime(), v);
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        wheelRow.setGravity(Gravity.CENTER);
        for (int i = 0; i < wheels.length; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
                readWheels();
                updateWheels();
            });
            wheels[i] = wheel;
            if (type[i]) {
                wheelRow.addView(wheel);
                TextView label = new TextView(context);
                label.setText(LABELS[i]);
                wheelRow.addView(label);
            }
        }
        root.addView(wheelRow);
        d.setContentView(root);
        return d;
    }

    /**
     * 读出各轮的值（月份显示为1~12），未显示的项保持原值
     */
    private void readWheels() {
        int[] values = new int[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            if (type[i] && wheels[i] != null) {
                values[i] = wheels[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0);
            } else {
                values[i] = selected.get(FIELDS[i]);
            }
        }
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(values[0], values[1], 1, values[3], values[4], values[5]);
        picked.set(Calendar.DAY_OF_MONTH, Math.min(values[2], picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        selected.setTimeInMillis(picked.getTimeInMillis());
        clampSelected();
    }

    /**
     * 按当前选中时间与可选范围设置各轮的范围和值
     */
    private void updateWheels() {
        for (int i = 0; i < wheels.length; i++) {
            NumberPicker wheel = wheels[i];
            if (wheel == null) continue;
            int min;
            int max;
            switch (FIELDS[i]) {
                case Calendar.YEAR:
                    min = startDate != null ? startDate.get(Calendar.YEAR) : DEFAULT_START_YEAR;
                    max = endDate != null ? endDate.get(Calendar.YEAR) : DEFAULT_END_YEAR;
                    break;
                // The month wheel always spans 1 to 12, and the other non-year wheels span their
                // full ranges, even in the first or last year of the allowed range; picks outside
                // the range are pulled back afterwards by clampSelected. The library's own wheels
                // instead narrow each field to the range.
                case Calendar.MONTH:
                    min = 1;
                    max = 12;
                    break;
                case Calendar.DAY_OF_MONTH:
                    min = 1;
                    max = selected.getActualMaximum(Calendar.DAY_OF_MONTH);
                    break;
                case Calendar.HOUR_OF_DAY:
                    min = 0;
                    max = 23;
                    break;
                default:
                    min = 0;
                    max = 59;
                    break;
            }
            int value = selected.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0);
            wheel.setMinValue(min);
            wheel.setMaxValue(Math.max(max, min));
            wheel.setValue(Math.max(min, Math.min(max, value)));
        }
    }

    /**
     * 把选中时间限制在可选范围内
     */
    private void clampSelected() {
        if (startDate != null && selected.before(startDate)) {
            selected.setTimeInMillis(startDate.getTimeInMillis());
        }
        if (endDate != null && selected.after(endDate)) {
            selected.setTimeInMillis(endDate.getTimeInMillis());
        }
    }

    /**
     * 时间选择器构造器
     */
    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * 显示哪些项：[年,月,日,时,分,秒]
         */
        public Builder setType(boolean[] type) {
            if (type != null && type.length == 6) {
                this.type = type.clone();
            }
            return this;
        }

        /**
         * 可选时间范围，任一端为null表示不限
         */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}

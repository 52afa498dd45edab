/*
 * Keeps radio buttons from different parents mutually exclusive. When any registered button
 * becomes checked, every other checked one is cleared and the listener gets the checked button's
 * id and tag.
 */
package com.bririrel.jsx.view;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 让不在同一个RadioGroup里的多个RadioButton互斥(只能选中一个),
 * 选中改变时回调被选中按钮的id和tag
 */
public class MyRadioGroup {

    private final List<RadioButton> radioButtons = new ArrayList<>();
    private OnMyOnCheckedChangeListener onMyOnCheckedChangeListener;

    /**
     * 加入互斥的按钮
     *
     * @param buttons      互斥的按钮
     * @param defaultIndex 默认选中的按钮序号,不在范围内时不选中
     */
    public void addRepellentFocus(ArrayList<RadioButton> buttons, int defaultIndex) {
        for (int i = 0; i < buttons.size(); i++) {
            RadioButton button = buttons.get(i);
            radioButtons.add(button);
            // The default is set before the listener is attached, so choosing it fires no
            // callback. An out-of-range index leaves every button in this batch unchecked.
            button.setChecked(i == defaultIndex);
            button.setOnCheckedChangeListener(this::onCheckedChanged);
        }
    }

    private void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            // Unchecking the other buttons below calls this again with false, and returning here
            // keeps that from looping or firing the listener.
            return;
        }
        for (RadioButton button : radioButtons) {
            if (button != buttonView && button.isChecked()) {
                button.setChecked(false);
            }
        }
        if (onMyOnCheckedChangeListener != null) {
            onMyOnCheckedChangeListener.onCheckedChanged(buttonView.getId(), buttonView.getTag());
        }
    }

    /**
     * Passing null stops the callbacks, since the listener is checked before use.
     */
    public void setOnMyOnCheckedChangeListener(OnMyOnCheckedChangeListener onMyOnCheckedChangeListener) {
        this.onMyOnCheckedChangeListener = onMyOnCheckedChangeListener;
    }

    /**
     * 选中改变的监听
     */
    public interface OnMyOnCheckedChangeListener {
        /**
         * @param radioId 被选中按钮的id
         * @param tag     被选中按钮的tag(如金额)
         */
        void onCheckedChanged(int radioId, Object tag);
    }
}

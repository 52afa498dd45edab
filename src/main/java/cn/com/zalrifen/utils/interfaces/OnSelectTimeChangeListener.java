/*
 * Callback fired with the newly selected date and its start-date string.
 */
package cn.com.zalrifen.utils.interfaces;

import java.util.Date;

/**
 * 选择的时间翻了变化了监听
 */

public interface OnSelectTimeChangeListener {

    void selectTimeChange(Date date, String start_date);

}

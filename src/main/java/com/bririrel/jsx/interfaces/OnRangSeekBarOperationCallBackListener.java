/*
 * Passes the RangeSeekBar, a choiceButton int and the left value of type T.
 */
package com.bririrel.jsx.interfaces;

import com.bririrel.jsx.view.RangeSeekBar;

/** 监听时间条的点击事件 */
public interface OnRangSeekBarOperationCallBackListener<T> {
	public void OnCLickRangeSeekBar(RangeSeekBar<?> rangeSeekBar
			, int choiceButton, T leftValue);
}

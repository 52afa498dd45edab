/*
 * SeekBar sized from a -100 to 100 span: max becomes |100| + |-100| = 200, and progress starts at
 * the midpoint, 100.
 */
package com.bririrel.jsx.view;

import android.content.Context;
import android.util.AttributeSet;

public class BalanceSeekBar extends android.widget.SeekBar {

    private final int maxValuse = 100;

    private final int minValuse = -100;

    /**
     * Unlike the XML constructor, this one skips setInit and keeps SeekBar's default range and
     * progress.
     */
    public BalanceSeekBar(Context context) {
        super(context);
    }

    public BalanceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInit();
    }

    private void setInit() {
        setMax(Math.abs(maxValuse)+Math.abs(minValuse));
        setProgress((Math.abs(maxValuse)+Math.abs(minValuse))/2);
    }

}

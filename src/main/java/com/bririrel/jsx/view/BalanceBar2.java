/*
 * Wraps a BalanceSeekBar together with a title and a live progress label, all inflated from one
 * layout. Each progress change is forwarded to the optional OnBalanceSeekBarChangeListener and
 * shown as "<value> %" in the label. setTitle and setProgress write straight into the inflated
 * children, so they depend on the constructor having run initView.
 */
package com.bririrel.jsx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bririrel.jsx.R;
import com.bririrel.jsx.interfaces.OnBalanceSeekBarChangeListener;

public class BalanceBar2 extends LinearLayout {

    private BalanceSeekBar balanceSeekBar;
    private OnBalanceSeekBarChangeListener balanceSeekBarChangeListener;
    View inflate;
    private TextView tv_seektitle_balancebar2;
    private TextView tv_curprogress_balancebar2;

    public BalanceBar2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflated with no parent, so the layout root's own params are dropped; the explicit
        // MATCH_PARENT params below size it instead.
        inflate = inflate(context, R.layout.banlanceseekbar, null);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(inflate,layoutParams);
        initView();
    }

    public void setTitle(String title) {
        tv_seektitle_balancebar2.setText(title);
    }
    /**
     * SeekBar calls onProgressChanged for programmatic changes too, so a changed value set here
     * also reaches the listener and the label.
     */
    public void setProgress(int progress) {
        balanceSeekBar.setProgress(progress);
    }

    private void initView() {


        balanceSeekBar = inflate.findViewById(R.id.tv_seekbar_balancebar2);
        tv_seektitle_balancebar2 = inflate.findViewById(R.id.tv_seektitle_balancebar2);
        tv_curprogress_balancebar2 = inflate.findViewById(R.id.tv_curprogress_balancebar2);
        balanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The listener is optional; it receives the raw progress (0 to 200 once
                // BalanceSeekBar's XML constructor has set the range) and the bar field rather
                // than the callback's argument.
                if (balanceSeekBarChangeListener != null) {
                    balanceSeekBarChangeListener.onBalanceProgressChanged(balanceSeekBar, i);
                }
                tv_curprogress_balancebar2.setText( i +" %");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void setBalanceSeekBarChangeListener(OnBalanceSeekBarChangeListener balanceSeekBarChangeListener) {
        this.balanceSeekBarChangeListener = balanceSeekBarChangeListener;
    }

}

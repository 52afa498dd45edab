/*
 * Button that counts down 60 seconds after a request is accepted. On click it asks the registered
 * OnGetVerifacationCode, and when that returns true it passes SETTEXT_TIME with MyHandler to
 * EMessage.obtain. Each SETTEXT_TIME message shows the remaining seconds in gray, lowers the
 * count, keeps the button disabled and posts itself again one second later. When the count reaches
 * zero, the button is enabled again, the count goes back to 60, and SETTEXT_NORMAL restores the
 * white "获取" label.
 */
package com.bririrel.jsx.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;

import cn.com.zalrifen.utils.EMessage;

import com.bririrel.jsx.R;

import java.lang.ref.WeakReference;

public class VerifacationButton extends Button {
    /**
     * Seconds left in the countdown; each tick lowers it by one, and it goes back to 60 when it
     * reaches zero.
     */
    private int getVerifacationCodeTime = 60;
    private static final int SETTEXT_NORMAL = 1;
    private static final int SETTEXT_TIME = 2;
    private MyHandler mHandler;

    public void setOnGetVerifacationCode(OnGetVerifacationCode getVerifacationCode) {
        this.getVerifacationCode = getVerifacationCode;
    }

    private OnGetVerifacationCode getVerifacationCode;

    public VerifacationButton(Context context) {
        super(context);
        init(context);
    }

    public VerifacationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public interface OnGetVerifacationCode {
        /**
         * true 会自动开始计时，false 不开始自动计时
         */
        public boolean getCode();
    }

    private void init(final Context context) {
        // The no-argument Handler constructor binds the handler to the looper of the thread
        // running this constructor.
        mHandler = new MyHandler(this);

        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.select_button_green));
        setTextSize(15);
        setTextColor(context.getResources().getColor(android.R.color.white));
        EMessage.obtain(mHandler, SETTEXT_NORMAL);
        setOnClickListener(view -> {
            // A click with no listener set throws, so setOnGetVerifacationCode must be called
            // before the user can tap.
            if (null == getVerifacationCode)
                throw new IllegalArgumentException("OnGetVerifacationCode is not allow null");
            if (getVerifacationCode.getCode()) {
                EMessage.obtain(mHandler, SETTEXT_TIME);
            }
        });
    }

    /**
     * Static, with a weak reference, so delayed messages still queued do not keep the button
     * alive; once it is collected, messages are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<VerifacationButton> weakReference;

        MyHandler(VerifacationButton verifacationButton) {
            weakReference = new WeakReference<>(verifacationButton);
        }

        @Override
        public void handleMessage(Message msg) {
            final VerifacationButton verifacationButton = weakReference.get();
            if (verifacationButton == null) {
                return;
            }
            switch (msg.what) {
                case SETTEXT_NORMAL:
                    verifacationButton.setTextColor(verifacationButton.getResources().getColor(android.R.color.white));
                    verifacationButton.setText("获取");
                    break;
                case SETTEXT_TIME:
                    verifacationButton.setTextColor(verifacationButton.getResources().getColor(android.R.color.darker_gray));
                    verifacationButton.setText(String.format("%s s", verifacationButton.getVerifacationCodeTime));
                    // The ticks show 60 s down to 1 s, and the tick that shows 1 s brings the
                    // count to 0, so the button is enabled again about 59 seconds after the first
                    // tick.
                    verifacationButton.getVerifacationCodeTime--;
                    if (verifacationButton.getVerifacationCodeTime > 0) {
                        verifacationButton.setEnabled(false);
                        verifacationButton.mHandler.sendEmptyMessageDelayed(SETTEXT_TIME, 1000);
                    } else {
                        verifacationButton.setEnabled(true);
                        // restore the countdown for the next request
                        verifacationButton.getVerifacationCodeTime = 60;
                        verifacationButton.mHandler.sendEmptyMessage(SETTEXT_NORMAL);
                    }
                    break;
            }
        }
    }
}

/*
 * Animates a sound-wave strip by using a Handler loop to redraw the view about every 60 ms while
 * ramping the wave's amplitude. startWater sets mStarted and kicks off the loop. Each MSG_DRAW
 * invalidates the view, then either raises curAmplitude by 1 up to endAmplitude or, after
 * stopWater, lowers it by 1 down to startAmplitude and ends the loop. onDraw reads curAmplitude
 * and a per-draw tick to place two stacked dashes in every pixel column along a moving sine curve.
 */
package com.bririrel.jsx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import cn.com.zalrifen.utils.UtilsPic;

public class AudioWaterView extends View {

    Handler mHandler;
    Paint mPaint;
    /**
     * Frame counter advanced in every onDraw; it drives the wave's horizontal phase.
     */
    private long tick;

    private float startAmplitude=0;
    private float endAmplitude=40;
    private float curAmplitude=0;
    private int width_line;

    private final int MSG_DRAW = 0;
    private final float waveFactor=0.033f;

    private boolean mStarted;

    private void init(Context context) {
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#b99547"));
        mPaint.setStrokeWidth(1);
        mPaint.setAntiAlias(true);
        width_line= UtilsPic.Dp2Px(context,10);
    }

    public AudioWaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void startWater() {
        if (!mStarted) {
            mStarted = true;
            mHandler.sendEmptyMessage(MSG_DRAW);
        }
    }

    public void stopWater() {
        if (mStarted) {
            mStarted = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int weith = getWidth();
        int height = getHeight();
        // Wraps the counter back to 0 at this bound so tick * weith stays bounded.
        if (tick >= 8388607L) {
            tick = 0;
        }
        tick += 1;

        float base = (float) (height * 0.5f + curAmplitude);
        for (int i = 0; i < weith; i++) {
            // One sine period spans the width, and each draw shifts it by waveFactor of a period:
            // at tick 10 the shift is 0.33 of a period, so about 30 draws make a full cycle. Since
            // y = base - amp·sin, at amplitude 40 the upper dash's top moves between height/2 and
            // height/2 + 80.
            double yCo = curAmplitude
                    * Math.sin(2 * ((i + tick * weith * waveFactor)) * Math.PI / weith);
            yCo = base - yCo;
            // The upper dash runs width_line down from y; the lower one starts 2·width_line below
            // y, leaving a gap of width_line between them.
            canvas.drawLine(i, (int) yCo, i, width_line +(int)yCo,
                    mPaint);//画最上面那条线

            canvas.drawLine(i,width_line*2 +(int)yCo,i,(int)yCo+width_line*3,mPaint);//画下面那条线
        }
    }

    {
        // Created in an instance initializer, so it exists before the constructor body runs; the
        // no-argument Handler binds to the Looper of the thread that constructs the view.
        mHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_DRAW) {
                    invalidate();
                    if (mStarted) {
                        if (curAmplitude < endAmplitude) {
                            curAmplitude++;
                        }
                    } else {
                        if (curAmplitude > startAmplitude) {
                            curAmplitude--;
                        } else {
                            // Amplitude is back at startAmplitude: queued draws are dropped and
                            // nothing is rescheduled, so the loop stays idle until startWater.
                            mHandler.removeMessages(MSG_DRAW);
                            return;
                        }
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_DRAW, 60);
                }
            };
        };
    }

    ;
}

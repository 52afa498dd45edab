/*
 * Image view that shows a fixed drawable and turns it around its center as a finger drags around
 * it. onDraw records the center. ACTION_DOWN stores the touch point. On each ACTION_MOVE,
 * getActionDegrees finds the angle between the stored point and the current one as seen from the
 * center, using the law of cosines, and gives it a sign from the halves or quadrant the two points
 * lie in. That angle is added to curDegree modulo 360, the result goes to the listener and into
 * the image matrix, and the current point becomes the stored one. setCurDegree sets an angle
 * directly, and isCW reports the direction of the last move.
 */
package com.bririrel.jsx.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bririrel.jsx.R;

public class TouchRoateImageView extends ImageView {
    private Context context;
    private float saveX;
    private float saveY;
    private Matrix m;
    private float centerX;
    private float centerY;
    private float curTouchX;
    private float curTouchY;
    private float curDegree;
    private Paint paintVedio;
    private float changeDegree;
    /**
     * Inclusive bounds that setCurDegree accepts; dragging is not limited by them.
     */
    private static final float MAX_DEGREE = 360f;
    private static final float MIN_DEGREE = 0;
    private boolean isCW;//是否顺时针转

    public TouchRoateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // Only with the MATRIX scale type does setImageMatrix rotate the image.
        setScaleType(ScaleType.MATRIX);
        m = new Matrix();
        paintVedio = new Paint();
        paintVedio.setAntiAlias(true);
        paintVedio.setStyle(Paint.Style.STROKE);
        paintVedio.setColor(getResources().getColor(R.color.white_main_select));
        paintVedio.setStrokeWidth(5f);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zhuanpan);
        setImageBitmap(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The division is done in int before the value is widened to float, so a width of 101
        // pixels gives a center of 50, not 50.5.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouch(event);
        // Consuming every event keeps ACTION_MOVE events coming after ACTION_DOWN.
        return true;
    }

    private void handleTouch(MotionEvent event) {
        curTouchX = event.getX();
        curTouchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                saveTouchPoint();
                break;
            case MotionEvent.ACTION_MOVE:
                handleTouchMove();
                break;
        }

    }

    public boolean isCW() {
        return isCW;
    }

    public float getTempDegree() {
        return tempDegree;
    }

    float tempDegree;

    private void handleTouchMove() {
        changeDegree = (float) getActionDegrees(centerX, centerY, saveX, saveY, curTouchX, curTouchY);
        // Java's % keeps the sign of the left side, so the angle can go negative: curDegree 10
        // with a change of -30 gives -20, while 350 plus 20 gives 10.
        float degree = (curDegree + changeDegree) % 360;
        if (onDegreeChangeListener != null) {
            onDegreeChangeListener.getCurDegree(degree);
        }
        // A zero change counts as counter-clockwise.
        if (changeDegree > 0) {
            isCW = true;
        } else {
            isCW = false;
        }
        optimize(degree);
        m.setRotate(curDegree, centerX, centerY);
        setImageMatrix(m);
        // Making the current point the new reference turns each move into a small step, and the
        // steps add up in curDegree.
        saveTouchPoint();
    }

    private void optimize(float degree) {
        curDegree = degree;
    }

    private void saveTouchPoint() {
        saveX = curTouchX;
        saveY = curTouchY;
    }

    private double getActionDegrees(float centerX, float centerY, float saveX,
                                    float saveY, float curTouchX, float curTouchY) {
        //余弦定理求   
        float a = saveX - curTouchX;
        float b = saveY - curTouchY;
        double c = Math.sqrt(a * a + b * b);
        a = centerX - curTouchX;
        b = centerY - curTouchY;
        double e = Math.sqrt(a * a + b * b);
        a = saveX - centerX;
        b = saveY - centerY;
        double d = Math.sqrt(a * a + b * b);
        // A touch on the center has no direction; returning 0 also avoids a division by zero
        // below.
        if (e == 0 || d == 0) {
            return 0;
        }
        // Clamping keeps rounding from pushing the cosine just past ±1, where acos would give NaN.
        // Example: center (100,100), previous (100,0) and current (200,100) give c ≈ 141.4, e = d
        // = 100, cosine 0 and 90 degrees; no sign rule below matches, so +90 is returned.
        double radian = Math.acos(Math.max(-1d, Math.min(1d, (e * e + d * d - c * c) / (e * d * 2))));
        // The rules below set the sign by screen direction, with y growing downward: a clockwise
        // move, such as left to right over the top half, is positive, and a counter-clockwise one
        // is negative.
        double degree = (radian * 180) / Math.PI;
        //接下来设置 角度符号 偏移角为负值   
        if ((saveY < centerY && curTouchY < centerY)//上半圆  
                && (saveX < centerX && curTouchX > centerX))//从左到右  
            return degree;
        if ((saveY < centerY && curTouchY < centerY)//上半圆  
                && (saveX >= centerX && curTouchX <= centerX))//从右到左  
            return -degree;
        if ((saveY > centerY && curTouchY > centerY)//下半圆  
                && (saveX < centerX && curTouchX > centerX))//从左到右  
            return -degree;
        if ((saveY > centerY && curTouchY > centerY)//下半圆  
                && (saveX > centerX && curTouchX < centerX))//从右到左  
            return degree;
        if ((saveX < centerX && curTouchX < centerX)//左半圆  
                && (saveY < centerY && curTouchY > centerY))//从上到下  
            return -degree;
        if ((saveX < centerX && curTouchX < centerX)//左半圆  
                && (saveY > centerY && curTouchY < centerY))//从下到上  
            return degree;
        if ((saveX > centerX && curTouchX > centerX)//右半圆
                && (saveY > centerY && curTouchY < centerY))//从下到上  
            return -degree;
        if ((saveX > centerX && curTouchX > centerX)//右半圆  
                && (saveY < centerY && curTouchY > centerY))//从上到下  
            return degree;
        // A move that stays within one quadrant is signed by comparing the slopes of its two
        // points seen from the center, and a larger slope at the previous point gives a negative
        // angle. Float division by a zero x offset gives an infinity rather than an exception.
        float denominator1 = (saveY - centerY);
        float denominator2 = (curTouchY - centerY);
        float member1 = (saveX - centerX);
        float member2 = (curTouchX - centerX);
        if (denominator1 / member1 > denominator2 / member2
                && saveX > centerX
                && saveY > centerY
                && curTouchX > centerX
                && curTouchY > centerY) {//第四象限，单独判断 
            return -degree;
        }
        if (denominator1 / member1 > denominator2 / member2
                && saveX > centerX
                && saveY < centerY
                && curTouchX > centerX
                && curTouchY < centerY) {//第一象限，单独判断 
            return -degree;
        }
        if (denominator1 / member1 > denominator2 / member2
                && saveX < centerX
                && saveY < centerY
                && curTouchX < centerX
                && curTouchY < centerY) {//第二象限，单独判断 
            return -degree;
        }
        if (denominator1 / member1 > denominator2 / member2
                && saveX < centerX
                && saveY > centerY
                && curTouchX < centerX
                && curTouchY > centerY) {//第三象限，单独判断 
            return -degree;
        }
        // A move that no rule matched, such as one with a point on an axis through the center,
        // stays positive.
        return degree;
    }

    public float getCurDegree() {
        return curDegree;
    }

    public void setCurDegree(float curDegree) {
        // Values outside 0 to 360 are ignored and change nothing.
        if (curDegree >= MIN_DEGREE && curDegree <= MAX_DEGREE) {
            this.curDegree = curDegree;
            // Before the first draw the center is still 0, so a fixed pivot of 380,380 pixels is
            // used.
            if (centerX == 0) {
                centerX = centerY = 380;
            }
            m.setRotate(curDegree, centerX, centerY);
            setImageMatrix(m);
        }
    }


    public interface OnDegreeChangeListener {
        void getCurDegree(float curDegree);
    }

    private OnDegreeChangeListener onDegreeChangeListener;

    public void setOnDegreeChangeListener(OnDegreeChangeListener onDegreeChangeListener) {
        this.onDegreeChangeListener = onDegreeChangeListener;
    }
}

/*
 * Draws a camera framing overlay with three parts: a bordered box sized from the view width, a
 * face-outline bitmap stretched to the box width, and gray shading over everything outside the
 * box. All the geometry comes from four ratios of the width, so the box keeps its shape on any
 * screen. onDraw records the view height, and getPhotoRect later pairs it with the screen height
 * in a FaceCutPhoto snapshot of the same ratios.
 */
package com.bririrel.jsx.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.UtilsPic;

import com.bririrel.jsx.R;

public class MaskCameraView extends View {

    private final String warning="请保持手机竖屏拍摄,已达到最佳拍摄效果";
    private int screenHeight;
    private Paint bordPaint ;
    private Paint shadePaint;
    /**
     * The box's left edge, top edge and width are all fractions of the view width, not the height;
     * photoBeWH is the box's width-to-height ratio.
     */
    float boxLeftbeAllWidth=0.2f;
    float boxTopbeAllWidth=(float) 1/3;
    float boxWbeAllWidth=0.6f;
    float photoBeWH=0.75f;
    private int waringTextW;
    private int waringTextH;
    private Bitmap faceBitmap;
    private int viewHeight=0;
    private boolean isDrawPerson=true;
    public MaskCameraView(Context context) {
        super(context);
        init(context);
    }

    public MaskCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MaskCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The context is cast to Activity, so building this view from any other Context throws
        // ClassCastException.
        screenHeight=UtilsPic.getwindwsWaH((Activity) context)[1];
        faceBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_face_border);
        bordPaint = new Paint();
        bordPaint.setColor(Color.parseColor("#dfb670"));
        bordPaint.setStyle(Paint.Style.STROKE);
        bordPaint.setStrokeWidth(3);

        shadePaint=new Paint();
        shadePaint.setColor(Color.parseColor("#8aa3a3a3"));

        int[] textWH = UtilsPic.getTextWH(warning,bordPaint);
        waringTextW=textWH[0];
        waringTextH=textWH[1];

    }

    /**
     * Redraws only when the flag actually changes; postInvalidate allows this call from a non-UI
     * thread.
     */
    public void setDrawPerson(boolean drawPerson) {
        if (isDrawPerson!=drawPerson){
            isDrawPerson = drawPerson;
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() ;
        // Worked example at width 1080: top 360, left 216, box width 648 and box height 648 / 0.75
        // = 864, so the border rect is (216, 360, 864, 1224).
        int topPadding=(int)(boxTopbeAllWidth * w);
        int rPadding=(int) (boxLeftbeAllWidth*w);
        int v1 = (int)(w*boxWbeAllWidth);

        viewHeight=getHeight();
        int boxH = (int) (v1 / photoBeWH);
        Rect rect = new Rect(rPadding, topPadding, v1+rPadding, boxH+topPadding);
        canvas.drawRect(rect,bordPaint);
        // The face bitmap starts one eighth of the box width below the box top (81 px at width
        // 1080) and is scaled to the box width; its bottom edge uses integer math on the bitmap's
        // height-to-width ratio.
        float marginTop=rect.width()/8F;
        ELog.i("drawRect","drawRect w:"+rect.width() +",h :" +rect.height()+",topPadding :"+topPadding
                +",v1 :"+v1+",boxH :"+boxH+",width :"+w+",height :"+getHeight());
        Rect srcRect = new Rect(0, 0, faceBitmap.getWidth(), faceBitmap.getHeight());
        RectF rectF = new RectF(rPadding,topPadding+marginTop,rPadding+rect.width(),topPadding+rect.width()*faceBitmap.getHeight()/faceBitmap.getWidth());
        canvas.drawBitmap(faceBitmap,srcRect,rectF,null);

        // The left and right strips cover the full height, while the top and bottom strips span
        // only the box's columns, so no area is shaded twice.
        Rect shadeRect=new Rect(0,0,rPadding,viewHeight);
        canvas.drawRect(shadeRect,shadePaint);
        Rect shadeRect1=new Rect(rect.right,0,w,viewHeight);
        canvas.drawRect(shadeRect1,shadePaint);

        Rect shadeRect2=new Rect(rect.left,0,rect.right,topPadding);
        canvas.drawRect(shadeRect2,shadePaint);

        Rect shadeRect3=new Rect(rect.left,rect.bottom,rect.right,viewHeight);
        canvas.drawRect(shadeRect3,shadePaint);
    }

    public FaceCutPhoto getPhotoRect() {
        // diffY is the screen height minus the height recorded in the last onDraw; before the
        // first draw, viewHeight is still 0.
        FaceCutPhoto faceCutPhoto = new FaceCutPhoto(screenHeight-viewHeight);
        return faceCutPhoto;
    }

    /**
     * Copies the outer view's ratios at construction, so later changes to the view's fields do not
     * alter an existing instance.
     */
    public class FaceCutPhoto {
        private int diffY;
        private float boxLeftbeAllWidth= MaskCameraView.this.boxLeftbeAllWidth;
        private float boxTopbeAllWidth=MaskCameraView.this.boxTopbeAllWidth;
        private float boxWbeAllWidth=MaskCameraView.this.boxWbeAllWidth;

        public float getBoxLeftbeAllWidth() {
            return boxLeftbeAllWidth;
        }

        public float getBoxTopbeAllWidth() {
            return boxTopbeAllWidth;
        }

        public float getBoxWbeAllWidth() {
            return boxWbeAllWidth;
        }

        public float getPhotoBeWH() {
            return photoBeWH;
        }
        private float photoBeWH=MaskCameraView.this.photoBeWH;

        FaceCutPhoto(int diffY){
            this.diffY=diffY;
        }

        public int getDiffY() {
            return 0;
        }
    }
}

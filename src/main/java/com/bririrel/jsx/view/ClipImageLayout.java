/*
 * Stacks a zoomable PhotoView under a full-size overlay that darkens everything outside a centred
 * square and outlines that square. Both layers fill the layout and take the square's side from
 * getClipSize, so the frame on screen and the region clip cuts out stay the same. clip renders the
 * image view as it currently looks, with the user's zoom and pan, into a bitmap and cuts the
 * centred square from it.
 */
package com.bririrel.jsx.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import uk.co.senab.photoview.PhotoView;

/**
 * 头像裁剪:可缩放、拖动的图片上盖一个正方形的裁剪框(框外变暗),
 * {@link #clip()} 得到框内的图片
 */
public class ClipImageLayout extends RelativeLayout {

    /** 裁剪框距左右的距离(dp) */
    private static final int HORIZONTAL_PADDING = 20;

    private final PhotoView mZoomImageView;
    private final int mHorizontalPadding;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Side margin in pixels, truncated rather than rounded: 20dp at density 2.625 gives 52.
        mHorizontalPadding = (int) (HORIZONTAL_PADDING * getResources().getDisplayMetrics().density);

        mZoomImageView = new PhotoView(context);
        // 图片始终铺满整个控件,保证裁剪框内都是图片
        mZoomImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mZoomImageView.setBackgroundColor(Color.BLACK);
        addView(mZoomImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(new ClipBorderView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** 显示图片的控件 */
    public ImageView getmZoomImageView() {
        return mZoomImageView;
    }

    /** 裁剪框的边长 */
    private int getClipSize() {
        // The side is the smaller of the width minus both margins and the full height, and never
        // negative. A 1080x600 layout with 52 px margins gives min(976, 600) = 600.
        return Math.max(0, Math.min(getWidth() - 2 * mHorizontalPadding, getHeight()));
    }

    /**
     * 裁剪出框内的图片
     *
     * @return 裁剪后的图片,控件还没有显示出来时为null
     */
    public Bitmap clip() {
        int width = mZoomImageView.getWidth();
        int height = mZoomImageView.getHeight();
        int size = getClipSize();
        // Returns null before layout or when there is no image, since Bitmap.createBitmap rejects
        // a zero size and there would be nothing to cut.
        if (width <= 0 || height <= 0 || size <= 0 || mZoomImageView.getDrawable() == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Draws the view rather than its drawable, so the result keeps the current zoom, pan and
        // black background, which is what the user sees inside the frame.
        mZoomImageView.draw(new Canvas(bitmap));
        // Uses the same centring as ClipBorderView.onDraw; this matches because both views fill
        // this layout and share its size.
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        return Bitmap.createBitmap(bitmap, left, top, size, size);
    }

    /**
     * 裁剪框:中间的正方形是白色边框,框外半透明黑色
     */
    private class ClipBorderView extends View {
        private final Paint shadowPaint = new Paint();
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ClipBorderView(Context context) {
            super(context);
            shadowPaint.setColor(Color.parseColor("#AA000000"));
            shadowPaint.setStyle(Paint.Style.FILL);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int size = getClipSize();
            int left = (getWidth() - size) / 2;
            int top = (getHeight() - size) / 2;
            int right = left + size;
            int bottom = top + size;
            // Four bands cover the shadow: full-width strips above and below, then side strips
            // only between top and bottom, so no area is darkened twice.
            canvas.drawRect(0, 0, getWidth(), top, shadowPaint);
            canvas.drawRect(0, bottom, getWidth(), getHeight(), shadowPaint);
            canvas.drawRect(0, top, left, bottom, shadowPaint);
            canvas.drawRect(right, top, getWidth(), bottom, shadowPaint);
            canvas.drawRect(left, top, right, bottom, borderPaint);
        }
    }
}

/*
 * Shows a bitmap scaled to fit and centred inside the padding, under a crop frame in view
 * coordinates that is kept inside that image area. resetRects recomputes the image area and resets
 * the frame after a new bitmap, a rotation or a size change; a change of square mode runs only
 * resetCropRect. A touch near a corner resizes the frame around the opposite corner, and a touch
 * inside moves the whole frame. getCroppedImage maps the frame back to bitmap pixels through the
 * display scale. With the frame hidden, touches go to View and the whole bitmap is returned.
 */
package com.bririrel.jsx.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 图片裁剪/旋转:图片按比例居中显示,上面是可拖动四个角调整大小、拖动中间移动的裁剪框;
 * 隐藏裁剪框时(旋转模式) {@link #getCroppedImage()} 返回整张图片
 */
public class CropImageView extends View {

    /**
     * The four corner values say which corner is being dragged, and MOVE_ALL drags the whole
     * frame. CORNER_NONE means no drag is in progress, which onDraw also reads to decide on the
     * on-touch grid lines.
     */
    private static final int CORNER_NONE = -1;
    private static final int CORNER_LEFT_TOP = 0;
    private static final int CORNER_RIGHT_TOP = 1;
    private static final int CORNER_LEFT_BOTTOM = 2;
    private static final int CORNER_RIGHT_BOTTOM = 3;
    private static final int MOVE_ALL = 4;

    private Bitmap bitmap;
    /** 图片在控件中显示的区域 */
    private final RectF imageRect = new RectF();
    /** 裁剪框(控件坐标) */
    private final RectF cropRect = new RectF();

    private boolean isShowCutLines = true;
    private int guidelines = CropImageType.CROPIMAGE_GRID_ON_TOUCH;
    /** 是否固定为正方形 */
    private boolean fixedAspectRatio = false;
    private Bitmap cornerBitmap;

    private int touchTarget = CORNER_NONE;
    private float lastX, lastY;
    /**
     * Corner hit distance, smallest frame side and corner mark length, all fixed in pixels at
     * construction from dp values.
     */
    private final float touchRadius;
    private final float minCropSize;
    private final float cornerLength;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadowPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        minCropSize = 40 * density;
        cornerLength = 15 * density;
        shadowPaint.setColor(Color.parseColor("#B0000000"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#AAFFFFFF"));
        borderPaint.setStrokeWidth(2 * density);
        guidelinePaint.setStyle(Paint.Style.STROKE);
        guidelinePaint.setColor(Color.parseColor("#AAFFFFFF"));
        guidelinePaint.setStrokeWidth(density);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStrokeWidth(4 * density);
    }

    /** 设置要裁剪的图片,裁剪框恢复为整张图片 */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Before layout the width is zero, so the image area stays empty until onSizeChanged runs
        // resetRects again.
        resetRects();
        invalidate();
    }

    /**
     * 把图片顺时针旋转
     *
     * @param degrees 角度,如 {@link CropImageType#ROTATE_NINETY_DEGREES}
     */
    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Replaces the bitmap with a rotated copy, so successive calls add up. A 90 degree turn
        // makes a 400x300 bitmap 300x400, which is why the image area and frame are rebuilt.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        resetRects();
        invalidate();
    }

    /** 显示裁剪框 */
    public void showCutLines() {
        isShowCutLines = true;
        invalidate();
    }

    /** 隐藏裁剪框,此时裁剪结果为整张图片 */
    public void hiddenCutLines() {
        isShowCutLines = false;
        invalidate();
    }

    /** 裁剪框四个角上显示的图片 */
    public void setCropOverlayCornerBitmap(Bitmap bitmap) {
        this.cornerBitmap = bitmap;
        invalidate();
    }

    /**
     * 裁剪框里的九宫格线
     *
     * @param guidelines {@link CropImageType#CROPIMAGE_GRID_OFF} 不显示,
     *                   {@link CropImageType#CROPIMAGE_GRID_ON_TOUCH} 拖动时显示,
     *                   {@link CropImageType#CROPIMAGE_GRID_ON} 一直显示
     */
    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /** 是否固定裁剪框为正方形 */
    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        // Changing the mode drops the user's frame: it becomes the whole image, or the largest
        // centred square when the mode is fixed.
        resetCropRect();
        invalidate();
    }

    /**
     * 裁剪结果:显示裁剪框时为框内的图片,否则为整张(旋转后的)图片
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        // With the frame hidden (rotate-only use) the whole bitmap is returned. An empty image
        // area, before layout, also returns it instead of dividing by zero below.
        if (!isShowCutLines || imageRect.width() <= 0 || imageRect.height() <= 0) {
            return bitmap;
        }
        // One scale serves both axes because the image area keeps the bitmap's aspect ratio. A
        // 2000 px wide bitmap shown 500 px wide gives scale 4, so a frame starting 25 px right of
        // the image's left edge maps to x = 100.
        float scale = bitmap.getWidth() / imageRect.width();
        int x = Math.max(0, Math.round((cropRect.left - imageRect.left) * scale));
        int y = Math.max(0, Math.round((cropRect.top - imageRect.top) * scale));
        // Clamps so the region never runs past the bitmap when rounding pushes an edge over; a
        // size of zero or less falls back to the whole bitmap.
        int width = Math.min(bitmap.getWidth() - x, Math.round(cropRect.width() * scale));
        int height = Math.min(bitmap.getHeight() - y, Math.round(cropRect.height() * scale));
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetRects();
    }

    /** 计算图片显示的区域(按比例居中),裁剪框恢复 */
    private void resetRects() {
        imageRect.setEmpty();
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            // Fit-centre scaling inside the padding. A 1000x500 bitmap in an 800x800 area gives
            // scale min(0.8, 1.6) = 0.8, so it shows as 800x400 with top = 200.
            float availableW = getWidth() - getPaddingLeft() - getPaddingRight();
            float availableH = getHeight() - getPaddingTop() - getPaddingBottom();
            float scale = Math.min(availableW / bitmap.getWidth(), availableH / bitmap.getHeight());
            float w = bitmap.getWidth() * scale;
            float h = bitmap.getHeight() * scale;
            float left = getPaddingLeft() + (availableW - w) / 2;
            float top = getPaddingTop() + (availableH - h) / 2;
            imageRect.set(left, top, left + w, top + h);
        }
        resetCropRect();
    }

    private void resetCropRect() {
        cropRect.set(imageRect);
        if (fixedAspectRatio && !imageRect.isEmpty()) {
            // Square mode takes the image's shorter side, centred on the image. An 800x400 image
            // starting at x = 0 gives a 400x400 frame from x = 200 to 600.
            float size = Math.min(imageRect.width(), imageRect.height());
            cropRect.set(imageRect.centerX() - size / 2, imageRect.centerY() - size / 2,
                    imageRect.centerX() + size / 2, imageRect.centerY() + size / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until there is a bitmap and a layout has given a non-empty image area.
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
        if (!isShowCutLines) {
            return;
        }
        // 框外变暗
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadowPaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadowPaint);
        // Side strips stop at the frame's top and bottom so the areas above and below are not
        // darkened twice.
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadowPaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadowPaint);
        // 九宫格线
        if (guidelines == CropImageType.CROPIMAGE_GRID_ON
                || (guidelines == CropImageType.CROPIMAGE_GRID_ON_TOUCH && touchTarget != CORNER_NONE)) {
            // Two lines each way split the frame into thirds. In on-touch mode they show only
            // while touchTarget marks an active drag.
            float w = cropRect.width() / 3;
            float h = cropRect.height() / 3;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(cropRect.left + w * i, cropRect.top, cropRect.left + w * i, cropRect.bottom, guidelinePaint);
                canvas.drawLine(cropRect.left, cropRect.top + h * i, cropRect.right, cropRect.top + h * i, guidelinePaint);
            }
        }
        canvas.drawRect(cropRect, borderPaint);
        drawCorners(canvas);
    }

    private void drawCorners(Canvas canvas) {
        float[][] corners = {{cropRect.left, cropRect.top}, {cropRect.right, cropRect.top},
                {cropRect.left, cropRect.bottom}, {cropRect.right, cropRect.bottom}};
        // A corner bitmap, when set, replaces the drawn marks and is centred on each corner point.
        if (cornerBitmap != null) {
            for (float[] corner : corners) {
                canvas.drawBitmap(cornerBitmap, corner[0] - cornerBitmap.getWidth() / 2f,
                        corner[1] - cornerBitmap.getHeight() / 2f, bitmapPaint);
            }
            return;
        }
        // Each corner gets two strokes of cornerLength that run inward along the frame's edges
        // from the corner.
        float l = cropRect.left, t = cropRect.top, r = cropRect.right, b = cropRect.bottom;
        canvas.drawLine(l, t, l + cornerLength, t, cornerPaint);
        canvas.drawLine(l, t, l, t + cornerLength, cornerPaint);
        canvas.drawLine(r, t, r - cornerLength, t, cornerPaint);
        canvas.drawLine(r, t, r, t + cornerLength, cornerPaint);
        canvas.drawLine(l, b, l + cornerLength, b, cornerPaint);
        canvas.drawLine(l, b, l, b - cornerLength, cornerPaint);
        canvas.drawLine(r, b, r - cornerLength, b, cornerPaint);
        canvas.drawLine(r, b, r, b - cornerLength, cornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With the frame hidden, no bitmap or no layout yet, touches go to the default View
        // handling.
        if (!isShowCutLines || bitmap == null || imageRect.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchTarget = findTouchTarget(x, y);
                lastX = x;
                lastY = y;
                if (touchTarget == CORNER_NONE) {
                    // Returning false for a press outside the frame leaves the gesture to the
                    // parent; this view then gets no more events from it.
                    return false;
                }
                if (getParent() != null) {
                    // Stops scrolling parents from taking over once the frame is grabbed; this is
                    // released again on up or cancel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchTarget == MOVE_ALL) {
                    // Moves by the step since the last event, not since the press, so lastX and
                    // lastY must be updated after each move.
                    moveCrop(x - lastX, y - lastY);
                } else if (touchTarget != CORNER_NONE) {
                    // Resizing uses the absolute finger position, because the dragged corner
                    // follows the finger.
                    resizeCrop(touchTarget, x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchTarget = CORNER_NONE;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private int findTouchTarget(float x, float y) {
        // Corners are checked before the inside, so a press near a corner resizes rather than
        // moves. When a small frame makes the corner squares overlap, the first match in this
        // order wins.
        if (isNear(x, y, cropRect.left, cropRect.top)) return CORNER_LEFT_TOP;
        if (isNear(x, y, cropRect.right, cropRect.top)) return CORNER_RIGHT_TOP;
        if (isNear(x, y, cropRect.left, cropRect.bottom)) return CORNER_LEFT_BOTTOM;
        if (isNear(x, y, cropRect.right, cropRect.bottom)) return CORNER_RIGHT_BOTTOM;
        if (cropRect.contains(x, y)) return MOVE_ALL;
        return CORNER_NONE;
    }

    private boolean isNear(float x, float y, float px, float py) {
        // This is a square test, not a circle: both axis distances must be within touchRadius.
        return Math.abs(x - px) <= touchRadius && Math.abs(y - py) <= touchRadius;
    }

    /** 整体移动裁剪框,不超出图片 */
    private void moveCrop(float dx, float dy) {
        // Clamps the step so no edge passes the image. With the frame 10 px from the image's right
        // edge, a step of dx = 30 becomes 10.
        dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
        dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
        cropRect.offset(dx, dy);
    }

    /** 拖动一个角调整大小,对角固定 */
    private void resizeCrop(int corner, float x, float y) {
        boolean isLeft = corner == CORNER_LEFT_TOP || corner == CORNER_LEFT_BOTTOM;
        boolean isTop = corner == CORNER_LEFT_TOP || corner == CORNER_RIGHT_TOP;
        // 固定的对角
        float fixX = isLeft ? cropRect.right : cropRect.left;
        float fixY = isTop ? cropRect.bottom : cropRect.top;
        // 拖动的角不超出图片,且不小于最小尺寸
        x = Math.max(imageRect.left, Math.min(imageRect.right, x));
        y = Math.max(imageRect.top, Math.min(imageRect.bottom, y));
        // The side is the distance to the fixed corner, but at least minCropSize. abs lets the
        // finger cross the fixed corner without a negative size, and the frame still grows on the
        // original side.
        float w = Math.max(minCropSize, Math.abs(fixX - x));
        float h = Math.max(minCropSize, Math.abs(fixY - y));
        // 最大不超出图片
        w = Math.min(w, isLeft ? fixX - imageRect.left : imageRect.right - fixX);
        h = Math.min(h, isTop ? fixY - imageRect.top : imageRect.bottom - fixY);
        if (fixedAspectRatio) {
            // Square mode takes the smaller side, so the square still fits the image limits
            // already applied to each side.
            float size = Math.min(w, h);
            w = size;
            h = size;
        }
        // Builds the frame outward from the fixed corner. Dragging the left-top corner of a frame
        // whose right-bottom is (400, 300) to (100, 120) gives w = 300, h = 180 and the frame
        // (100, 120, 400, 300).
        cropRect.set(isLeft ? fixX - w : fixX, isTop ? fixY - h : fixY,
                isLeft ? fixX : fixX + w, isTop ? fixY : fixY + h);
    }
}

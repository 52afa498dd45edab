/*
 * Draws a horizontally scrollable video-editing timeline on a SurfaceView and turns touches into
 * scrolling, seeking, pinch zoom, clip dragging and clip trimming. The timeline has a seek strip
 * with a draggable thumb, a time scale, tiled video thumbnails, a row of music clips and stacked
 * subtitle rows. Every x position is a screen pixel derived from two shared values,
 * pixScaleSpanceW (pixels per tick) and scale2Sec (seconds per tick), through getSec2Distance and
 * getDistance2Sec. mainRectF marks the whole video's span and moves with every scroll, while
 * seekBarRectF moves only when the seek strip or thumb is touched or a trim ends. Handlers only
 * change rectangles and post UPDATA_VIEW to MyHandler, which repaints the surface in refreshView;
 * MP3 to PCM decoding runs on a pool thread and reports back through the same handler.
 */
package com.bririrel.jsx.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.vedio.domian.MixEditDomain;
import cn.com.zalrifen.vedio.domian.MixEditList;
import cn.com.zalrifen.vedio.domian.MixEditMusicDomain;
import cn.com.zalrifen.vedio.domian.MixEditTextDomain;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.DrawMixBitmap;
import com.bririrel.jsx.domain.MainRectf;
import com.bririrel.jsx.interfaces.OnGetMp32PcmErrorListener;
import com.bririrel.jsx.interfaces.OnScrollVideoThumbValueChangeListener;
import com.bririrel.jsx.tools.Tools;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyScrollVideoThumbView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Span of the whole video in screen pixels. It starts at the seek line's x and its left edge
     * moves with every scroll, so video time t sits at getLeft() plus getSec2Distance(t).
     */
    private MainRectf mainRectF;      //完成的矩形

    /**
     * Video length in seconds, 100 until setDurTime replaces it; the tick count and the width of
     * mainRectF are derived from it.
     */
    private int durTime = 100;  //视频总时长

    /**
     * In practice this is the pixel gap between two neighbouring ticks, each tick covering
     * scale2Sec seconds: with 90 px per tick and 5 s per tick, a 100-second video spans 20 ticks,
     * or 1800 px.
     */
    private int pixScaleSpanceW = 0;    //刻度1秒占多少像素>>>>>结合上一个属性就可以得到视频总共占多少像素
    /**
     * Zoom bounds for the tick gap: the minimum is the starting 30dp, the maximum twice that, and
     * each pinch step changes the gap by 1dp.
     */
    private int MAX_PIXSCALESPANCEW = 0;
    private int ONE_STEP_PIXSCALESPANCEW = 0;
    private int MIN_SCALESPANCEW = 0;

    private int pixScaleH = 0;  //刻度条短线的高度
    private int pixScaleHH = 0;     //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>长线高度

    private int pixStartDrawBitmapH = 0;//显示在屏幕上的视频缩略图的起始点高度 >>>>>>>>>>>>>一下同理
    private int pixTotalDrawBitmapH = 0;

    private int pixStartDrawMusicH = 0;
    private int pixTotalDrawMusicH = 0;

    private int pixStartDrawTextH = 0;
    private int pixTotalDrawTextH = 0;

    private int pixStartDrawSeekH = 0;
    private int pixTotalDrawSeekH = 0;

    private int pixSpaceItem = 0;       //不同元素之前的间隔

    private int pixStartDrawScaleH = 0;
    private int pixTotalDrawScaleH = 0;


    private final int TEXTSIZE_SCALE = 10;//刻度文字的大小

    private static final int UPDATA_VIEW = 1;
    private static final int GET_PCM_START = 2;
    private static final int GET_PCM_COMPLETE = 3;
    private static final int GET_PCM_ERROR = 4;

    /**
     * Range of seconds per tick allowed during pinch zoom; initScaleSec lowers the upper bound for
     * shorter videos.
     */
    private float SCALE2SEC_MIN = 1;
    private float SCALE2SEC_MAX = 10;
    private final float SCALE2SEC_ONE_STEP = 0.5f;

    /**
     * Math.round returns an int here, so the division truncates: (1 + 10) / 2 gives 5, not 5.5.
     */
    private float scale2Sec = Math.round((SCALE2SEC_MIN + SCALE2SEC_MAX)) / (2);     //刻度对应的时间(例如：一个刻度对应2秒）
    /**
     * Working value that a pinch changes and that drawing reads; scale2Sec, which the pixel and
     * second conversions use, only takes it over in onScaleEnd.
     */
    private float scale2SecTmp;

    /**
     * Initial left edge of the seek thumb, 100dp, set in initConstVaulse.
     */
    private float curSeekBarStartW = 0;    //seek初始位置
    private float curSeekBarStartH = 0;    //seek起始时候高度

    /**
     * Holds every music and subtitle item; changeIndex sorts and renumbers its music list in
     * place.
     */
    private MixEditList editMusicList = new MixEditList();    //所有音频

    private OnTimeRangeChangeListener onTimeRangeChangeListener;
    private Paint mScalePaint;
    private Paint hLPaint;

    private final int DOUBLE_CLICK_TIMESPACE = 300;  //双击事件的时间间隔
    private final int LONG_CLICK_TIMESPACE = 1000;  //长按事件的时间间隔
    private OnScrollVideoThumbValueChangeListener onScrollVideoThumbValueChangeListener;

    /**
     * True only between surfaceCreated and surfaceDestroyed; refreshView draws nothing while it is
     * false.
     */
    private boolean isCanDraw;
    /**
     * Screen-sized rectangle that drawBitmap uses to skip thumbnail tiles lying wholly off screen.
     */
    private RectF screenRectF;         //屏幕显示的矩形

    /**
     * Seconds of video that the single-bitmap case of drawBitmap treats as one tile's span.
     */
    private int ONEBITMAPWIDTH2SEC = 4;
    /**
     * Width of one drawn thumbnail tile after scaling by m, set in initAll.
     */
    float bitmapRealW;

    private int screenW = 0;

    private Context context;

    private SurfaceHolder mHolder;

    /**
     * The seek thumb's rectangle. Its horizontal centre is the seek line, the x whose time
     * curSeekSec and getCurSeek report.
     */
    private RectF seekBarRectF;

    /**
     * Touch area of the whole seek strip, from the top of the view down to the bottom of the
     * strip; it stays null until the window first gains focus.
     */
    private RectF allSeekBarRectF;

    private Bitmap bitmap_seek;

    private int seekBarBitmapWidth;

    private ScaleGestureDetector scaleGestureDetector;

    private int color_blue;
    private int color_bg;
    private int color_music;
    private int color_music_bg;

    /**
     * Receives MP3 import progress from MyHandler: what 0 with a text when decoding starts, 1 when
     * it ends, and 2 with a text on failure.
     */
    Handler parentHandler;

    /**
     * The context is cast to Activity to read the screen size, so this view can only be inflated
     * inside an Activity.
     */
    public MyScrollVideoThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        scale2SecTmp = scale2Sec;
        mHolder = getHolder();
        mHolder.addCallback(this);

        screenW = UtilsPic.getScreenWAH((Activity) context)[0];
        initAll(false);
    }


    /**
     * Scales raw thumbnails to the thumbnail row height; initAll sets its factor.
     */
    Matrix m = new Matrix();
    public void setOnGetMp32PcmErrorListener(OnGetMp32PcmErrorListener onGetMp32PcmErrorListener) {
        this.onGetMp32PcmErrorListener = onGetMp32PcmErrorListener;
    }

    /**
     * 初始化所有数据
     */
    private void initAll(boolean isNotify) {
        // The order matters: heights come first, the seek bitmap is then scaled from the seek
        // strip height, and positions are stacked from the bitmap's height; the dashed paint reads
        // color_blue, so colours come before it.
        initConstVaulse(context);
        initItemTotalH();
        initSeekBitmap();
        initStartLocaH();
        initColors();
        initPaint2Hidden_Line();
        initPaintDefault();
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureListener());
        // The ratio maps raw thumbnail height to row height. Applying the same ratio to the raw
        // width gives bitmapRealW, the on-screen width of one tile.
        float scaleRatio =  ((float) pixTotalDrawBitmapH / (float) Tools.LOCAVIDEOTHUMHEIGHT);
        //calculate the real width of scale thumb bitmap
        bitmapRealW = Tools.LOCAVIDEOTHUMWIDTH * scaleRatio;
        m.setScale(scaleRatio, scaleRatio);

        // Only setDurTime passes true, so the listener hears initComplete after a new duration and
        // not during construction.
        if (onScrollVideoThumbValueChangeListener != null && isNotify){
            onScrollVideoThumbValueChangeListener.initComplete();
        }
    }


    private void initPaintDefault() {
        mScalePaint = new Paint();
        mScalePaint.setColor(Color.BLACK);
    }

    /**
     * init seek bitmap
     */
    private void initSeekBitmap() {
        //original bitmap
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.myscroll_seek);
        // The thumb is scaled uniformly so its height is four times the seek strip height: a 22 px
        // strip gives an 88 px thumb, and the width keeps the source aspect ratio.
        int bitmapH = bitmap.getHeight();
        int bitmapW = bitmap.getWidth();

        //scale indicator
        float scale = ((float)(pixTotalDrawSeekH * 4) / (float) bitmapH);
        //load scale matrix
        Matrix matrix = new Matrix();
        matrix.setScale(scale,scale);
        //create scaled bitmap
        bitmap_seek = Bitmap.createBitmap(bitmap,0,0,bitmapW,bitmapH,matrix,true);


        // These sizes size seekBarRectF and give the half-width offsets used wherever the seek
        // line's x is derived from the thumb's left edge.
        seekBarBitmapHeight = bitmap_seek.getHeight();
        seekBarBitmapWidth = this.bitmap_seek.getWidth();
    }

    private void initColors() {
        Resources resources = context.getResources();
        color_blue = resources.getColor(R.color.myscroll_blue);
        color_bg = resources.getColor(R.color.myscroll_main_bg);
        color_music = resources.getColor(R.color.myscroll_music);
        color_music_bg = resources.getColor(R.color.myscroll_music_bg);
    }

    /**
     * get current time according to current scarle value
     * @return
     */
    public float curSeekSec(){
        // Seconds from the video start to the seek line, from the pixel distance. With the video
        // left edge at -200, thumb left at 100 and thumb width 40, the distance is -320 px; at 90
        // px and 5 s per tick that is 320 / 90 * 5, about 17.8 s after abs.
        return Math.abs((mainRectF.getLeft() - seekBarRectF.left - seekBarBitmapWidth / 2) / pixScaleSpanceW * scale2Sec);
    }
    /**
     * 初始化常量
     *
     * @param context
     */
    private void initConstVaulse(Context context) {
        // 30dp at density 3 gives 90 px per tick; the zoom limits below are set relative to this
        // starting value.
        pixScaleSpanceW = UtilsPic.Dp2Px(context, 30);     //默认：一秒占30Dp
        MIN_SCALESPANCEW = pixScaleSpanceW;
        MAX_PIXSCALESPANCEW = pixScaleSpanceW * 2;
        ONE_STEP_PIXSCALESPANCEW = UtilsPic.Dp2Px(context, 1);
        pixScaleH = UtilsPic.Dp2Px(context, 10);
        // The static spaceH keeps 10dp for stacking subtitle rows, while pixSpaceItem is
        // overwritten on the next line and ends at 20dp.
        pixSpaceItem = MixEditTextDomain.spaceH = UtilsPic.Dp2Px(context, 10);
        pixSpaceItem = UtilsPic.Dp2Px(context, 20);
        pixScaleHH = UtilsPic.Dp2Px(context, 15);

        this.curSeekBarStartW = UtilsPic.Dp2Px(context, 100);       //curSeekBar最初始位置
        int[] ints = UtilsPic.getScreenWAH((Activity) context);
        screenRectF = new RectF(0, 0, ints[0], ints[1]);
    }

    private int seekBarBitmapHeight;

    private void initStartLocaH() {
        // Rows are stacked top to bottom, each after the previous one plus pixSpaceItem. At
        // density 3 (seek strip 22, scale 30, rows 135, gap 60): seek 30, scale 112, thumbnails
        // 202, music 397, subtitles 592.
        pixStartDrawSeekH = pixScaleH;
        pixStartDrawScaleH = pixStartDrawSeekH + pixTotalDrawSeekH + pixSpaceItem;
        pixStartDrawBitmapH = pixStartDrawScaleH + pixTotalDrawScaleH + pixSpaceItem;
        pixStartDrawMusicH = pixStartDrawBitmapH + pixTotalDrawBitmapH + pixSpaceItem;
        pixStartDrawTextH = pixStartDrawMusicH + pixTotalDrawMusicH + pixSpaceItem;
        MixEditTextDomain.startDrawH = pixStartDrawTextH;

        //offset seek startH to draw in middle
        curSeekBarStartH = pixStartDrawSeekH - (seekBarBitmapHeight / 2 - pixTotalDrawSeekH / 2);
        seekBarRectF = new RectF(curSeekBarStartW, this.curSeekBarStartH, seekBarBitmapHeight + curSeekBarStartW, curSeekBarStartH + seekBarBitmapHeight);
        // The video span starts under the seek line, so the seek line shows time zero right after
        // layout. Its width is the tick count times the tick gap.
        mainRectF = new MainRectf(new RectF(seekBarRectF.centerX(),pixStartDrawBitmapH,seekBarRectF.centerX() + ((float)durTime / scale2Sec) * pixScaleSpanceW,pixStartDrawBitmapH + pixTotalDrawBitmapH));
        ELog.i("initStartLocaH" ,"pixStartDrawSeekH=" + pixStartDrawSeekH + ",pixStartDrawScaleH=" + pixStartDrawScaleH + ",pixStartDrawBitmapH=" + pixStartDrawBitmapH + ",pixStartDrawMusicH=" + pixStartDrawMusicH);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // getWidth is only known after layout, so the seek strip's touch area is built here
        // instead of during construction, and it is rebuilt on every focus change.
        allSeekBarRectF = new RectF(0,0,getWidth(),pixStartDrawSeekH + pixTotalDrawSeekH);
    }

    /**
     * 根据刻度对应的时间scale2Sec重置drawBitmap的矩形区域
     */
    private void scale2SecChanged() {
        // Keeps the current left edge so the video start stays in place during a pinch and only
        // the width follows scale2SecTmp; music rectangles are rebuilt from that same edge.
        float left = mainRectF.getLeft();
        mainRectF = new MainRectf(new RectF(left,pixStartDrawBitmapH,left + durTime / scale2SecTmp * pixScaleSpanceW,pixStartDrawBitmapH + pixTotalDrawBitmapH));
        editMusicList.initAllRectf(mainRectF.getLeft(), scale2SecTmp, pixScaleSpanceW, pixStartDrawMusicH, pixStartDrawMusicH + pixTotalDrawMusicH,seekBarBitmapWidth,seekBarBitmapHeight);
    }


    /**
     * 初始化每个元素的高度
     */
    private void initItemTotalH() {
        // The seek strip is half a long tick tall and the thumbnail, music and subtitle rows are
        // three long ticks tall; the subtitle height is also stored statically so addNewText and
        // measureHeight can stack rows.
        pixTotalDrawSeekH = pixScaleHH / 2;
        pixTotalDrawScaleH = pixScaleH;
        pixTotalDrawBitmapH = pixTotalDrawMusicH = pixTotalDrawTextH = pixScaleHH * 3;
        MixEditTextDomain.totalDrawH = pixScaleHH * 3;
        ELog.i("initStartLocaH" ,"pixTotalDrawSeekH=" + pixTotalDrawSeekH + ",pixTotalDrawScaleH=" + pixTotalDrawScaleH + ",pixTotalDrawBitmapH=" + pixTotalDrawBitmapH + ",pixTotalDrawMusicH=" + pixTotalDrawMusicH);
    }


    private Rect getTextRect(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }

    /**
     * 画视频 缩略图背景图
     *
     * @param canvas
     */
    private void drawBitmapBackGround(Canvas canvas) {
        // Paints a full-width band behind the thumbnail row before the tiles are drawn over it.
        mScalePaint.setColor(color_music_bg);
        canvas.drawRect(0, pixStartDrawBitmapH, getWidth(), pixStartDrawBitmapH + Tools.LOCAVIDEOTHUMHEIGHT, mScalePaint);
    }

    /**
     * 画音频 缩略图背景图
     *
     * @param canvas
     */
    private void drawMusicBackGround(Canvas canvas) {
        // Paints a full-width band behind the music row; clip boxes are drawn over it.
        mScalePaint.setColor(color_music_bg);
        canvas.drawRect(0, pixStartDrawMusicH, getWidth(), pixStartDrawMusicH + pixTotalDrawMusicH, mScalePaint);
    }

    /**
     * 画字幕 缩略图背景图
     *
     * @param canvas
     */
    private void drawTextBackGround(Canvas canvas, MixEditTextDomain editTextDomain) {
        // Each subtitle item owns its own row, so the band uses that item's top and bottom.
        mScalePaint.setColor(color_music_bg);
        canvas.drawRect(0, editTextDomain.getStartDrawH(), getWidth(), editTextDomain.getEndDrawH(), mScalePaint);
    }


    /**
     * 画刻度
     *
     * @param canvas
     */
    private void drawScale(Canvas canvas) {
        // Ticks grow upward from the bottom edge of the scale row, which is why each end y is the
        // start minus a tick length.
        mScalePaint.setColor(Color.WHITE);
        mScalePaint.setTextSize(UtilsPic.Dp2Px(context, 10));
        mScalePaint.setStrokeWidth(3);
        int pixStartDrawScaleH = this.pixStartDrawScaleH + pixTotalDrawScaleH;
        int pixEndDrawScaleH;


        float x;
        // One tick per scale2SecTmp seconds, offset from the video's current left edge, so the
        // scale scrolls and zooms with the thumbnails.
        for (int i = 0; i < durTime / scale2SecTmp; i++) {
            x = mainRectF.getLeft() + i * pixScaleSpanceW;       //当前进度
            if (!isCanDraw(x)) continue;
            // A tick is long when its time is a multiple of 5 s: at 1.5 s per tick, tick 10 is 15
            // s and becomes long and labelled 00:15, while tick 3 is 4.5 s and stays short.
            pixEndDrawScaleH = pixStartDrawScaleH + (scale2SecTmp * i % 5 == 0 ? -pixScaleHH : -pixScaleH);
            canvas.drawLine(x, pixStartDrawScaleH, x, pixEndDrawScaleH, mScalePaint);
            if (scale2SecTmp * i % 5 == 0) {
                String scaleM = getSec2Str((int) (scale2SecTmp * i));
                Rect textRect = getTextRect(scaleM, mScalePaint);
                // Centres the label horizontally on the tick and places it just above the long
                // tick's top.
                canvas.drawText(scaleM, x - textRect.right / 2,
                        pixStartDrawScaleH + (-pixScaleHH) - textRect.bottom / 2,
                        mScalePaint);
            }
        }
    }



    private boolean isCanDraw(float x){
        // Positions outside 0..screenW, both ends included, are skipped so off-screen ticks cost
        // nothing.
        if (x < 0 || x > screenW){
            return false;
        }
        return true;
    }

    /**
     * 秒转成字符串（MM:ss）
     *
     * @param second
     * @return
     */
    private String getSec2Str(int second) {
        // Splits into minutes and remaining seconds and pads each to two digits: 125 gives 02:05,
        // while 6000 gives 100:00, because minutes are not capped.
        int minutesInt = second / 60;
        int secondInt = second - minutesInt * 60;
        StringBuilder sb = new StringBuilder();
        if (minutesInt < 10) {
            sb.append("0").append(minutesInt);
        } else {
            sb.append(minutesInt);
        }
        sb.append(":");
        if (secondInt < 10) {
            sb.append("0").append(secondInt);
        } else {
            sb.append(secondInt);
        }
        return sb.toString();
    }


    /**
     * seek bar 往右的方向表示刻度往左；seek往左的方向表示刻度往右
     *
     * @param canvas
     */
    private void drawSeekBar(Canvas canvas) {
        // The strip is blue from the left edge up to the seek line and white after it, and the
        // thumb is drawn over their boundary.
        mScalePaint.setColor(color_blue);
        float width =  seekBarRectF.left + seekBarBitmapWidth / 2;
        canvas.drawRect(0, pixStartDrawSeekH, width, pixStartDrawSeekH + pixTotalDrawSeekH, mScalePaint);
        mScalePaint.setColor(Color.WHITE);
        canvas.drawRect(seekBarBitmapWidth / 2 + seekBarRectF.left, pixStartDrawSeekH, getWidth(), pixStartDrawSeekH + pixTotalDrawSeekH, mScalePaint);
        canvas.drawBitmap(bitmap_seek,seekBarRectF.left,curSeekBarStartH,mScalePaint);

        // A dashed line drops from the bottom of the thumb to the bottom of the view, crossing
        // every row beneath it.
        Path path = new Path();
        path.moveTo(seekBarRectF.left + seekBarBitmapWidth / 2,curSeekBarStartH + seekBarBitmapHeight);
        path.lineTo(seekBarRectF.left + seekBarBitmapWidth / 2,getHeight());

        canvas.drawPath(path, hLPaint);
    }

    private void initPaint2Hidden_Line() {
        // Stroke paint for the dashed seek line; it reads color_blue, so initColors must run
        // first.
        hLPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hLPaint.setStyle(Paint.Style.STROKE);
        hLPaint.setColor(color_blue);
        hLPaint.setStrokeWidth(4);
        // Dash pattern of 1 px on, 2 off, 4 on, 8 off, repeated, with a phase of 1 px.
        DashPathEffect effect = new DashPathEffect(new float[]{1, 2, 4, 8}, 1);
        hLPaint.setPathEffect(effect);
    }

    /**
     * 画音频
     *
     * @param canvas
     * @param mixEditDomain
     */
    private void drawMusic(Canvas canvas, MixEditDomain mixEditDomain) {
        // Also used for subtitle items, so it relies only on the MixEditDomain methods.
        if (mixEditDomain == null) {
            return;
        }
        boolean isSelect = mixEditDomain.isSelect();
        mScalePaint.setAlpha(mixEditDomain.isMove() ? 100 : 255);


        //get mixEditDomain2's left position
        RectF rectF2 = mixEditDomain.getCurRectf(seekBarBitmapWidth, mixEditDomain.isMove());
        // Only the filled box is clipped to 0..screenW; the title and handles use the unclipped
        // positions.
        if (rectF2 == null) return;
        mScalePaint.setColor(color_music);
        //画背景框
        canvas.drawRect(new RectF(rectF2.left > 0 ? rectF2.left : 0, rectF2.top, rectF2.right < screenW ? rectF2.right : screenW, rectF2.bottom), mScalePaint);
        //画背景字体
        String title = mixEditDomain.getName();
        mScalePaint.setColor(Color.WHITE);
        canvas.drawText(title, rectF2.left, rectF2.centerY(), mScalePaint);

        // Selected items show their two trim handles: a black line through each handle's centre
        // and the seek bitmap drawn at the handle's top-left corner.
        if (isSelect) {
            //画可拖动矩形
            RectF leftBounds = mixEditDomain.getLeftBounds();
            RectF musicRightBounds = mixEditDomain.getMusicRightBounds();
            mScalePaint.setColor(Color.BLACK);
            canvas.drawLine(leftBounds.centerX(),leftBounds.top,leftBounds.centerX(),leftBounds.bottom,mScalePaint);
            canvas.drawLine(musicRightBounds.centerX(),musicRightBounds.top,musicRightBounds.centerX(),musicRightBounds.bottom,mScalePaint);

            canvas.drawBitmap(bitmap_seek,leftBounds.left ,leftBounds.top, mScalePaint);
            canvas.drawBitmap(bitmap_seek,musicRightBounds.left,musicRightBounds.top, mScalePaint);
        }

        // Every item also gets a blue outline of its begin rectangle, whether or not it is
        // selected.
        drawBounds(canvas, mixEditDomain.getBeginRectF());

    }

    private void drawBounds(Canvas canvas, RectF rectF){
        // Draws the four edges as separate lines in blue, leaving the interior untouched.
        if (rectF == null) {
            return;
        }
        mScalePaint.setColor(Color.BLUE);
        canvas.drawLine(rectF.left,rectF.top,rectF.left,rectF.bottom,mScalePaint);
        canvas.drawLine(rectF.right,rectF.top,rectF.right,rectF.bottom,mScalePaint);
        canvas.drawLine(rectF.left,rectF.top,rectF.right,rectF.top,mScalePaint);
        canvas.drawLine(rectF.left,rectF.bottom,rectF.right,rectF.bottom,mScalePaint);
    }


    /**
     * Thumbnails with their fixed times. setBitmaps replaces them and drawBitmap reads them, both
     * while holding this list's monitor.
     */
    ArrayList<DrawMixBitmap> bitmaps = new ArrayList<>();

    /**
     * draw scrolling thumb to scroll view
     * @param canvas
     */
    private void drawBitmap(Canvas canvas){
        // Width per tile in the single case: 4 s at 5 s per tick and 90 px per tick gives 4 / 5 *
        // 90 = 72 px.
        if (bitmaps == null || bitmaps.size() <= 0){
            return;
        }
        int samplecount = ONEBITMAPWIDTH2SEC;

        //check every bitmap of scale thumb
        float drawBitmapWidth = samplecount / scale2SecTmp * pixScaleSpanceW;
        // The first bitmap's size is used for every tile; a non-positive size stops drawing.
        int width  = bitmaps.get(0).getBitmap().getWidth();
        int height  = bitmaps.get(0).getBitmap().getHeight();
        if (height <= 0 || width <=0){
            return;
        }

        // A single bitmap is drawn once at the video's left edge.
        if (bitmaps.size() == 1){
            Bitmap bitmap = null;

            // If the 4-second span is at least as wide as the raw bitmap, the whole bitmap is
            // scaled by m; otherwise it is cut to the span's width with no scaling.
            if (drawBitmapWidth / width >= 1) {
                // load scale ratio matrix
                bitmap = Bitmap.createBitmap(bitmaps.get(0).getBitmap(), 0, 0, width, height, m, true);
            } else {
                bitmap = Bitmap.createBitmap(bitmaps.get(0).getBitmap(), 0, 0, (int) drawBitmapWidth, height);
            }
            canvas.drawBitmap(bitmap, mainRectF.getLeft(), pixStartDrawBitmapH, mScalePaint);
        } else {
            float startW = 0;
            // Each entry fills the span from its own fix time to the next entry's, so the last
            // entry only marks where the previous span ends.
            for (int i = 0; i < bitmaps.size()- 1; i++) {
                startW = getSec2Distance(bitmaps.get(i).getFixTime());

                float endW = getSec2Distance(bitmaps.get(i + 1).getFixTime());

                Bitmap orgBitmap = bitmaps.get(i).getBitmap();

                //every thumb is cut with the size of the first one
                Bitmap bitmap = Bitmap.createBitmap(orgBitmap, 0, 0, width <= 0 ? 160 : width, height <= 0 ? 90 : height, m, true);
                float dif = endW - startW;
                //calculate the number of bitmap that can draw between these two vertical lines in scream
                int times = (int) Math.ceil(dif / bitmapRealW);

                for (int j = 0; j < times; j++) {

                    // Tiles are laid from the span start in bitmapRealW steps, in screen
                    // coordinates, and tiles lying wholly outside the screen rectangle are
                    // skipped.
                    float currentbitmapStartW = mainRectF.getLeft() + startW + j * bitmapRealW;

                    //hide the bitmap that out of sreen
                    if ( (screenRectF.left > currentbitmapStartW + bitmapRealW)
                            || (screenRectF.right < currentbitmapStartW)
                            || (currentbitmapStartW > screenRectF.right)
                            || (currentbitmapStartW + bitmapRealW < screenRectF.left) ){
                        continue;
                    }
                    // The tile under the seek line is remembered so dragView can pass it to the
                    // listener as a preview.
                    if (seekBarRectF.centerX() > currentbitmapStartW && seekBarRectF.centerX() <  currentbitmapStartW + bitmapRealW){
                        curSeekBitmap = bitmap;
                    }
                    canvas.drawBitmap(bitmap, currentbitmapStartW, pixStartDrawBitmapH, mScalePaint);
               }
            }
        }

    }
    private Bitmap curSeekBitmap = null;

    /**
     * Last touch x shared by all handlers; move handlers add the change since the previous event
     * and then overwrite it with the current x.
     */
    private float mStartTouchX;

    /**
     * 音频拖动
     */
    private float mStartTouchY = 0;
    private float mLastMove;
    private float mStartMoveX = 0;
    /**
     * Created with the thread that constructs the view, so refreshView and getPcmComplete run on
     * that thread.
     */
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Time of the previous tap release inside an item's begin rectangle, used to detect a double
     * tap.
     */
    private long clickTime = 0;
    /**
     * Armed on DOWN over an item; after LONG_CLICK_TIMESPACE it puts the item into move mode.
     */
    private LongPressRunable longPressRunable = new LongPressRunable();

    /**
     * 拖动实现之一
     * @param mixEditDomain
     */
    private boolean onTouchItemMove(MotionEvent event, MixEditDomain mixEditDomain) {
        // Each call first cancels the pending long press and only DOWN re-arms it, so an item
        // enters move mode only if no further event reaches this method for one second; when
        // nothing is selected, small jitter is filtered earlier by isUpAndDown.
        boolean isMusic = mixEditDomain instanceof MixEditMusicDomain;
        removeCallbacks(longPressRunable);
        // A selected item records that the gesture is a body drag, so onTouchEvent keeps routing
        // its MOVE and UP events here.
        if (mixEditDomain.isSelect()) {
            mixEditDomain.setOnTouchLoca(MixEditDomain.OnTouchLoca.MOVE);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mixEditDomain.isMove()) {
                    // Moves by the change since the previous event, so the item follows the finger
                    // without accumulating error from the DOWN point.
                    float mMove = event.getX() - mStartTouchX;
                    mLastMove = mMove;
                    modAllMusicRectf(mixEditDomain, mLastMove);
                    mStartTouchX = event.getX();
                    EMessage.obtain(mHandler, UPDATA_VIEW);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                mStartTouchX = event.getX();
                mStartMoveX = mStartTouchX;
                longPressRunable.setEditDomain(mixEditDomain);
                postDelayed(longPressRunable, LONG_CLICK_TIMESPACE);
                break;
            case MotionEvent.ACTION_UP:
                if (mixEditDomain.isMove()) {
                    // The total drag since DOWN picks the direction that touchOtherMusicRectf4
                    // uses to push neighbours aside: a drag from x 400 to 250 stores -150 and
                    // marks LEFT.
                    float getAction_UP_val = event.getX() - mStartMoveX;
                    mixEditDomain.setHadTotalMove(getAction_UP_val);
                    if (getAction_UP_val == 0) {
                        mixEditDomain.setMoveDirection(MixEditDomain.MoveDirection.NONE);
                    } else if (getAction_UP_val < 0) {
                        mixEditDomain.setMoveDirection(MixEditDomain.MoveDirection.LEFT);
                    } else {
                        mixEditDomain.setMoveDirection(MixEditDomain.MoveDirection.RIGHT);
                    }
                    mixEditDomain.setMove(false);
                }


                // Neighbour correction runs only for music; subtitle items are not pushed aside.
                if (isMusic) {
                    touchOtherMusicRectf4((MixEditMusicDomain) mixEditDomain);
                }


                // Two releases inside the begin rectangle less than 300 ms apart toggle selection,
                // and selecting one item clears the others.
                if (mixEditDomain.getBeginRectF().contains(event.getX(), event.getY())) {     //双击，移除或者添加sep图标
                    long curTime = System.currentTimeMillis();
                    if (curTime - clickTime < DOUBLE_CLICK_TIMESPACE) {
                        mixEditDomain.setSelect(!mixEditDomain.isSelect());
                        editMusicList.resetOtherSelect(mixEditDomain);
                        //计算出能移动的最少的距离，当在最左可最右暂时的时候
                        if (mixEditDomain.isSelect()) {
                            // Shifts everything so the left handle's centre lands under the seek
                            // line: if the handle sits 40 px right of the line, every rectangle
                            // moves by -40 px.
                            float correctDistance = seekBarRectF.left + seekBarBitmapWidth / 2 - mixEditDomain.getLeftBounds().centerX();
                            moveAllRectf(correctDistance);      //将音频和字幕移到视频的配置
                        }

                        if (onScrollVideoThumbValueChangeListener != null && isMusic) {
                            onScrollVideoThumbValueChangeListener.musicSelect((MixEditMusicDomain) mixEditDomain, mixEditDomain.isSelect());
                        }
                    }
                    clickTime = curTime;
                }

                RectF musicRectF = mixEditDomain.getCurRectf(seekBarBitmapWidth, false);
                // After the drop the item snaps to a whole second of video, and its start time on
                // the video is recomputed from its left edge and reported.
                float diffValue = getDiffDistance2Music(mixEditDomain);
                modAllMusicRectf2(mixEditDomain, diffValue);
                float startVideoSec = getDistance2Sec(musicRectF.left - mainRectF.getLeft());
                mixEditDomain.setStartSecVideo(startVideoSec);
                if (onScrollVideoThumbValueChangeListener != null && isMusic) {
                    onScrollVideoThumbValueChangeListener.startVideoSecChange((MixEditMusicDomain) mixEditDomain, startVideoSec);
                }
                if (mixEditDomain.isSelect()) {
                    mixEditDomain.setOnTouchLoca(MixEditDomain.OnTouchLoca.NONE);
                }

                EMessage.obtain(mHandler, UPDATA_VIEW);

                break;
        }
        return true;
    }

    //获取需要交换的集合 开始的index
    private int getIndexForChangeAfter(MixEditMusicDomain domain){
        // Looks the item up by ID rather than by reference and returns the index stored on it,
        // which changeIndex has just renumbered; it returns -1 if the item is not in the list.
        for (int i = 0; i < editMusicList.getEditMusicDomains().size(); i++) {
            MixEditMusicDomain domain_tmp = editMusicList.getEditMusicDomains().get(i);
            if (domain_tmp.getID() == domain.getID()){
                return domain_tmp.getIndex();
            }
        }
        return -1;
    }

    //清楚选中其他音频text 触发重绘
    public void completeOneEdit(){
        // Only the first selected item is cleared, and a redraw is posted only when one was found.
        ArrayList<MixEditMusicDomain> editMusicDomains = editMusicList.getEditMusicDomains();
        for (MixEditMusicDomain domain_tmp : editMusicDomains) {
            if (domain_tmp.isSelect()) {
                domain_tmp.setSelect(false);
                EMessage.obtain(mHandler, UPDATA_VIEW);
                break;
            }
        }
    }

    private void touchOtherMusicRectf4(MixEditMusicDomain musicDomain) {
        // Resolves overlaps after a music clip is dropped: first the clip and its first
        // overlapping neighbour on the side it moved towards are pushed apart or swapped, then the
        // list is re-sorted and overlaps further along the row are pushed outward from the moved
        // clip. Outcomes depend on how far the clip's dropped edge reached into the neighbour.
        if (musicDomain == null) return;
        boolean isLeftScroll = musicDomain.getMoveDirection() == MixEditDomain.MoveDirection.LEFT;
        ArrayList<MixEditMusicDomain> editMusicDomains;
        int start = musicDomain.getIndex();
        MixEditMusicDomain domain1, domain2;
        RectF musicRectF1, musicRectF2, curMusicRectF;
        // Left drag: neighbours are those with a smaller index, checked from the start of the
        // list, and only the first overlapping one is adjusted.
        if (isLeftScroll) {
            editMusicDomains = editMusicList.getEditMusicDomains();
            curMusicRectF = musicDomain.getCurRectf(seekBarBitmapWidth,false);
            for (int i = 0; i < start; i++) {
                domain1 = editMusicDomains.get(i);
                musicRectF1 = domain1.getCurRectf(seekBarBitmapWidth, false);
                if (isContainRectf(musicRectF1, curMusicRectF)) {   //判断两个矩形是否相交
                    // The dropped left edge is past the neighbour's centre, so the neighbour is
                    // pushed left until its right edge meets the clip: clip left 150, neighbour
                    // 100..200, so the neighbour moves by -50 to 50..150.
                    if (curMusicRectF.left >= musicRectF1.centerX()) {       //移动1的右边
                        modAllMusicRectf2(domain1, curMusicRectF.left - musicRectF1.right);
                    } else {
                        // The left edge landed in the neighbour's left half, so the two swap. For
                        // a clip dragged by -200 from 350..450 to 150..250 and a neighbour at
                        // 100..300: the neighbour moves by 150 - 100 + 200 = 250 to 350..550, and
                        // the clip moves by -50 to 100..200.
                        if (curMusicRectF.left >= musicRectF1.left) {
                            float hadMoveDistance1 = curMusicRectF.left - musicRectF1.left;
                            hadMoveDistance1 -= musicDomain.getHadTotalMove();
                            float hadMoveDistance2 = musicRectF1.left - curMusicRectF.left;
                            modAllMusicRectf2(domain1, hadMoveDistance1);
                            modAllMusicRectf2(musicDomain, hadMoveDistance2);
                        } else {
                            // The clip now starts before the neighbour, so the neighbour is pushed
                            // right to start at the clip's right edge.
                            if (curMusicRectF.left < musicRectF1.left) { //移动1的左边
                                modAllMusicRectf2(domain1, curMusicRectF.right - musicRectF1.left);
                            }
                        }
                    }
                    break;
                }
            }

            // Re-sorting by left edge gives the indices their new order, so the cascade below
            // walks the row as it now stands.
            changeIndex(isLeftScroll);
            editMusicDomains = editMusicList.getEditMusicDomains();
            start = getIndexForChangeAfter(musicDomain);
            RectF rectF1, rectF2;

            if (start == -1)  return;
            //查找前段是否有要交换的音频，移动他们到musicDomain后面
            for (int i = start - 1; i >= 1; i--) {
                // Walking towards the start, every earlier clip that overlaps a later one is
                // pushed left until its right edge meets that clip's left edge.
                domain1 = editMusicDomains.get(i);
                rectF1 = domain1.getCurRectf(seekBarBitmapWidth, false);
                for (int j = i - 1; j >= 0; j--) {
                    domain2 = editMusicDomains.get(j);
                    rectF2 = domain2.getCurRectf(seekBarBitmapWidth, false);
                    if (isContainRectf(rectF2, rectF1)) {
                        modAllMusicRectf2(domain2, rectF1.left -rectF2.right);
                    }
                }
            }

            //查找后端是否有要交换的音频，移动他们到musicDomain后面
            for (int i = start; i < editMusicDomains.size() - 1; i++) {
                // Walking towards the end, every later clip that overlaps an earlier one is pushed
                // right until its left edge meets that clip's right edge.
                domain1 = editMusicDomains.get(i);
                rectF1 = domain1.getCurRectf(seekBarBitmapWidth, false);
                for (int j = i + 1; j < editMusicDomains.size(); j++) {
                    domain2 = editMusicDomains.get(j);
                    rectF2 = domain2.getCurRectf(seekBarBitmapWidth, false);
                    if (isContainRectf(rectF2, rectF1)) {
                        modAllMusicRectf2(domain2, rectF1.right - rectF2.left  );
                    }
                }
            }
        } else {    //correct 4 Scroll ToRight
            // Right drag mirrors the left case: neighbours with a larger index are checked from
            // the end of the list, and only the first overlapping one is adjusted.
            editMusicDomains = editMusicList.getEditMusicDomains();
            curMusicRectF = musicDomain.getCurRectf(seekBarBitmapWidth, false); //移动的矩形
            for (int i = editMusicDomains.size() - 1; i > start; i--) {
                domain1 = editMusicDomains.get(i);
                musicRectF1 = domain1.getCurRectf(seekBarBitmapWidth, false);
                if (isContainRectf(musicRectF1, curMusicRectF)) {   //判断两个矩形是否相交
                    // The dropped right edge stops short of the neighbour's centre, so the
                    // neighbour is pushed right to start at the clip's right edge.
                    if (curMusicRectF.right <= musicRectF1.centerX()) {       //移动1的左边
                        modAllMusicRectf2(domain1, curMusicRectF.right - musicRectF1.left);
                    } else {
                        // The right edge landed in the neighbour's right half, so the two swap.
                        // For a clip dragged by +200 from 100..200 to 300..400 and a neighbour at
                        // 250..450: the neighbour moves by 300 - 250 - 200 = -150 to 100..300, and
                        // the clip moves by 50 to 350..450.
                        if (curMusicRectF.right <= musicRectF1.right) {
                            float hadMoveDistance1 = curMusicRectF.left - musicRectF1.left;
                            hadMoveDistance1 -= musicDomain.getHadTotalMove();
                            float hadMoveDistance2 = musicRectF1.right - curMusicRectF.right;
                            modAllMusicRectf2(domain1, hadMoveDistance1);
                            modAllMusicRectf2(musicDomain, hadMoveDistance2);
                        } else {
                            // The clip now reaches past the neighbour, so the neighbour is pushed
                            // left to end at the clip's left edge.
                            if (curMusicRectF.right > musicRectF1.right) { //移动1的左边
                                modAllMusicRectf2(domain1, curMusicRectF.left - musicRectF1.right);
                            }
                        }
                    }
                    break;
                }
            }
            // Re-sorting by right edge gives the indices their new order before the cascade.
            changeIndex(isLeftScroll);
            editMusicDomains = editMusicList.getEditMusicDomains();
            start = getIndexForChangeAfter(musicDomain);
            RectF rectF1, rectF2;
            if (start == -1)  return;
            //查找后段是否有要交换的音频，移动他们到musicDomain前面
            for (int i = start + 1; i < editMusicDomains.size()- 1; i++) {
                // Every later clip that overlaps an earlier one is pushed right to start at that
                // clip's right edge.
                domain1 = editMusicDomains.get(i);
                rectF1 = domain1.getCurRectf(seekBarBitmapWidth, false);
                for (int j = i + 1; j < editMusicDomains.size(); j++) {
                    domain2 = editMusicDomains.get(j);
                    rectF2 = domain2.getCurRectf(seekBarBitmapWidth, false);
                    if (isContainRectf(rectF2, rectF1)) {   //判断两个矩形是否相交
                        modAllMusicRectf2(domain2, rectF1.right - rectF2.left);
                    }
                }
            }

            //查找前端是否有要交换的音频，移动他们到musicDomain前面
            for (int i = start; i >= 1; i--) {
                // Every earlier clip that overlaps a later one is pushed left to end at that
                // clip's left edge.
                domain1 = editMusicDomains.get(i);
                rectF1 = domain1.getCurRectf(seekBarBitmapWidth, false);
                for (int j = i - 1; j >= 0; j--) {
                    domain2 = editMusicDomains.get(j);
                    rectF2 = domain2.getCurRectf(seekBarBitmapWidth, false);
                    if (isContainRectf(rectF2, rectF1)) {
                        modAllMusicRectf2(domain2, rectF1.left - rectF2.right );
                    }
                }
            }
        }
    }

    private void changeIndex(boolean isLeft) {
        // Sorts the list in place and writes each clip's position back as its index, so getIndex
        // matches list order afterwards.
        ArrayList musics = editMusicList.getEditMusicDomains();
        Collections.sort(musics, isLeft ? leftComparator : rightComparator);
        for (int i = 0; i < musics.size(); i++) {
            MixEditMusicDomain domain = (MixEditMusicDomain) musics.get(i);
            domain.setIndex(i);
        }
    }

    //左右排序，左边小的放前
    private Comparator<MixEditMusicDomain> leftComparator = (o1, o2) -> {
        // Ascending by the begin rectangle's left edge; it never returns 0.
        RectF beginRectF1 = o1.getBeginRectF();
        RectF beginRectF2 = o2.getBeginRectF();
        return beginRectF1.left > beginRectF2.left ? 1 : -1;

    };
    //左右排序，右边小的放前
    private Comparator<MixEditMusicDomain> rightComparator = (o1, o2) -> {
        // Ascending by the begin rectangle's right edge; it never returns 0.
        RectF beginRectF1 = o1.getBeginRectF();
        RectF beginRectF2 = o2.getBeginRectF();
        return beginRectF1.right > beginRectF2.right ? 1 : -1;

    };

    private boolean isContainRectf(RectF rectF1, RectF rectF2) {
        // Tests only horizontal overlap, comparing the distance between centres with the sum of
        // the half-widths. Touching edges count: 0..100 and 100..200 have centres 100 apart and
        // half-widths summing to 100, so the result is true.
        PointF midPointF1 = new PointF(rectF1.centerX(), rectF1.centerY());
        PointF midPointF2 = new PointF(rectF2.centerX(), rectF2.centerY());
        float w1 = rectF1.width() / 2;
        float w2 = rectF2.width() / 2;
        return (Math.abs(midPointF2.x - midPointF1.x) <= w1 + w2);
    }

    private void modeMainRectf(float diffValue) {
        // After the shift, the listener gets the time at screen x 0 and at the right screen edge:
        // with the left edge at -450, 90 px and 5 s per tick and a 1080 px screen, that is 25 s to
        // 85 s, and a positive shift reports RIGHT.
        modRetcfLR(mainRectF.getRectF(), diffValue);
        mainRectF.setMove(diffValue);
        if (onTimeRangeChangeListener != null) {
            float startSec = getDistance2Sec(seekBarRectF.centerX() - mainRectF.getLeft()) - getDistance2Sec(seekBarRectF.centerX());
            float endSec = startSec + getDistance2Sec(screenW);
            MixEditDomain.MoveDirection moveDirection = diffValue > 0 ? MixEditDomain.MoveDirection.RIGHT : (diffValue < 0 ? MixEditDomain.MoveDirection.LEFT : MixEditDomain.MoveDirection.NONE);
            onTimeRangeChangeListener.timeRangeChange(moveDirection, startSec, endSec);
        }
    }

    private boolean isUpAndDown(MotionEvent event) {
        // A MOVE within 10 px horizontally and 20 px vertically of the DOWN point counts as no
        // movement and is swallowed; every other event returns false and falls through to the next
        // handler.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartTouchX = event.getX();
                mStartTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float curY = event.getY();
                float curX = event.getX();
                if (Math.abs(mStartTouchY - curY) < 20 && Math.abs(mStartTouchX - curX) < 10) {
                    return true;
                } else {
                    break;
                }

        }
        return false;
    }

    /**
     * 拖动实现之二 拖动进度条
     *
     * @param event
     * @return
     */
    private boolean OnTouchSeekProgress(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Tapping or dragging on the strip moves the thumb so its left edge sits under the
                // finger; dragView is sent only for MOVE, with the time under the seek line.
                float diffDistance = event.getX() - seekBarRectF.left;
                modRetcfLR(seekBarRectF, diffDistance);
                EMessage.obtain(mHandler, UPDATA_VIEW);
                if (onScrollVideoThumbValueChangeListener != null && event.getAction() == MotionEvent.ACTION_MOVE){
                    onScrollVideoThumbValueChangeListener.dragView(curSeekBitmap,getDistance2Sec(seekBarRectF.centerX() - mainRectF.getLeft()));
                }
                break;
        }
        return true;
    }


    /**
     * 拖动实现之三   拖动左边
     */
    private boolean onTouchItemCutLeft(MotionEvent event, MixEditDomain mixEditDomain) {
        boolean isMusic = mixEditDomain instanceof MixEditMusicDomain;
        // A selected item records a left-trim gesture so its later MOVE and UP events come back
        // here.
        if (mixEditDomain.isSelect()) {
            mixEditDomain.setOnTouchLoca(MixEditDomain.OnTouchLoca.MOVE_LEFT);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartTouchX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the left handle moves during the drag; the begin rectangle and right handle
                // stay put until the finger lifts.
                float moveX = event.getX();
                RectF musicLeftRecf = mixEditDomain.getLeftBounds();
                mLastMove = moveX - mStartTouchX;
                modRetcfLR(musicLeftRecf, mLastMove);
                mStartTouchX = event.getX();
                // The handle is clamped to lie no earlier than the begin rectangle's left edge and
                // at least one second before the right handle.
                if (isMusic && isOutOfMusicLeftRange((MixEditMusicDomain) mixEditDomain)) {
                    corretOutOfMusicLeftRange((MixEditMusicDomain) mixEditDomain);
                    EMessage.obtain(mHandler, UPDATA_VIEW);
                    return true;
                }
                EMessage.obtain(mHandler, UPDATA_VIEW);
                break;
            case MotionEvent.ACTION_UP:
                // On release the seek line jumps to the item's stored start on the video, and the
                // whole item shifts so the trimmed left handle sits at that start: the item keeps
                // its place on the video and the trimmed-away audio moves out to the left.
                float startVideoSec = mixEditDomain.getStartSecVideo();
                float startDistance2Main = getSec2Distance(startVideoSec) + mainRectF.getLeft();
                float length = startDistance2Main - seekBarRectF.centerX();
                modRetcfLR(seekBarRectF, length);
                float length2 = startDistance2Main - mixEditDomain.getLeftBounds().centerX();
                modAllMusicRectf(mixEditDomain, length2);
                if (isMusic) {
                    // Trim results are stored on the item in a form that depends on its type:
                    // offset and length of the source for music, start and end on the video for
                    // subtitles.
                    getCurMusicSec((MixEditMusicDomain) mixEditDomain);
                } else {
                    getCurTextSec((MixEditTextDomain) mixEditDomain);
                }
                // The item is then snapped to a whole second, as after a body drag.
                float diffVlaue = getDiffDistance2Music(mixEditDomain);
                modAllMusicRectf2(mixEditDomain, diffVlaue);

                if (mixEditDomain.isSelect()) {
                    mixEditDomain.setOnTouchLoca(MixEditDomain.OnTouchLoca.NONE);
                }
                EMessage.obtain(mHandler, UPDATA_VIEW);
                break;
        }
        return true;
    }

    private void getCurTextSec(MixEditTextDomain domain) {
        // The start is measured from the video's left edge to the item's left; the end is measured
        // backwards from the video's right edge to the item's right, not from the video start.
        RectF beginRectF = domain.getCurRectf(seekBarBitmapWidth, false);
        float l = mainRectF.getLeft();
        domain.setStartSecVideo(getDistance2Sec(beginRectF.left - l));
        domain.setEndSecVideo(getDistance2Sec(mainRectF.getRight() - beginRectF.right));

    }

    private float getDistance2Sec(float distace) {
        // Pixels to seconds at the committed scale: 180 px at 90 px and 5 s per tick is 180 / 90 *
        // 5 = 10 s.
        return distace / pixScaleSpanceW * scale2Sec;
    }

    /**
     * 拖动实现之四   拖动右边
     */
    private boolean onTouchItemCutRight(MotionEvent event, MixEditDomain mixEditDomain) {
        boolean isMusic = mixEditDomain instanceof MixEditMusicDomain;
        // A selected item records a right-trim gesture so its later MOVE and UP events come back
        // here.
        if (mixEditDomain.isSelect()) {
            mixEditDomain.setOnTouchLoca(MixEditDomain.OnTouchLoca.MOVE_RIGHT);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartTouchX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                RectF musicRightRecf = mixEditDomain.getMusicRightBounds();
                mLastMove = moveX - mStartTouchX;
                // Only the right handle moves; its box is shifted in place.
                musicRightRecf.left += mLastMove;
                musicRightRecf.right += mLastMove;
                mStartTouchX = event.getX();
                // The handle is clamped to lie at least one second after the left handle and no
                // later than the begin rectangle's right edge; a clamped move returns before
                // posting a redraw.
                if (isMusic && isOutOfMusicRightRange((MixEditMusicDomain) mixEditDomain)) {
                    corretOutOfMusicRightRange((MixEditMusicDomain) mixEditDomain);
                    return true;
                }
                EMessage.obtain(mHandler, UPDATA_VIEW);
                break;
            case MotionEvent.ACTION_UP:
                // Release realigns the seek line and the item exactly as the left trim does, then
                // stores the new trim values; this path does not snap to a whole second.
                float startVideoSec = mixEditDomain.getStartSecVideo();
                float startDistance2Main = getSec2Distance(startVideoSec) + mainRectF.getLeft();
                float length = startDistance2Main - seekBarRectF.centerX();
                modRetcfLR(seekBarRectF, length);
                float length2 = startDistance2Main - mixEditDomain.getLeftBounds().centerX();
                modAllMusicRectf(mixEditDomain, length2);
                if (isMusic) {
                    getCurMusicSec((MixEditMusicDomain) mixEditDomain);
                } else {
                    getCurTextSec((MixEditTextDomain) mixEditDomain);
                }
                if (mixEditDomain.isSelect()) {
                    mixEditDomain.setOnTouchLoca(MixEditDomain.OnTouchLoca.NONE);
                }
                EMessage.obtain(mHandler, UPDATA_VIEW);
                break;
        }
        return true;
    }

    private void getCurMusicSec(MixEditMusicDomain domain) {
        // Converts the current rectangle into the length and the source offset: a 180 px rectangle
        // starting 36 px after the begin rectangle's left, at 90 px and 5 s per tick, gives 10 s
        // starting 2 s into the source.
        RectF musicRectF = domain.getCurRectf(seekBarBitmapWidth, false);
        ELog.i("initMusicRectf", "musicRectf=" + musicRectF);
        RectF beginRectF = domain.getBeginRectF();
        float musicTotalDis = musicRectF.right - musicRectF.left;
        float startMusicDis = musicRectF.left - beginRectF.left;
        float curTotalSec = getDistance2Sec(musicTotalDis);
        float startMusicSec = getDistance2Sec(startMusicDis);
        domain.setCurTotalSec(curTotalSec);
        domain.setStartSec(startMusicSec);
        if (onScrollVideoThumbValueChangeListener != null) {
            ELog.i("startMusicSec", "startMusicSec=" + startMusicSec + ",curTotalSec=" + curTotalSec);
            onScrollVideoThumbValueChangeListener.musicSecChange(domain, startMusicSec, curTotalSec);
        }
    }


    private void corretOutOfMusicRightRange(MixEditDomain musicDomain) {
        // Pulls the right handle back inside its limits: with one second equal to 18 px, a handle
        // centre 10 px right of the left handle moves by +8 to sit exactly one second after it.
        RectF musicRightBounds = musicDomain.getMusicRightBounds();
        RectF leftBounds = musicDomain.getLeftBounds();
        RectF beginRectF = musicDomain.getBeginRectF();
        float length = 0;
        float oneSecLen = getSec2Distance(1);
        if (musicRightBounds.centerX() - oneSecLen < leftBounds.centerX()) {
            length = leftBounds.centerX() - musicRightBounds.centerX() + oneSecLen;
        }
        // When both limits are broken, the begin rectangle's right edge wins, because this
        // assignment comes last.
        if (musicRightBounds.centerX() > beginRectF.right) {
            length = beginRectF.right - musicRightBounds.centerX();
        }
        musicRightBounds.left += length;
        musicRightBounds.right += length;
    }

    private boolean isOutOfMusicRightRange(MixEditDomain musicDomain) {
        // True when the right handle centre is closer than one second to the left handle centre or
        // past the begin rectangle's right edge.
        RectF musicRightBounds = musicDomain.getMusicRightBounds();
        RectF leftBounds = musicDomain.getLeftBounds();
        RectF beginRectF = musicDomain.getBeginRectF();
        float oneSecLen = getSec2Distance(1);
        return musicRightBounds.centerX() - oneSecLen < leftBounds.centerX() || musicRightBounds.centerX() > beginRectF.right;
    }

    private boolean isOutOfMusicLeftRange(MixEditDomain musicDomain) {
        // True when the left handle centre is closer than one second to the right handle centre or
        // before the begin rectangle's left edge.
        RectF musicRightBounds = musicDomain.getMusicRightBounds();
        RectF leftBounds = musicDomain.getLeftBounds();
        RectF beginRectF = musicDomain.getBeginRectF();
        float oneSecLen = getSec2Distance(1);
        return leftBounds.centerX() + oneSecLen > musicRightBounds.centerX() || leftBounds.centerX() < beginRectF.left;
    }

    private void corretOutOfMusicLeftRange(MixEditDomain musicDomain) {
        // Pushes the left handle back inside its limits; when both limits are broken, the begin
        // rectangle's left edge wins, because that assignment comes last.
        RectF musicRightBounds = musicDomain.getMusicRightBounds();
        RectF leftBounds = musicDomain.getLeftBounds();
        RectF beginRectF = musicDomain.getBeginRectF();
        float length = 0;
        float oneSecLen = getSec2Distance(1);
        if (leftBounds.centerX() + oneSecLen > musicRightBounds.centerX()) {
            length = musicRightBounds.centerX() - leftBounds.centerX() - oneSecLen;
        }
        if (leftBounds.centerX() < beginRectF.left) {
            length = beginRectF.left - leftBounds.centerX();
        }
        leftBounds.left += length;
        leftBounds.right += length;
    }

    private void modAllMusicRectf(MixEditDomain musicDomain, float length) {
        // Shifts the begin rectangle and both handles together so they stay aligned; a zero shift
        // is skipped. modAllMusicRectf2 has the same effect through modRetcfLR.
        if (length == 0) return;

        musicDomain.getBeginRectF().left += length;
        musicDomain.getBeginRectF().right += length;

        musicDomain.getLeftBounds().left += length;
        musicDomain.getLeftBounds().right += length;

        musicDomain.getMusicRightBounds().left += length;
        musicDomain.getMusicRightBounds().right += length;

    }

    private void modAllMusicRectf2(MixEditDomain musicDomain, float length) {
        if (length == 0) return;
        modRetcfLR(musicDomain.getBeginRectF(), length);
        modRetcfLR(musicDomain.getLeftBounds(), length);
        modRetcfLR(musicDomain.getMusicRightBounds(), length);
    }


    private void modRetcfLR(RectF rectF, float length) {
        // Shifts a rectangle horizontally in place, keeping its width.
        rectF.left += length;
        rectF.right += length;
    }

    /**
     * 获取当前跳转位置到缩略图的距离
     */
    public float getSec2Distance(float seekSec) {
        // Seconds to pixels at the committed scale: 10 s at 5 s and 90 px per tick is 10 / 5 * 90
        // = 180 px.
        return seekSec / scale2Sec * pixScaleSpanceW;
    }

    public void setSeek(float seekSec) {
        ELog.i("setOnClickListener", "seekSec=" + seekSec);
        // Moves the content rather than the thumb, so the requested time ends up under the seek
        // line: seeking to 10 s with the seek line at 130 puts the video's left edge at 130 - 180
        // = -50.
        float getSec2Distance = getSec2Distance(seekSec);
        float dif = seekBarRectF.centerX() - mainRectF.getLeft() - getSec2Distance;
        moveAllRectf(dif);
        EMessage.obtain(mHandler, UPDATA_VIEW);
    }

    public void setOnScrollVideoThumbValueChangeListener(OnScrollVideoThumbValueChangeListener onScrollVideoThumbValueChangeListener) {
        this.onScrollVideoThumbValueChangeListener = onScrollVideoThumbValueChangeListener;
    }

    public void setDurTime(int durTime) {
        // The duration picks the zoom range, and initAll(true) then rebuilds sizes, bitmaps and
        // positions and fires initComplete.
        this.durTime = durTime;
        initScaleSec(durTime);
        initStartLocaH();
        initItemTotalH();
        initAll(true);

    }


    //根据视频总时长设置 刻度对应的时长初始值scale2Sec
    private void initScaleSec(int durTime) {
        // Longer videos get coarser zoom: over 600 s the range is 1..10 and the start is 5 s per
        // tick; over 300 s it is 1..5, starting at 3; otherwise 1..2, starting at 1 because (1 +
        // 2) / 2 truncates.
        if (durTime > 600) {
            SCALE2SEC_MIN = 1;
            SCALE2SEC_MAX = 10;
        } else if (durTime > 300) {
            SCALE2SEC_MIN = 1;
            SCALE2SEC_MAX = 5;
        } else {
            SCALE2SEC_MIN = 1;
            SCALE2SEC_MAX = 2;
        }
        scale2Sec = Math.round((SCALE2SEC_MIN + SCALE2SEC_MAX)) / (2);
        scale2SecTmp = scale2Sec;

    }

    /**
     * 移动所有的矩形
     *
     * @param changeLen
     */
    private void moveAllRectf(float changeLen) {
        // Scrolling moves the video span, every music clip and every subtitle by the same amount;
        // the seek thumb stays fixed.
        modeMainRectf(changeLen);
        ArrayList<MixEditMusicDomain> editMusicDomains = editMusicList.getEditMusicDomains();
        for (int i = 0; i < editMusicDomains.size(); i++) {
            MixEditMusicDomain domain = editMusicDomains.get(i);
            modAllMusicRectf2(domain, changeLen);
        }
        ArrayList<MixEditTextDomain> editTextDomains = editMusicList.getEditTextDomains();
        for (int i = 0; i < editTextDomains.size(); i++) {
            MixEditTextDomain domain = editTextDomains.get(i);
            modAllMusicRectf2(domain, changeLen);

        }
    }

    /**
     * 播放进度发生改变，UI也要跟着改变
     */
    public void isPlayingSecChange(float sec) {
        // Same placement as setSeek: the playing time is put under the seek line by scrolling the
        // content.
        float secDif = getSec2Distance(sec);
        float changeLen = seekBarRectF.centerX() - secDif - mainRectF.getLeft();
        moveAllRectf(changeLen);
        EMessage.obtain(mHandler, UPDATA_VIEW);
    }

    public void updataView() {
        EMessage.obtain(mHandler, UPDATA_VIEW);
    }

    public void removeMusic(MixEditMusicDomain domain) {
        // Removes only the first item with a matching ID and posts a redraw even when none
        // matched.
        for (int i = 0; i < editMusicList.getEditMusicDomains().size(); i++) {
            MixEditMusicDomain musicDomain = editMusicList.getEditMusicDomains().get(i);
            if (musicDomain.getID() == domain.getID()) {
                editMusicList.getEditMusicDomains().remove(i);
                break;
            }
        }
        EMessage.obtain(mHandler, UPDATA_VIEW);

    }

    public void removeText(MixEditTextDomain domain) {
        // Removes only the first subtitle with a matching ID and posts a redraw even when none
        // matched.
        for (int i = 0; i < editMusicList.getEditTextDomains().size(); i++) {
            MixEditTextDomain musicDomain = editMusicList.getEditTextDomains().get(i);
            if (musicDomain.getID() == domain.getID()) {
                editMusicList.getEditTextDomains().remove(i);
                break;
            }
        }
        EMessage.obtain(mHandler, UPDATA_VIEW);

    }


    public void addNewMusic(MixEditMusicDomain domain) {
        // An existing PCM file skips decoding; the completion is posted to the handler so layout
        // still runs on the handler's thread.
        File file1 = new File(domain.getLocaPathPCM());
        if (!file1.exists()) {
            getPcmByMp3(domain);
        } else {
            EMessage.obtain(mHandler, GET_PCM_COMPLETE, domain);
        }
    }

    public void addNewText(MixEditTextDomain domain) {
        // Each subtitle gets its own row under the previous ones: with rows starting at 592, a 135
        // px row and a 30 px gap, the third subtitle's top is 592 + 2 * 165 = 922.
        domain.setID(MixEditDomain.getCurMaxID());
        int singleH = MixEditTextDomain.totalDrawH + MixEditTextDomain.spaceH;
        float top = MixEditTextDomain.startDrawH + editMusicList.getTextSize() * singleH;
        float bottom = top + MixEditTextDomain.totalDrawH;
        domain.initRectf(mainRectF.getLeft(), scale2Sec, pixScaleSpanceW, (int)top, (int) bottom, seekBarBitmapWidth,seekBarBitmapHeight);
        domain.setStartDrawH((int) top);
        domain.setTotalDrawH(MixEditTextDomain.totalDrawH);
        editMusicList.addMixEditItemDomain(domain);
        // The view's height depends on the number of subtitle rows, so a new layout pass is
        // requested.
        requestLayout();
        EMessage.obtain(mHandler, UPDATA_VIEW);
    }

    /**
     * 获取到音频PCM文件，重新计算 音频的位置，并重绘制视图
     */
    private void getPcmComplete(MixEditMusicDomain domain) {
        // All music clips are laid end to end from 0 s in list order and the new clip is appended
        // at the sum: clips of 10 s and 20 s put the new one at 30 s.
        ArrayList<MixEditMusicDomain> editMusicDomains = editMusicList.getEditMusicDomains();
        float curStart = 0;
        for (int i = 0; i < editMusicDomains.size(); i++) {
            MixEditMusicDomain domain1 = editMusicDomains.get(i);
            domain1.setStartSecVideo(curStart);
            domain1.initRectf(mainRectF.getLeft(), scale2Sec, pixScaleSpanceW, pixStartDrawMusicH, pixStartDrawMusicH + pixTotalDrawMusicH,seekBarBitmapWidth,seekBarBitmapHeight);
            curStart += domain1.getCurTotalSec();
        }
        domain.setStartSecVideo(curStart);
        domain.initRectf(mainRectF.getLeft(), scale2Sec, pixScaleSpanceW, pixStartDrawMusicH, pixStartDrawMusicH + pixTotalDrawMusicH,seekBarBitmapWidth,seekBarBitmapHeight);
        editMusicList.addMixEditItemDomain(domain);
        EMessage.obtain(mHandler, UPDATA_VIEW);
    }


    /**
     * 将MP3文件转成PCM文件
     *
     * @param domain
     */
    private void getPcmByMp3(MixEditMusicDomain domain) {
        // Decoding runs on a pool thread and only messages reach the view; a result of 0 or less
        // is treated as failure.
        UtilsTheadPool.runThead(() -> {
            EMessage.obtain(mHandler, GET_PCM_START);
            int msg = Tools.DecodeMp32Pcm(domain.getLocaPathMP3(), domain.getLocaPathPCM());
            if (msg <= 0) {
                EMessage.obtain(mHandler, GET_PCM_ERROR, domain);
                return;
            }
            EMessage.obtain(mHandler, GET_PCM_COMPLETE, domain);
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Drawing is allowed only while the surface exists.
        isCanDraw = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isCanDraw = false;
    }


    private OnGetMp32PcmErrorListener onGetMp32PcmErrorListener;


    private void refreshView(){
        // Draws from back to front: background, thumbnails, music, subtitles, scale, then the seek
        // strip with the dashed line over every row.
        long startTime = System.currentTimeMillis();
        if (isCanDraw) {
            Canvas canvas = mHolder.lockCanvas();
            canvas.drawColor(color_bg);
            drawBitmapBackGround(canvas);
            // Locks the same monitor as setBitmaps so the list is not replaced mid-draw.
            synchronized (bitmaps) {
                drawBitmap(canvas);
            }
            drawMusicBackGround(canvas);

            ArrayList<MixEditMusicDomain> eMS = editMusicList.getEditMusicDomains();
            for (int i = 0; i < eMS.size(); i++) {
                MixEditMusicDomain domain = eMS.get(i);
                drawMusic(canvas, domain);
            }

            ArrayList<MixEditTextDomain> eTS = editMusicList.getEditTextDomains();
            for (int i = 0; i < eTS.size(); i++) {
                MixEditTextDomain domain = eTS.get(i);
                drawTextBackGround(canvas, domain);
                drawMusic(canvas, domain);
            }
            drawScale(canvas);
            drawSeekBar(canvas);
            mHolder.unlockCanvasAndPost(canvas);
        }
        long endTime = System.currentTimeMillis();
        long spaceTIme = endTime - startTime;
        // Logs how long the frame took in milliseconds.
        ELog.i("refreshView","curSec=" + spaceTIme);
    }

    public void setOnTimeRangeChangeListener(OnTimeRangeChangeListener onTimeRangeChangeListener) {
        this.onTimeRangeChangeListener = onTimeRangeChangeListener;
    }

    /**
     * 长点击事件
     */
    private class LongPressRunable implements Runnable {

        private MixEditDomain editDomain;

        @Override
        public void run() {
            // Long press turns on move mode for the armed item and posts a redraw.
            if (editDomain != null) {
                editDomain.setMove(true);
                EMessage.obtain(mHandler, UPDATA_VIEW);
            }
        }

        void setEditDomain(MixEditDomain domain) {
            editDomain = domain;
        }
    }

    //缩放实现
    private class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Spreading zooms in: it first lowers the seconds per tick by 0.5, and only at the
            // minimum widens the tick gap by 1dp, up to twice its base. Pinching reverses this,
            // narrowing the gap first and then raising the seconds per tick up to the maximum. At
            // 1 s per tick and 90 px, a spread at density 3 makes it 93 px.
            float scaleRecf = detector.getScaleFactor();
            if (scaleRecf > 1) {
                scale2SecTmp -= SCALE2SEC_ONE_STEP;
                if (scale2SecTmp < SCALE2SEC_MIN) {
                    scale2SecTmp = SCALE2SEC_MIN;
                    pixScaleSpanceW += ONE_STEP_PIXSCALESPANCEW;
                    if (pixScaleSpanceW > MAX_PIXSCALESPANCEW) {
                        pixScaleSpanceW = MAX_PIXSCALESPANCEW;
                    }
                }
            } else if (scaleRecf < 1) {
                pixScaleSpanceW -= ONE_STEP_PIXSCALESPANCEW;
                if (pixScaleSpanceW < MIN_SCALESPANCEW) {
                    pixScaleSpanceW = MIN_SCALESPANCEW;
                    scale2SecTmp += SCALE2SEC_ONE_STEP;
                    if (scale2SecTmp > SCALE2SEC_MAX) {
                        scale2SecTmp = SCALE2SEC_MAX;
                    }
                }
            }
            ELog.i("onScale", "scale2Sec=" + scale2Sec + ",pixScaleSpanceW=" + pixScaleSpanceW);
            scale2SecChanged();
            EMessage.obtain(mHandler, UPDATA_VIEW);
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Each gesture starts from the committed scale.
            scale2SecTmp = scale2Sec;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Commits the scale, snaps every music clip and subtitle to a whole second, recomputes
            // each start time on the video, and reports music starts to the listener.
            scale2Sec = scale2SecTmp;
            //先移动所有的音频
            ArrayList<MixEditMusicDomain> editMusicDomains = editMusicList.getEditMusicDomains();
            MixEditMusicDomain domain;
            float diffValue;
            for (int i = 0; i < editMusicDomains.size(); i++) {
                domain = editMusicDomains.get(i);
                diffValue = getDiffDistance2Music(domain);
                modAllMusicRectf2(domain, diffValue);
                float leftRectf = domain.getCurRectf(seekBarBitmapWidth, false).left;
                float startVideoSec = getDistance2Sec(leftRectf - mainRectF.getLeft());
                domain.setStartSecVideo(startVideoSec);
                if (onScrollVideoThumbValueChangeListener != null) {
                    onScrollVideoThumbValueChangeListener.startVideoSecChange(domain, startVideoSec);
                }

            }

            //再移动所有的字幕
            ArrayList<MixEditTextDomain> editTextDomains = editMusicList.getEditTextDomains();
            MixEditTextDomain textDomain;
            for (int i = 0; i < editTextDomains.size(); i++) {
                textDomain = editTextDomains.get(i);
                diffValue = getDiffDistance2Music(textDomain);
                modAllMusicRectf2(textDomain, diffValue);
                float leftRectf = textDomain.getCurRectf(seekBarBitmapWidth, false).left;
                float startVideoSec = getDistance2Sec(leftRectf - mainRectF.getLeft());
                textDomain.setStartSecVideo(startVideoSec);
            }

            if (onScrollVideoThumbValueChangeListener != null){
                // Reports the visible time range at the new scale, computed as in modeMainRectf.
                float centerXDis = getDistance2Sec(seekBarRectF.centerX() - mainRectF.getLeft());
                float startSec = centerXDis - getDistance2Sec(seekBarRectF.centerX());
                float endSec = startSec + getDistance2Sec(screenW);
                onScrollVideoThumbValueChangeListener.scaleEnd(startSec,endSec);
            }
        }
    }


    private float getDiffDistance(boolean isToLeft) {
        // Distance that snaps the seek line to the nearest whole second: at 12.7 s the fraction is
        // above 0.5, so it moves by 0.3 s, 5.4 px at 90 px and 5 s per tick; at 12.2 s it moves by
        // -0.2 s. Passing false negates the result for moving the content instead of the thumb.
        float curSec = curSeekSec();
        int i = (int) curSec;
        float diff = curSec - i;
        ELog.i("curSeekSec", "curSeekSec=" + curSec + ",diff=" + diff);
        if (diff != 0) {
            diff = diff > 0.5f ? (1 - diff) : -diff;
            if (isToLeft) {
                return getSec2Distance(diff);
            } else {
                return -getSec2Distance(diff);
            }
        }
        return 0;

    }

    private float getDiffDistance2Music(MixEditDomain domain) {
        RectF leftRectf = domain.getCurRectf(seekBarBitmapWidth, false);
        // Distance that snaps an item's left edge to the nearest whole second of video: 12.7 s
        // gives +0.3 s of pixels, and 12.2 s gives -0.2 s of pixels.
        float curSec = Math.abs((mainRectF.getLeft() - leftRectf.left) / pixScaleSpanceW * scale2Sec);
        int i = (int) curSec;
        float diff = curSec - i;
        if (diff != 0) {
            diff = diff > 0.5f ? (1 - diff) : -diff;
            return getSec2Distance(diff);
        }
        return 0;
    }

    /**
     * 拖动缩略图，seek bar 超过相应的范围需要重置位置
     */
    private void correctOutofRangeSeek() {
        // If the video starts right of the seek line, or ends left of it, everything is scrolled
        // back so that edge meets the line; otherwise the shift is zero.
        float diff = 0;
        if (mainRectF.getLeft() - seekBarBitmapWidth / 2 > seekBarRectF.left) {
            diff = (seekBarRectF.left - mainRectF.getLeft() + seekBarBitmapWidth / 2);
        }
        if (mainRectF.getRight() + seekBarBitmapWidth / 2 < seekBarRectF.right) {
            diff = (seekBarRectF.right - mainRectF.getRight() - seekBarBitmapWidth / 2);
        }
        moveAllRectf(diff);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Dispatch order: a selected item first, then the jitter filter, then two-finger zoom,
        // then a hit test over all items, then the thumb, the seek strip, and finally background
        // scrolling.
        if (onScrollVideoThumbValueChangeListener != null && event.getAction() == MotionEvent.ACTION_DOWN){
            onScrollVideoThumbValueChangeListener.ontouchView();
        }
        MixEditDomain selectEditDomain = editMusicList.getSelectEditDomain();
        if (selectEditDomain != null) {
            RectF musicLeftRecf = selectEditDomain.getLeftBounds();       //所有进入区域
            RectF leftBounds = selectEditDomain.getMusicRightBounds();       //所有进入区域
            RectF moveRectf = selectEditDomain.getCurRectf(seekBarBitmapWidth, false);       //所有进入区域
            // For a selected item, MOVE and UP follow the gesture recorded on it, even when the
            // finger has left its rectangles; with no recorded gesture they fall through.
            if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
                ELog.i("selectEditDomain", "selectEditDomain.getOnTouchLoca=" + selectEditDomain.getOnTouchLoca());
                MixEditDomain.OnTouchLoca touchLoca = selectEditDomain.getOnTouchLoca();
                switch (touchLoca) {
                    case MOVE:
                        return onTouchItemMove(event, selectEditDomain);
                    case MOVE_LEFT:
                        return onTouchItemCutLeft(event, selectEditDomain);
                    case MOVE_RIGHT:
                        return onTouchItemCutRight(event, selectEditDomain);
                }
            } else {
                // Other events on a selected item are hit-tested: right handle, then left handle,
                // then body.
                if (leftBounds.contains(event.getX(), event.getY())) {      //音频足迹区域
                    return onTouchItemCutRight(event, selectEditDomain);
                }
                if (musicLeftRecf.contains(event.getX(), event.getY())) {      //音频头部点击区域
                    return onTouchItemCutLeft(event, selectEditDomain);
                }
                if (moveRectf.contains(event.getX(), event.getY())) {      //音频头部点击区域
                    return onTouchItemMove(event, selectEditDomain);
                }
            }
        }
        // Runs after the selected-item branch, so drags on a selected item are never swallowed.
        if (isUpAndDown(event)) return true;
        // Only events with exactly two pointers go to the scale detector.
        if (event.getPointerCount() == 2) {
            return scaleGestureDetector.onTouchEvent(event);
        }

        //查找是否有MixEditMusicDomain对象被点击 拖动
        if (selectEditDomain == null) {
            // With nothing selected, handles are tested only for items marked selected, so in
            // practice the first item whose body contains the touch starts a body drag.
            ArrayList<MixEditDomain> totalEdit = editMusicList.getTotalEdit();
            MixEditDomain editDomain;
            RectF totalRect;
            RectF rightRectF;
            RectF leftRectF;
            for (int i = 0; i < totalEdit.size(); i++) {
                editDomain = totalEdit.get(i);
                leftRectF = editDomain.getLeftBounds();
                rightRectF = editDomain.getMusicRightBounds();
                totalRect = editDomain.getCurRectf(seekBarBitmapWidth, false);       //所有进入区域
                if (editDomain.isSelect() && rightRectF.contains(event.getX(), event.getY())) {      //音频头部点击区域
                    return onTouchItemCutRight(event, editDomain);
                }
                if (editDomain.isSelect() && leftRectF.contains(event.getX(), event.getY())) {      //音频头部点击区域
                    return onTouchItemCutLeft(event, editDomain);
                }
                //音频主体部分可以移动
                if (totalRect.contains(event.getX(), event.getY())) {      //音频头部点击区域
                    return onTouchItemMove(event, editDomain);
                }
            }
        }


        //拖动缩略图左右时间往左移动区域
        if (seekBarRectF.contains(event.getX(), event.getY())) {
            // The thumb is tested before the wider strip, so touching the thumb drags it by
            // relative moves instead of jumping it under the finger.
            return onTouchSeekBar(event);
        }

        if (allSeekBarRectF != null && allSeekBarRectF.contains(event.getX(), event.getY())) {
            return OnTouchSeekProgress(event);
        }

        // Anything else scrolls the whole timeline.
        return OnTouchView(event);
    }


    private boolean onTouchSeekBar(MotionEvent event) {
        // Drags the thumb by relative moves; on release it is clamped to the video span and
        // snapped to a whole second.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartTouchX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float v = event.getX();
                float diffDistance = v - mStartTouchX;

                mLastMove = diffDistance;
                seekBarRectF.left += mLastMove;
                seekBarRectF.right += mLastMove;
                mStartTouchX = event.getX();
                EMessage.obtain(mHandler, UPDATA_VIEW);
                break;
            case MotionEvent.ACTION_UP:
                float moveDis = 0;
                // If the seek line is left of the video start or right of the video end, the thumb
                // is pulled back onto that edge.
                if (seekBarRectF.left + seekBarBitmapWidth / 2 < mainRectF.getLeft()) {  //从左向右查找，seek线最左超过mainRectF的左边界
                    moveDis = mainRectF.getLeft() - (seekBarRectF.left + seekBarBitmapWidth / 2);
                }

                if (seekBarRectF.right - seekBarBitmapWidth / 2 > mainRectF.getRight()) {
                    moveDis = mainRectF.getRight() - (seekBarRectF.right - seekBarBitmapWidth / 2);
                }

                seekBarRectF.left += moveDis;
                seekBarRectF.right += moveDis;
                // Snaps the seek line itself, by moving the thumb, to the nearest whole second.
                float difV2 = getDiffDistance(true);
                seekBarRectF.left += difV2;
                seekBarRectF.right += difV2;
                ELog.i("drawMusic", "UPDATA_VIEW...onTouchSeekBar...ACTION_UP...1");
                EMessage.obtain(mHandler, UPDATA_VIEW);
                break;
        }
        return true;
    }

    /**
     * 背景移动
     *
     * @param event
     * @return
     */
    private boolean OnTouchView(MotionEvent event) {
        // Scrolls everything with the finger and reports the time under the seek line; on release
        // the range is corrected and the content is snapped so the seek line sits on a whole
        // second.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartTouchX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                mLastMove = moveX - mStartTouchX;
                moveAllRectf(mLastMove);
                mStartTouchX = event.getX();
                EMessage.obtain(mHandler, UPDATA_VIEW);
                if (onScrollVideoThumbValueChangeListener != null){
                    onScrollVideoThumbValueChangeListener.dragView(curSeekBitmap,getDistance2Sec(seekBarRectF.centerX() - mainRectF.getLeft()));
                }
                break;
            case MotionEvent.ACTION_UP:
                correctOutofRangeSeek();        //矫正不合法拖动
                float diffVale = getDiffDistance(false);
                moveAllRectf(diffVale);
                EMessage.obtain(mHandler, UPDATA_VIEW);
                break;
        }
        return true;
    }

    public float getCurSeek(){
        // Seconds from the video start to the seek line at the committed scale.
        return getDistance2Sec(seekBarRectF.centerX() -  mainRectF.getLeft());
    }

    public float getTime2OneBitmap() {
        // Seconds of video one raw thumbnail width covers at the current scale.
        return getDistance2Sec(Tools.LOCAVIDEOTHUMWIDTH);
    }

    /**
     * 设置缩略图
     * @param bitmapsOrg 底层计算设置回来的缩略图信息
     */
    public void setBitmaps(List<DrawMixBitmap> bitmapsOrg){
        // An empty list leaves the current thumbnails in place; otherwise the list is replaced
        // under its monitor and a redraw is posted.
        if (bitmapsOrg.size() <= 0) return;
        synchronized (bitmaps) {
            bitmaps.clear();
            bitmaps.addAll(bitmapsOrg);
            EMessage.obtain(mHandler, UPDATA_VIEW);
        }
    }
    private static class MyHandler extends Handler {
        private WeakReference<MyScrollVideoThumbView> weakReference;

        MyHandler(MyScrollVideoThumbView thumbView) {
            weakReference = new WeakReference<>(thumbView);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference lets the view be collected while messages are still queued; once
            // it is gone, messages are dropped.
            MyScrollVideoThumbView thumbView = weakReference.get();
            if (thumbView == null) return;
            switch (msg.what) {
                case UPDATA_VIEW:
                    thumbView.refreshView();
                    break;
                case GET_PCM_START:
                    if (thumbView.parentHandler != null) {
                        EMessage.obtain(thumbView.parentHandler, 0, "导入Mp3文件");
                    }
                    break;
                case GET_PCM_COMPLETE:
                    thumbView.getPcmComplete((MixEditMusicDomain) msg.obj);
                    if (thumbView.parentHandler != null) {
                        EMessage.obtain(thumbView.parentHandler, 1);
                    }
                    break;
                case GET_PCM_ERROR:
                    // Failure handling, including deleting the partly written PCM file and
                    // notifying the error listener, runs only when a parent handler is set.
                    if (thumbView.parentHandler != null) {
                        EMessage.obtain(thumbView.parentHandler, 1);
                        EMessage.obtain(thumbView.parentHandler, 2, "导入Mp3文件失败");
                        MixEditMusicDomain editDomain = (MixEditMusicDomain) msg.obj;
                        File file = new File(editDomain.getLocaPathPCM());
                        if (file.exists()) {
                            file.delete();
                        }
                        if (thumbView.onGetMp32PcmErrorListener != null) {
                            thumbView.onGetMp32PcmErrorListener.getPcmError(editDomain);
                        }
                    }
                    break;
            }
        }
    }

    public void setParentHandler(Handler parentHandler) {
        this.parentHandler = parentHandler;
    }

    /**
     * 显示的时间范围改变时回调
     */
    public interface OnTimeRangeChangeListener{
        /**
         * Called by modeMainRectf after every scroll with the direction and the times at the
         * screen's left and right edges.
         */
        void timeRangeChange(MixEditDomain.MoveDirection direction, float startSec, float endSec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and height are measured separately; the height grows with the number of subtitle
        // rows.
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }


    private int measureWidth(int widthMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        // Asks for 300 px plus padding, takes an exact size as given, and takes the smaller of the
        // two under an upper limit.
        int desired = paddingLeft + 300 + paddingRight;
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            return widthSpecSize;
        } else {
            if (widthSpecMode == MeasureSpec.AT_MOST) {
                // Check against our minimum width
                if (desired < widthSpecSize)
                    return desired;
                else {
                    return widthSpecSize;
                }
            } else {
                return desired;
            }
        }
    }

    private int measureHeight(int heightMeasureSpec) {
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int textAllH = 0;
        int textSize = editMusicList.getEditTextDomains().size();
        int textItemH = MixEditTextDomain.totalDrawH + MixEditTextDomain.spaceH;
        // Reserves one row more than there are subtitles, with a floor of 1000 px: rows starting
        // at 592 with two subtitles need 592 + 3 * 165 = 1087, while a single subtitle needs 922
        // and is raised to 1000.
        textAllH = (textSize + 1) * textItemH;
        int desired = pixStartDrawTextH + textAllH ;
        ELog.i("measureHeight","desiredHeight=" + desired + ",specSize=" +heightSpecSize);
        desired = desired < 1000 ? 1000 : desired;
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            return heightSpecSize;
        } else {
            if (heightSpecMode == MeasureSpec.AT_MOST) {
                // Check against our minimum height
                if (desired < heightSpecSize)
                    return desired;
                else {
                    return heightSpecSize;
                }
            } else {
                return desired;
            }
        }

    }
}

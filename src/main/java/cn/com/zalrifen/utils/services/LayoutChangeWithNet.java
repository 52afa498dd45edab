/*
 * Overlay that covers a caller-supplied FrameLayout with a progress block, an error or empty
 * image, or nothing once data has loaded. The public mode and text methods only post messages;
 * MyHandler applies them later, holding the owner weakly. setActivityContainerView must run before
 * the first non-success mode is handled, because the overlay is added to that container.
 * Subclasses supply reloading, which runs when the error or empty overlay is tapped.
 */
package cn.com.zalrifen.utils.services;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.R;

import java.lang.ref.WeakReference;

public abstract class LayoutChangeWithNet{

    /**
     * Starting value that matches no real mode, so the first mode message is never skipped as a
     * repeat.
     */
    private static final int mode_default = -1;
    static final int mode_loading = 0;
    static final int mode_error = 1;
    static final int mode_empty = 2;
    static final int mode_success = 3;

    /**
     * Modes that get an image resource; their values also serve as indexes into Ress and into the
     * arrays passed to setModeRess.
     */
    public static final int[] modes = {mode_loading,mode_error,mode_empty};

    private LinearLayout ll_pb_overlay;
    private LinearLayout ll_img_overlay;
    private ImageView imageView2Res;
    /**
     * Image resources indexed by mode value; size 4 covers modes 0 to 3, and the success slot is
     * never read because success removes the overlay.
     */
    private int[] Ress = new int[4];
    private LinearLayout ll_overlay;
    private TextView tv_errormsg_overly;
    private int curMode = mode_default;

    private MyHandler mHandler = new MyHandler(LayoutChangeWithNet.this);

    private static final int MODE_CHANGE = 1;
    private static final int SET_ERROR_MSG = 2;

    private boolean isCanReLoading = true;

    /**
     * Inflates the overlay once and measures its parts with unspecified specs, so the bottom
     * margins are fixed before it is ever attached.
     */
    LayoutChangeWithNet(Context context) {
        View overLayView = View.inflate(context, R.layout.activity_overlay, null);

        ll_pb_overlay = (LinearLayout) overLayView.findViewById(R.id.ll_pb_overlay);
        ll_img_overlay = (LinearLayout) overLayView.findViewById(R.id.ll_img_overlay);
        imageView2Res = (ImageView) overLayView.findViewById(R.id.iv_overlay);
        ll_overlay = (LinearLayout) overLayView.findViewById(R.id.ll_overlay);
        tv_errormsg_overly = (TextView) overLayView.findViewById(R.id.tv_errormsg_overly);

        imageView2Res.setBackgroundColor(0xffffffff);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ll_img_overlay.measure(w,h);
        int img_h = ll_img_overlay.getMeasuredHeight();

        ll_overlay.measure(w,h);
        int ll_overlay_h = ll_overlay.getMeasuredHeight();
        // 图片和进度条的中心放在覆盖层高度的0.618处
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_img_overlay.getLayoutParams();
        // Example: an overlay measured at 1000 px and an image block at 200 px give a bottom
        // margin of 618 - 100 = 518 px.
        layoutParams.setMargins(0,0,0,(int)(ll_overlay_h*.618f - img_h/2));
        ll_img_overlay.setLayoutParams(layoutParams);

        ll_pb_overlay.measure(w,h);
        int pb_h = ll_pb_overlay.getMeasuredHeight();
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) ll_pb_overlay.getLayoutParams();
        layoutParams2.setMargins(0,0,0,(int)(ll_overlay_h*.618f - pb_h/2));
        ll_pb_overlay.setLayoutParams(layoutParams2);
    }


    /**
     * Drops queued mode and text messages so none touch the views afterwards; the overlay is not
     * removed from the container.
     */
    public void destory(){
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    ViewGroup container;
    public void setActivityDataView(View dataView) {
        // In a FrameLayout, later children draw on top, so the overlay added afterwards covers
        // this view; container must already be set or this throws NullPointerException.
        container.addView(dataView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setActivityContainerView(FrameLayout containerView) {
        container = containerView;
        // Empties the container so it holds only the data view and, when shown, the overlay.
        container.removeAllViews();
    }

    public View getContainer() {
        return container;
    }


    public void setErrorMsg(String errormsg){
        // The handler sets the text from msg.obj unless the current mode at that moment is error,
        // in which case the text is cleared.
        EMessage.obtain(mHandler,SET_ERROR_MSG,errormsg);
    }

    public void setModeRess(int[] Ress,int[] modes){
        // Lengths must match, but each entry of modes is used as an index into Ress, so with modes
        // {0,1,2} Ress[0], Ress[1] and Ress[2] go to loading, error and empty.
        if (Ress.length != modes.length) throw new RuntimeException("ress.length != mode.length");
        for (int i : modes) {
            checkModes(i);
            setModesRes(Ress[i],i);
        }

    }
    private void setModesRes(int Res,int mode){
        checkModes(mode);
        Ress[mode] = Res;
    }

    private void checkModes(int mode) {
        // Any value outside 0 to 3 throws, both when resources are set and when a mode message is
        // handled.
        if (!(mode == mode_empty || mode == mode_error || mode == mode_loading || mode == mode_success)) {
            throw new RuntimeException("mode is error");
        }
    }




    public void loading() {
        EMessage.obtain(mHandler,MODE_CHANGE,mode_loading);
    }
    public void netError() {
        EMessage.obtain(mHandler,MODE_CHANGE,mode_error);
    }

    public void success() {
        EMessage.obtain(mHandler, MODE_CHANGE, mode_success);
    }


    public void empty() {
        EMessage.obtain(mHandler,MODE_CHANGE,mode_empty);
    }

    /**
     * Called from the overlay's click listener, which is set only in error and empty modes.
     */
    public abstract void reloading();














    //******************************************* Handler
    private static class MyHandler extends Handler {
        private WeakReference<LayoutChangeWithNet> weakReference;
        MyHandler(LayoutChangeWithNet mModeChangeOnly) {
            weakReference = new WeakReference<>(mModeChangeOnly);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Because the owner is held weakly, it can be collected while messages wait in the
            // queue; a message for a collected owner is dropped.
            LayoutChangeWithNet mModeChangeOnly = weakReference.get();
            if (mModeChangeOnly == null) return;
            switch (msg.what) {
                case MODE_CHANGE:

                    int mode = msg.arg1;
                    mModeChangeOnly.checkModes(mode);
                    // A repeat of the current mode does nothing, so repeated loading calls do not
                    // reset the views or the click listener.
                    if (mModeChangeOnly.curMode == mode) return;
                    mModeChangeOnly.curMode = mode;
                    if (mModeChangeOnly.curMode == mode_success) {
                        ((ViewGroup)mModeChangeOnly.container).removeView(mModeChangeOnly.ll_overlay);
                        return;
                    }else {
                        // Added only when detached, because adding a view that already has a
                        // parent throws IllegalStateException.
                        if (mModeChangeOnly.ll_overlay.getParent() == null) mModeChangeOnly.container.addView(mModeChangeOnly.ll_overlay,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    switch (mModeChangeOnly.curMode){
                        case mode_loading:
                            mModeChangeOnly.ll_img_overlay.setVisibility(View.GONE);
                            mModeChangeOnly.ll_pb_overlay.setVisibility(View.VISIBLE);
                            break;
                        case mode_empty:
                        case mode_error:
                            // Error and empty show the image stored for that mode; loading instead
                            // hides the image block and shows the progress block.
                            mModeChangeOnly.imageView2Res.setImageResource(mModeChangeOnly.Ress[mModeChangeOnly.curMode]);
                            mModeChangeOnly.ll_img_overlay.setVisibility(View.VISIBLE);
                            mModeChangeOnly.ll_pb_overlay.setVisibility(View.GONE);
                            break;
                    }

                    // Tapping calls reloading only in error or empty mode while isCanReLoading is
                    // set; in loading the listener is cleared, so taps during a load do nothing.
                    if (mModeChangeOnly.isCanReLoading && (mModeChangeOnly.curMode == mode_error || mModeChangeOnly.curMode == mode_empty)) {
                        mModeChangeOnly.ll_overlay.setOnClickListener(view -> mModeChangeOnly.reloading());
                    }else {
                        mModeChangeOnly.ll_overlay.setOnClickListener(null);
                    }
                    break;
                case SET_ERROR_MSG:
                    mModeChangeOnly.tv_errormsg_overly.setText(mModeChangeOnly.curMode == mode_error?"" : (String) msg.obj);
                    break;
            }
        }
    }
}

/*
 * Builds a loading dialog entirely in code, with no layout file: a vertical panel with a rounded,
 * translucent dark background holds a spinning progress bar and a white message below it. The
 * dialog's own window background is made transparent so that only the rounded panel shows. setMsg
 * writes into the message view kept by the constructor, so the text can change before or after the
 * dialog is shown.
 */
package cn.com.zalrifen.utils.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框:圆形进度条 + 提示文字
 */
public class CustomProgressDialog extends Dialog {
    /**
     * Kept as a field because setMsg updates this view after construction.
     */
    private final TextView tvMsg;

    public CustomProgressDialog(Context context) {
        super(context);
        // Must run before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 16 dp in pixels, for example density 2.0 gives 32 px: 64 px left and right, 32 px top
        // and bottom, and 16 px above the message.
        int padding = (int) (16 * density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable bg = new GradientDrawable();
        // ARGB colour: alpha 0xCC over black, a mostly opaque dark backdrop.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        content.setBackground(bg);

        ProgressBar progressBar = new ProgressBar(context);
        content.addView(progressBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tvMsg = new TextView(context);
        tvMsg.setTextColor(Color.WHITE);
        tvMsg.setTextSize(14);
        tvMsg.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = padding / 2;
        content.addView(tvMsg, lp);

        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            // Removes the default dialog frame, so the panel's rounded corners are not drawn over
            // a square background.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * 设置提示文字,可在显示后修改
     */
    public void setMsg(String msg) {
        tvMsg.setText(msg);
    }
}

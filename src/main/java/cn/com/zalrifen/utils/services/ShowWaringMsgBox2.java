/*
 * Builds a non-cancelable AlertDialog from a custom layout with a title, a message, a checkbox and
 * one or two buttons. Each button dismisses the dialog, reports the checkbox state to
 * OnShowWaringBoxListener as isDontRemind, then runs its own click handler. No dialog is shown
 * when the context is an Activity that is finishing.
 */
package cn.com.zalrifen.utils.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.zalrifen.utils.R;

/**
 * 显示自定义内容的弹框
 */
public class ShowWaringMsgBox2 {

    /**
     * Passes null cancel text, which hides the cancel button, so the null cancel handler is never
     * reached.
     */
    public static void show(final Context context,
                            String title, String msg, String btnStr, View.OnClickListener btnOnClick, OnShowWaringBoxListener onShowBoxListener) {
        show(context, title, msg, btnStr, btnOnClick,onShowBoxListener,null,null);
    }

    public static void show(final Context context,
                            String title, String msg, String sureText, View.OnClickListener sureOnClick, OnShowWaringBoxListener onShowBoxListener, String cancelText, View.OnClickListener cancelOnClick) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View itemView = View.inflate(context, R.layout.item_box_waring, null);
        builder.setView(itemView);
        final TextView tv_title = itemView.findViewById(R.id.tv_title_box);
        TextView tv_msg = itemView.findViewById(R.id.tv_msg_box);
        CheckBox cb_isneed = itemView.findViewById(R.id.cb_isneed_box);
        Button btn_sure = itemView.findViewById(R.id.btn_sure_box);
        Button btn_cancel = itemView.findViewById(R.id.btn_cancel_box);

        // An empty or null title hides the title view instead of showing a blank line.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            btn_cancel.setText(cancelText);
        } else {
            btn_cancel.setVisibility(View.GONE);
        }
        tv_msg.setText(msg);
        btn_sure.setText(sureText);

        // Since the dialog is not cancelable, the back key and outside taps leave it open, and
        // only the buttons close it.
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if(!activity.isFinishing()) {
                alertDialog.show();
            }
        } else {
            alertDialog.show();
        }
        // Both click handlers call onShowBoxListener, so it must be non-null even when the caller
        // only cares about the button callbacks.
        btn_cancel.setOnClickListener(v -> {
            alertDialog.dismiss();
            onShowBoxListener.OnWaringClick(cb_isneed.isChecked());
            cancelOnClick.onClick(v);
        });
        btn_sure.setOnClickListener(v -> {
            alertDialog.dismiss();
            onShowBoxListener.OnWaringClick(cb_isneed.isChecked());
            sureOnClick.onClick(v);
        });
    }

    /**
     * Receives the checkbox state when either button is pressed.
     */
    public interface OnShowWaringBoxListener {
        public void OnWaringClick(boolean isDontRemind);
    }
}

/*
 * Shows a modal text-input dialog whose field can start filled in, and hands the trimmed input to
 * the listener when the positive button is pressed.
 */
package com.bririrel.jsx.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * 输入对话框:在 {@link cn.com.zalrifen.utils.views.ShowInputTextMsgBox} 的基础上,
 * 增加带默认文字(如原来的网址、文件名)的输入框
 */
public class ShowInputTextMsgBox extends cn.com.zalrifen.utils.views.ShowInputTextMsgBox {

    /**
     * @param defaultText 输入框里预先填好的文字,可以为null
     */
    public static void show(Context context, String title, String msg, String defaultText,
                            String postiveBtContent, String negativeBtContent,
                            OnGetTextBackListener onGetTextBackListener) {
        final EditText inputServer = new EditText(context);
        if (!TextUtils.isEmpty(defaultText)) {
            inputServer.setText(defaultText);
            // Puts the cursor after the prefilled text, so typing adds to the end.
            inputServer.setSelection(defaultText.length());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(inputServer);
        builder.setTitle(title);
        builder.setMessage(msg);
        // Back presses and outside touches cannot dismiss the dialog; only the buttons close it.
        builder.setCancelable(false);
        builder.setPositiveButton(postiveBtContent,
                (dialog, which) -> onGetTextBackListener.getText(inputServer.getText().toString().trim()));
        if (!TextUtils.isEmpty(negativeBtContent)) {
            // With no listener, this button only closes the dialog; it is left out when no label
            // is given.
            builder.setNegativeButton(negativeBtContent, null);
        }

        // Nothing is shown for an Activity that is finishing, so the dialog is not attached to a
        // window that is going away.
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                builder.create().show();
            }
        } else {
            builder.create().show();
        }
    }
}

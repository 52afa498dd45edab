/*
 * Shows a modal AlertDialog holding a single EditText and hands the trimmed input to an
 * OnGetTextBackListener when the positive button is pressed. The overloads differ only in the
 * button labels and in whether a cancel listener is given.
 */
package cn.com.zalrifen.utils.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * 输入对话框
 */
public class ShowInputTextMsgBox {

    public static void show(Context context, String title, String msg,
                            OnGetTextBackListener onGetTextBackListener, android.content.DialogInterface
                                    .OnClickListener cancelListenser) {
        show(context, title, msg, "确定", "取消", onGetTextBackListener,
                cancelListenser);
    }

    public static void show(Context context, String title, String msg,
                            String postiveBtContent, String negativeBtContent,
                            OnGetTextBackListener onGetTextBackListener, android.content.DialogInterface
                                    .OnClickListener cancelListenser) {

        final EditText inputServer = new EditText(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(inputServer);
        builder.setTitle(title);
        builder.setMessage(msg);
        // Back presses and outside taps cannot dismiss the dialog, so it closes only through its
        // buttons.
        builder.setCancelable(false);
        builder.setPositiveButton(postiveBtContent,
                (dialog, which) -> onGetTextBackListener.getText(inputServer.getText().toString().trim()));
        // An empty or null negative label leaves out the cancel button, so the positive button
        // becomes the only way to close the dialog.
        if (!TextUtils.isEmpty(negativeBtContent)) {
            builder.setNegativeButton(negativeBtContent, cancelListenser);
        }

        // A finishing Activity gets no dialog; any other context, including a non-Activity one,
        // shows it directly.
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                builder.create().show();
            }
        } else {
            builder.create().show();

        }
    }


    public static void show(Context context, String title, String msg,
                            String postiveBtContent, String negativeBtContent,
                            OnGetTextBackListener onGetTextBackListener) {
        show(context, title, msg, postiveBtContent, negativeBtContent, onGetTextBackListener, null);
    }

    public interface OnGetTextBackListener {
        void getText(String text);
    }
}

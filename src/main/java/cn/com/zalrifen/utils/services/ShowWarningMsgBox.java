/*
 * Static helpers that show device-default light AlertDialogs which cannot be cancelled. A dialog
 * shows either a bitmap or a text message with up to three buttons. A dialog is built only when
 * the context is an Activity that is not finishing, and it is built inside runOnUiThread, which
 * runs at once on the UI thread and is posted otherwise. Each new dialog is stored in one static
 * field, so hidden() can dismiss the latest one.
 */
package cn.com.zalrifen.utils.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

public class ShowWarningMsgBox {

    /**
     * Shared by every call: each show overwrites it. When a show call is made off the UI thread,
     * it is assigned only once the posted block runs.
     */
    private static AlertDialog alertDialog;

    /**
     * mesString becomes the label of the only button, the positive one.
     */
    public static void showPic(final Context context, String title, final Bitmap pic, String mesString, DialogInterface.OnClickListener onClickSureListener) {
        show(context, title, pic, mesString, onClickSureListener);
    }

    /**
     * The arguments are passed on by position: neutralbuttonStr becomes the positive label, the
     * neutral slot gets null so no neutral button is added, and negativbuttonStr becomes the
     * negative label.
     */
    public static void show(final Context context, String title, String msg, String neutralbuttonStr, String negativbuttonStr, DialogInterface.OnClickListener onClickSureListener, DialogInterface.OnClickListener onClickCancelListner) {
        show(context, title, msg, neutralbuttonStr, null, negativbuttonStr, onClickSureListener, onClickCancelListner, null);
    }

    /**
     * Shows the bitmap in an ImageView as the dialog body, with a single positive button.
     */
    private static void show(final Context context, final String title, final Bitmap pic, String msgNeutral, DialogInterface.OnClickListener onClickListener) {
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (!activity.isFinishing()) {// 防止activity被销毁
                activity.runOnUiThread(() -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                    ImageView imageView = new ImageView(context);
                    imageView.setImageBitmap(pic);
                    builder.setView(imageView);
                    builder.setTitle(title);
                    builder.setCancelable(false);
                    builder.setPositiveButton(msgNeutral, onClickListener);
                    alertDialog = builder.create();
                    alertDialog.show();
                });
            }
        }
    }

    /**
     * The positive button is always added. The neutral and negative buttons are added only when
     * their text is not null or empty.
     */
    public static void show(final Context context, final String title,
                            final String msg, String msgPositive, String msgNeutral, String msgNegative, DialogInterface.OnClickListener onClickSureListener, DialogInterface.OnClickListener onClickCancelListner, DialogInterface.OnClickListener onclickNeutralListener) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {// 防止activity被销毁
                activity.runOnUiThread(() -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                    builder.setTitle(title);
                    builder.setMessage(msg);
                    builder.setCancelable(false);
                    builder.setPositiveButton(msgPositive, onClickSureListener);
                    if (!TextUtils.isEmpty(msgNeutral))
                        builder.setNeutralButton(msgNeutral, onclickNeutralListener);
                    if (!TextUtils.isEmpty(msgNegative))
                        builder.setNegativeButton(msgNegative, onClickCancelListner);

                    alertDialog = builder.create();
                    alertDialog.show();
                });
            }
        }
    }

    /**
     * The static field is not cleared here, so a later call targets the same dialog again.
     */
    public static void hidden() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * Sends msgtitle as the positive label and msgNegative as the negative label. The negative
     * button has no listener, so pressing it only closes the dialog.
     */
    public static void show(final Context context, final String title, final String msg, String msgtitle, String msgNegative, DialogInterface.OnClickListener onClickSureListener) {
        show(context, title, msg, msgtitle, msgNegative, onClickSureListener, null);
    }

    /**
     * Passes null negative text, so the dialog has only its positive button.
     */
    public static void show(final Context context, final String title, final String msg, String msgtitle, DialogInterface.OnClickListener onClickSureListener) {
        show(context, title, msg, msgtitle, null, onClickSureListener, null);
    }

}

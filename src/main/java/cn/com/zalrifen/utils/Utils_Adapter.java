/*
 * Sets a TextView's text size in raw pixels, so screen density and the user's font scale do not
 * change it.
 */
package cn.com.zalrifen.utils;

import android.util.TypedValue;
import android.widget.TextView;

public class Utils_Adapter {

    /**
     * 不考虑像素密度时候设置文本大小
     * @param textView
     * @param size
     */
    public static void setTextSizeWithOutPixelDensity(TextView textView, float size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

}

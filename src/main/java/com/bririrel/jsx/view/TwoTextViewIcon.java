/*
 * Compound view with two text views laid out in this LinearLayout's orientation: the first shows
 * an icon above a description, the second a number formatted by Tools.getBigInt2String. Both are
 * built in code with 5dp padding and spacing, and their colors and text sizes come from resources.
 * setInfo sets the icon, the description and the number in one call.
 */
package com.bririrel.jsx.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.Utils_Adapter;

import com.bririrel.jsx.R;
import com.bririrel.jsx.tools.Tools;

public class TwoTextViewIcon extends LinearLayout {
    private TextView textDes;
    private TextView textText;

    public TwoTextViewIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextView(context);
    }

    public TwoTextViewIcon(Context context) {
        super(context);
        initTextView(context);
    }

    private void initTextView(Context context) {
        int padding5dp = UtilsPic.Dp2Px(getContext(), 5);
        textDes = new TextView(context);
        textText = new TextView(context);

        LayoutParams layoutParameter1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParameter1.gravity = Gravity.CENTER;
        addView(textDes, 0, layoutParameter1);
        LayoutParams layoutParameter2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParameter2.gravity = Gravity.CENTER;
        // The left margin puts the same 5dp gap between the description and the number as the
        // outer padding.
        layoutParameter2.leftMargin = padding5dp;
        addView(textText, 1, layoutParameter2);

        setPadding(padding5dp, padding5dp, padding5dp, padding5dp);
        textDes.setGravity(Gravity.CENTER);
        textDes.setTextColor(getResources().getColor(R.color.post_content));
        Utils_Adapter.setTextSizeWithOutPixelDensity(textDes, getResources().getDimension(R.dimen.textsize_ps_18));

        textText.setTextColor(getResources().getColor(R.color.post_content));
        Utils_Adapter.setTextSizeWithOutPixelDensity(textText, getResources().getDimension(R.dimen.textsize_ps_24));

    }

    public void setInfo(int resDrawable, int textInt, String textDes) {
        setRes(resDrawable);
        setDes(textDes);
        setNum(textInt);
    }

    public void setRes(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        // setCompoundDrawables draws with the drawable's bounds as they stand, so they are set to
        // a 25dp square first.
        drawable.setBounds(0, 0, UtilsPic.Dp2Px(getContext(), 25), UtilsPic.Dp2Px(getContext(), 25)); // 这里是为了指定图片大小
        // The top slot puts the icon above the description text.
        textDes.setCompoundDrawables(null, drawable, null, null);
    }

    public void setNum(int num) {
        textText.setText(Tools.getBigInt2String(num));
    }

    public void setDes(String str) {
        textDes.setText(str);
    }
}

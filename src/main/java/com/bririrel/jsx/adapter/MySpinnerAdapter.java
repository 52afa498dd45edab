/*
 * Builds spinner rows as plain TextViews, each showing one ConditionBean's year followed by " 年".
 * The padding is converted from 10dp once in the constructor. Text size, padding and colour are
 * set again in every getView call, so new and recycled rows look the same.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.Utils_Adapter;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.TimeOfPost;

import java.util.ArrayList;

/**
 * @Description: 年份的Spinner
 */
public class MySpinnerAdapter extends BaseAdapter {
    private ArrayList<TimeOfPost.ConditionBean> conditionBeen;
    private Context context;
    private int padding = 0;
    private int color;

    public MySpinnerAdapter(ArrayList<TimeOfPost.ConditionBean> conditionBeen, Context context) {
        this.conditionBeen = conditionBeen;
        this.context = context;
        // The dp value is converted to pixels once here instead of on every row.
        padding = UtilsPic.Dp2Px(context, 10);
        color = Color.DKGRAY;
    }


    @Override
    public int getCount() {
        return conditionBeen.size();
    }

    @Override
    public Object getItem(int i) {
        return conditionBeen.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        TextView textView;
        if (convertView == null) {
            textView = new TextView(context);
        } else {
            // A recycled view can be cast directly, because this getView only ever returns
            // TextViews.
            textView = (TextView) convertView;
        }
        textView.setText(conditionBeen.get(i).getYear() + " 年");
        // The dimension resource is read in pixels and handed to the helper, which sets the size
        // without further density scaling.
        Utils_Adapter.setTextSizeWithOutPixelDensity(textView, context.getResources().getDimension(R.dimen.textsize_ps_28));
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(color);
        return textView;
    }
}

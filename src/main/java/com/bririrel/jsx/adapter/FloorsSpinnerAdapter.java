/*
 * Shows a list of dormitory floors as plain TextViews, one per entry, each displaying the floor
 * name in dark grey with 10dp padding on all sides and a text size taken from a dimension
 * resource.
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
import com.bririrel.jsx.domain.AttenDormitoryFloors;

import java.util.ArrayList;

public class FloorsSpinnerAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list passed in is kept by reference, and getCount and getItem read it on each call.
     */
    private ArrayList<AttenDormitoryFloors.DataBean> conditionBeen;

    private int color;//颜色
    private int padding = 0;//间距
    public FloorsSpinnerAdapter(ArrayList<AttenDormitoryFloors.DataBean> conditionBeen, Context context) {
        this.conditionBeen = conditionBeen;
        this.context = context;
        // Padding is converted from dp to pixels once and reused for every row.
        padding = UtilsPic.Dp2Px(context, 10);
        color = Color.DKGRAY;
    }
    @Override
    public int getCount() {
        return conditionBeen.size();
    }
    @Override
    public Object getItem(int position) {
        return conditionBeen.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Every item reports ID 0.
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        // Recycled views are cast straight to TextView, which holds because this adapter creates
        // nothing else.
        if (convertView==null){
            tv=new TextView(context);
        }else{
            tv= (TextView) convertView;
        }
        tv.setText(conditionBeen.get(position).getName());
        //设置文字大小
        Utils_Adapter.setTextSizeWithOutPixelDensity(tv,context.getResources().getDimension(R.dimen.textsize_ps_28));
        tv.setPadding(padding,padding,padding,padding);
        tv.setTextColor(color);
        return tv;
    }
}

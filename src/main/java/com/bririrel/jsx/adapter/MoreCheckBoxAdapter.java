/*
 * Fills grid cells for ShowDomain items. Each cell shows the item name, a gray vertical bar on the
 * right when the item asks for one, and a highlight colour when the item is checked.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsPic;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.ShowDomain;

public class MoreCheckBoxAdapter extends MyBaseAdapter<ShowDomain> {
     /**
      * A single drawable instance is shared by all cells; it holds no per-cell state beyond its
      * fixed bounds.
      */
     private Drawable drawable=null;
    private int color_red = 0;
    public MoreCheckBoxAdapter(Context context) {
        super(context);
        drawable=new ColorDrawable(Color.GRAY);
        // setCompoundDrawables draws using the drawable's own bounds, so the bar is sized here
        // once, to 1 dp wide by 15 dp tall, for all cells.
        drawable.setBounds(0, 0, UtilsPic.Dp2Px(context,1), UtilsPic.Dp2Px(context,15));
        color_red = context.getResources().getColor(R.color.button);
    }
    @Override
    public View getView(int position,View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_gv_morebox, null);
            viewHolder=new ViewHolder(view);
            view.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)view.getTag();
        }
        ShowDomain showDomain = list_Data.get(position);
        viewHolder.tvTitleGvMoreBox.setText(showDomain.getName());
        // Every property is set on each bind, so recycled cells drop the previous item's bar and
        // colour.
        viewHolder.tvTitleGvMoreBox.setCompoundDrawables(null,null,showDomain.isShowRightLine()?drawable:null,null);
        viewHolder.tvTitleGvMoreBox.setTextColor(showDomain.isChecked() ? color_red : Color.DKGRAY);
        return view;
    }
    static class ViewHolder {
        @BindView(R.id.tv_title_gv_morebox)
        TextView tvTitleGvMoreBox;
        ViewHolder(View v) {
            ButterKnife.bind(this,v);
        }
    }
}

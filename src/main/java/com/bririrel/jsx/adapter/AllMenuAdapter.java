/*
 * Shows a menu list that mixes menu entries with separator rows, choosing the kind from each
 * item's MainMenu7Type, where spriteLine means a separator. getViewTypeCount reports two kinds, so
 * the list recycles each kind separately and getView can cast the row tag to the matching holder.
 * A menu row hides its icon when its resource id is 0. It hides its bottom divider when the next
 * item is a separator or when it is the last item. A separator row hides its top part at position
 * 0 and its bottom part at the last position.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zalrifen.utils.MyBaseAdapter;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.Main6MenuDomain;
import com.bririrel.jsx.enums.MainMenu7Type;

public class AllMenuAdapter extends MyBaseAdapter<Main6MenuDomain> {

    public AllMenuAdapter(Context context) {
        super(context);
    }

    /**
     * The values 0 and 1 must stay in the range from 0 up to but not including getViewTypeCount().
     */
    private final int SHOW_MENU = 0;
    private final int SHOW_LINE = 1;

    //判断当前item应该加载AdapterView的那个子视图；

    @Override
    public int getItemViewType(int position) {
        // Every type other than spriteLine is drawn as a menu entry.
        Main6MenuDomain menuDomain = list_Data.get(position);
        switch (menuDomain.getMenu7Type()) {
            case spriteLine:
                return SHOW_LINE;
            default:
                return SHOW_MENU;
        }
    }

    //返回 所有layout的数量;
    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return; a smaller value
        // would break view recycling.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list passes back only a convertView made for the same view type, so each branch can
        // cast the tag to its own holder class.
        int type = getItemViewType(position);
        // item区分布局进行判断
        if (type == SHOW_MENU) {
            ViewHolder holder = null;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_adapter_allmenu, null);
                convertView.setTag(holder);
                holder.iv_icon_allMenu = ((ImageView) convertView.findViewById(R.id.iv_icon_allmenu));
                holder.tv_title_allMenu = ((TextView) convertView.findViewById(R.id.tv_title_allmenu));
                holder.tv_des_allMenu = ((TextView) convertView.findViewById(R.id.tv_des_allmenu));
                holder.ll_sprit_allMenu = ((LinearLayout) convertView.findViewById(R.id.ll_sprit_allmenu));
            }

            Main6MenuDomain domain = list_Data.get(position);
            //des
            holder.tv_des_allMenu.setText(domain.getDes());
            //title
            holder.tv_title_allMenu.setText(domain.getTitle());
            //icon
            int resID = domain.getResID();
            // Resource id 0 is never a valid Android resource, so it marks an item without an
            // icon.
            if (resID == 0) {
                holder.iv_icon_allMenu.setVisibility(View.GONE);
            } else {
                holder.iv_icon_allMenu.setVisibility(View.VISIBLE);
                holder.iv_icon_allMenu.setImageResource(resID);
            }


            // For the items [menu, menu, line], row 0 shows its divider, row 1 hides it because a
            // separator follows, and a menu entry in the last position hides it as well.
            int nextPos = position + 1;
            if (nextPos < list_Data.size()) {
                if (list_Data.get(nextPos).getMenu7Type() == MainMenu7Type.spriteLine) {
                    holder.ll_sprit_allMenu.setVisibility(View.GONE);
                } else {
                    holder.ll_sprit_allMenu.setVisibility(View.VISIBLE);
                }
            } else {
                holder.ll_sprit_allMenu.setVisibility(View.GONE);
            }
        } else if (type == SHOW_LINE) {
            ViewHolder_sprite holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_adapter_allmenu_sprite, null);
                holder = new ViewHolder_sprite();
                holder.ll_sprite_button = ((LinearLayout) convertView.findViewById(R.id.ll_sprite_buttom));
                holder.ll_sprite_top = ((LinearLayout) convertView.findViewById(R.id.ll_sprite_top));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder_sprite) convertView.getTag();
            }
            // The separator's top and bottom parts are set in both branches, because recycled rows
            // keep whatever state the previous item left.
            if (position == 0) {
                holder.ll_sprite_top.setVisibility(View.GONE);
            } else {
                holder.ll_sprite_top.setVisibility(View.VISIBLE);
            }
            if (position == list_Data.size() - 1) {
                holder.ll_sprite_button.setVisibility(View.GONE);
            } else {
                holder.ll_sprite_button.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    private static class ViewHolder_sprite {
        LinearLayout ll_sprite_top;
        LinearLayout ll_sprite_button;
    }

    static class ViewHolder {
        ImageView iv_icon_allMenu;
        TextView tv_title_allMenu;
        TextView tv_des_allMenu;
        LinearLayout ll_sprit_allMenu;
    }
}

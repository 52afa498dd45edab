/*
 * Base list adapter for settings-style menus that mix two row kinds: menu rows and separator rows.
 * Menu rows have a title, an optional description and icon, a toggle or an arrow, and a
 * new-message badge. Subclasses decide for each item whether it is a separator, and
 * getItemViewType turns that into SHOW_MENU or SHOW_LINE, which getView uses to pick the layout
 * and holder. Toggle changes are passed, together with the row's item, to a listener set through
 * setOnCheckedChangeListener.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsPic;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.MenuItem;
import com.bririrel.jsx.interfaces.OnMyCheckChangeListener;
import com.bririrel.jsx.view.BadgeView;
import com.bririrel.jsx.view.ToggleButton;

import helper.ImageLoader;

public abstract class MenuAdapter<T extends MenuItem> extends MyBaseAdapter<T> {
    /**
     * Subclasses return true for items drawn as separator rows; getView also asks this of the
     * following item to decide whether to hide the divider above a separator.
     */
    abstract boolean isSpriteLine(T t);
    /**
     * Must return SHOW_MENU or SHOW_LINE, since getViewTypeCount reports two types and ListView
     * expects type values in that range.
     */
    abstract int getItemViewTypeMime(T t);
    private OnMyCheckChangeListener<T> onCheckedChangeListener;

    MenuAdapter(Context context) {
        super(context);
    }



    /**
     * View type ids; they also serve as the switch cases in getView.
     */
    final int SHOW_MENU = 0;
    final int SHOW_LINE = 1;

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemViewTypeMime(list_Data.get(position));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case SHOW_MENU:
                ViewHolder holder;
                // Recycling hands back only views of the same type, so the tag cast matches the
                // holder kind for this case.
                if (convertView != null) {
                    holder = (ViewHolder) convertView.getTag();
                } else {
                    holder = new ViewHolder();
                    convertView = View.inflate(context, R.layout.item_adapter_allmenu, null);
                    convertView.setTag(holder);
                    holder.iv_icon_allMenu = (SimpleDraweeView) convertView.findViewById(R.id.iv_icon_allmenu);
                    holder.tv_title_allMenu = (TextView) convertView.findViewById(R.id.tv_title_allmenu);
                    holder.tv_des_allMenu = (TextView) convertView.findViewById(R.id.tv_des_allmenu);
                    holder.ll_sprit_allMenu = (LinearLayout) convertView.findViewById(R.id.ll_sprit_allmenu);
                    holder.toggleButton = (ToggleButton) convertView.findViewById(R.id.tb_allmenu);
                    holder.iv_arrow_allmenu = (ImageView) convertView.findViewById(R.id.iv_arrow_allmenu);
                    holder.bv_allmenu = (BadgeView) convertView.findViewById(R.id.bv_allmenu);
                }
                final T item = list_Data.get(position);
                String des = item.getDes();
                // With no description, the description view is hidden and the title gets 8.5 dp of
                // top and bottom padding. Otherwise the padding is reset to zero, which matters
                // when a recycled row switches between the two cases.
                if(TextUtils.isEmpty(des)){
                    holder.tv_des_allMenu.setVisibility(View.GONE);
                    holder.tv_title_allMenu.setPadding(0, UtilsPic.Dp2Px(context,8.5f), 0, UtilsPic.Dp2Px(context,8.5f));
                }else{
                    holder.tv_title_allMenu.setPadding(0, 0, 0, 0);
                    holder.tv_des_allMenu.setVisibility(View.VISIBLE);
                    holder.tv_des_allMenu.setText(des);
                }
                if (item.isSwitchButton()) {
                    holder.toggleButton.setVisibility(View.VISIBLE);
                    holder.iv_arrow_allmenu.setVisibility(View.GONE);
                    holder.toggleButton.setToggleOff();
                    if (item.isSwitchButtonChecked()) {
                        holder.toggleButton.setToggleOn(true);
                    } else {
                        holder.toggleButton.setToggleOff(true);
                    }
                    // The listener is replaced on every bind so it captures this row's item;
                    // without this, a recycled row would report toggles for its old item. The null
                    // check lets rows work before any listener is set.
                    holder.toggleButton.setOnToggleChanged(isChecked -> {
                        if (onCheckedChangeListener != null)
                            onCheckedChangeListener.onCheckedChanged(isChecked, item);
                    });
                } else {
                    holder.toggleButton.setVisibility(View.GONE);
                    holder.iv_arrow_allmenu.setVisibility(View.VISIBLE);
                }
                //判断是否需要显示新消息提示
                if (item.isHadNewMsg()) {
                    holder.bv_allmenu.setVisibility(View.VISIBLE);
                } else {
                    holder.bv_allmenu.setVisibility(View.GONE);
                }
                holder.tv_title_allMenu.setText(item.getTitle());
                int res = item.getRes();
                // A resource id of 0 means the row has no icon, so the icon view is hidden.
                if (res == 0) {
                    holder.iv_icon_allMenu.setVisibility(View.GONE);
                } else {
                    holder.iv_icon_allMenu.setVisibility(View.VISIBLE);
                    ImageLoader.loadDrawable(holder.iv_icon_allMenu,res);
                }
                // The divider below a menu row shows only when another row follows and that row is
                // not a separator. For example, with rows menu, separator, menu, the first menu
                // row's divider is hidden, and so is the last one's.
                if (position + 1 < list_Data.size()) {
                    T nextMenu = list_Data.get(position + 1);
                    if (isSpriteLine(nextMenu)) {
                        holder.ll_sprit_allMenu.setVisibility(View.GONE);
                    } else {
                        holder.ll_sprit_allMenu.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.ll_sprit_allMenu.setVisibility(View.GONE);
                }
                break;
            case SHOW_LINE:
                ViewHolder_sprite holder1;
                if (convertView != null) {
                    holder1 = (ViewHolder_sprite) convertView.getTag();
                } else {
                    convertView = View.inflate(context, R.layout.item_adapter_allmenu_sprite, null);
                    holder1 = new ViewHolder_sprite();
                    holder1.ll_sprite_button = (LinearLayout) convertView.findViewById(R.id.ll_sprite_buttom);
                    holder1.ll_sprite_top = (LinearLayout) convertView.findViewById(R.id.ll_sprite_top);
                    convertView.setTag(holder1);
                }
                // A separator's top part is hidden at the start of the list and its bottom part at
                // the end, so no edge line appears above the first row or below the last.
                if (position == 0) {
                    holder1.ll_sprite_top.setVisibility(View.GONE);
                } else {
                    holder1.ll_sprite_top.setVisibility(View.VISIBLE);
                }
                if (position == list_Data.size() - 1) {
                    holder1.ll_sprite_button.setVisibility(View.GONE);
                } else {
                    holder1.ll_sprite_button.setVisibility(View.VISIBLE);
                }
                break;

        }

        return convertView;
    }

    static class ViewHolder {
        SimpleDraweeView iv_icon_allMenu;
        TextView tv_title_allMenu;
        TextView tv_des_allMenu;
        LinearLayout ll_sprit_allMenu;
        ToggleButton toggleButton;
        ImageView iv_arrow_allmenu;
        BadgeView bv_allmenu;
    }


    /**
     * Replaces any earlier listener; passing null stops toggle callbacks.
     */
    public void setOnCheckedChangeListener(OnMyCheckChangeListener<T> onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    private static class ViewHolder_sprite {
        LinearLayout ll_sprite_top;
        LinearLayout ll_sprite_button;
    }
}

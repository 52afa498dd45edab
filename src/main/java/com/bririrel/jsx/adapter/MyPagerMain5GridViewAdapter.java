/*
 * Shows a grid of menu cells, one for each Main5MenuDomain entry, each with an icon, a title, a
 * new-message badge and a click handler. getView reuses a recycled cell and reads its ViewHolder
 * from the view's tag. When no cell is passed in, it inflates the cell layout and caches the four
 * child views in a new holder. The entry list and the callback listener are kept by reference, not
 * copied.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.Main5MenuDomain;
import com.bririrel.jsx.interfaces.OnMain5MenuCallBackListener;
import com.bririrel.jsx.interfaces.OnMain5MenuClickListener;
import com.bririrel.jsx.view.BadgeView;

import java.util.ArrayList;

public class MyPagerMain5GridViewAdapter extends BaseAdapter {

    private OnMain5MenuCallBackListener backListener;
    private ArrayList<Main5MenuDomain> domains;
    private Context context;

    /**
     * Package-private, so only classes in this package can build the adapter.
     */
    MyPagerMain5GridViewAdapter(OnMain5MenuCallBackListener backListener,
                                Context context, ArrayList<Main5MenuDomain> domains) {
        this.backListener = backListener;
        this.domains = domains;
        this.context = context;
    }

    @Override
    public int getCount() {
        return domains.size();
    }

    @Override
    public Object getItem(int position) {
        return domains.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView != null) {
            // A recycled view always carries a holder, because the else branch below tags every
            // view it inflates.
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_adapter_main5gridview, null);
            convertView.setTag(holder);
            holder.iv_main5menu = (ImageView) convertView.findViewById(R.id.iv_main5menu);
            holder.tv_main5menu = (TextView) convertView.findViewById(R.id.tv_main5menu);
            holder.rl_main5menu = (RelativeLayout)convertView.findViewById(R.id.rl_main5menu);
            holder.bgv_main5menu = (BadgeView) convertView.findViewById(R.id.bgv_main5menu);
        }

        Main5MenuDomain main5MenuDomain = domains.get(position);

        holder.iv_main5menu.setImageResource(main5MenuDomain.getRes());
        holder.tv_main5menu.setText(main5MenuDomain.getTitle());
        // A fresh listener is bound to this position's entry on every bind, so a reused cell never
        // keeps the previous entry's action.
        holder.rl_main5menu.setOnClickListener(new OnMain5MenuClickListener(main5MenuDomain, backListener));
        // GONE rather than INVISIBLE, so the badge takes no space when there is no new message.
        holder.bgv_main5menu.setVisibility(main5MenuDomain.isHadNewMessage() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_main5menu;
        TextView tv_main5menu;
        BadgeView bgv_main5menu;
        RelativeLayout rl_main5menu;
    }
}

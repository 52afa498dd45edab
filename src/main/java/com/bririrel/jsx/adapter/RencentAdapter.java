/*
 * Binds each recent-contact entry to a list row, pairing the entry with the contact that
 * MyApplication's current user holds for its getToUserID. getView inflates item_recent only when
 * no recycled view is given. It caches the child views and a small badge in a ViewHolder stored as
 * the view's tag, so later binds only refresh values. The badge marks entries whose getDomains
 * list is non-empty, while name, avatar, last message and time come from the looked-up contact and
 * the entry.
 */
package com.bririrel.jsx.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsTime;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.RecentContact;
import com.bririrel.jsx.domain.SimpleUser;
import com.bririrel.jsx.view.BadgeView;

import helper.ImageLoader;

public class RencentAdapter extends MyBaseAdapter<RecentContact> {

    /**
     * Kept for inflating rows and for creating the badge inside getView.
     */
    private Context context;

    @SuppressLint("SimpleDateFormat")
    public RencentAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        RecentContact recentContact = list_Data.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_recent, null);
            convertView.setTag(holder);
            holder.head = (SimpleDraweeView) convertView.findViewById(R.id.iv_head_recent);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name_recent);
            holder.lastMsg = (TextView) convertView.findViewById(R.id.tv_lastmsg_recent);
            holder.lastTime = (TextView) convertView.findViewById(R.id.tv_time_recent);
            holder.ll_main_item_recet = (LinearLayout) convertView.findViewById(R.id.ll_main_item_recet);
            // The badge is created once per inflated row and then reused through the holder. It is
            // sized to UtilsPic.Dp2Px(context, 10) in both dimensions and attached to the row's
            // main LinearLayout, so it exists before any visibility change below.
            holder.badgeView_isnew = new BadgeView(context);
            holder.badgeView_isnew.getLayoutParams().height = UtilsPic.Dp2Px(context, 10);
            holder.badgeView_isnew.getLayoutParams().width = UtilsPic.Dp2Px(context, 10);
            holder.badgeView_isnew.setTargetView(holder.ll_main_item_recet);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Looked up on every bind. When no contact matches, the name, avatar, message and time
        // views keep whatever they already showed, while the badge is still updated.
        SimpleUser user = MyApplication.getUser(context).getContactByUserID(recentContact.getToUserID());
        // Example: an entry whose getDomains returns two items shows the badge, and an empty list
        // hides it with GONE so it takes no space.
        if (recentContact.getDomains().size() > 0) {
            holder.badgeView_isnew.setVisibility(View.VISIBLE);
        } else {
            holder.badgeView_isnew.setVisibility(View.GONE);
        }
        if (user != null) {
            holder.name.setText(user.getDisplayName());
            ImageLoader.loadImage_Head_net(holder.head, user.getHeadURL());
            holder.lastMsg.setText(recentContact.getLastMsg());
            String time = UtilsTime.showTimeWithWeek(recentContact.getLastTime());
            holder.lastTime.setText(time);
        }
        return convertView;
    }

    static class ViewHolder {
        SimpleDraweeView head;
        TextView name;
        TextView lastMsg;
        TextView lastTime;
        LinearLayout ll_main_item_recet;
        BadgeView badgeView_isnew;
    }
}

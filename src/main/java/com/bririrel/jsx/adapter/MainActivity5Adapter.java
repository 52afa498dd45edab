/*
 * Renders rows of Mainactivity5Domain in a list. Each row has a description, poster name,
 * weekday-aware time, title, head image, picture and video marker icons, and a badge for new
 * entries. FIND and SURVEILLANCE rows, and rows with no data, hide the time and title and get a
 * top margin chosen by scanning the whole list. All other rows show both and get no top margin.
 * Each view keeps its widgets in a ViewHolder, including one BadgeView created and attached when
 * the row is inflated.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsTime;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.Mainactivity5Domain;
import com.bririrel.jsx.enums.MainActivityType;
import com.bririrel.jsx.view.BadgeView;

import helper.ImageLoader;

@Deprecated
public class MainActivity5Adapter extends MyBaseAdapter<Mainactivity5Domain> {

    public MainActivity5Adapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_adapter_main5, null);
            convertView.setTag(holder);
            holder.tv_des_main5adapter = (TextView) convertView.findViewById(R.id.tv_des_main5adapter);
            holder.tv_title_main5adapter = (TextView) convertView.findViewById(R.id.tv_title_main5adapter);
            holder.tv_name_main5adapter = (TextView) convertView.findViewById(R.id.tv_name_main5adapter);
            holder.tv_time_main5adapter = (TextView) convertView.findViewById(R.id.tv_time_main5adapter);
            holder.iv_head_main5adapter = (SimpleDraweeView) convertView.findViewById(R.id.iv_head_main5adapter);
            holder.ll_main_main5 = (LinearLayout) convertView.findViewById(R.id.ll_main_main5);
            holder.ll_main_main5adapter = (LinearLayout) convertView.findViewById(R.id.ll_main_main5adapter);
            holder.iv_hasvideo_notifacationList = (ImageView) convertView.findViewById(R.id.iv_hasvideo_notifacationList);
            holder.iv_hasimage_notifacationList = (ImageView) convertView.findViewById(R.id.iv_hasimage_notifacationList);
            // Created once per inflated row and attached to the inner layout. Recycled rows reuse
            // it, and only its visibility changes per bind.
            holder.badgeView = new BadgeView(context);
            holder.badgeView.setTargetView(holder.ll_main_main5adapter);
        }

        Mainactivity5Domain activity5Domain = list_Data.get(position);
        holder.tv_des_main5adapter.setText(activity5Domain.getDes());
        // A row without a user shows an empty name instead of failing.
        holder.tv_name_main5adapter.setText(activity5Domain.getUser() != null ? activity5Domain.getUser().getDisplayName() : "");
        holder.tv_time_main5adapter.setText(UtilsTime.showTimeWithWeek(activity5Domain.getCreateDate()));
        holder.tv_title_main5adapter.setText(activity5Domain.getTitle());
        // This reduced layout applies to FIND and SURVEILLANCE rows and to any row whose isHadData
        // is false.
        if (activity5Domain.getType() == MainActivityType.FIND
                || activity5Domain.getType() == MainActivityType.SURVEILLANCE
                || !activity5Domain.isHadData()) {
            holder.tv_time_main5adapter.setVisibility(View.GONE);
            holder.tv_title_main5adapter.setVisibility(View.GONE);
            // Scans the whole list on every such bind, so the cost grows with the list size.
            boolean isHadSurveance = false;
            for (int i = 0; i < list_Data.size(); i++) {
                if (list_Data.get(i).getType() == MainActivityType.SURVEILLANCE) {
                    isHadSurveance = true;
                    break;
                }
            }
            // FIND gets 5 dp only when the list has no SURVEILLANCE row. For example, in a list
            // with one FIND row and one SURVEILLANCE row, the SURVEILLANCE row gets 5 dp and the
            // FIND row gets 0. Reduced rows of other types also get 0.
            if (activity5Domain.getType() == MainActivityType.FIND
                    && !isHadSurveance) {
                ((LinearLayout.LayoutParams) holder.ll_main_main5.getLayoutParams()).topMargin = UtilsPic
                        .Dp2Px(context, 5);
            } else if (activity5Domain.getType() == MainActivityType.SURVEILLANCE) {
                ((LinearLayout.LayoutParams) holder.ll_main_main5.getLayoutParams()).topMargin = UtilsPic
                        .Dp2Px(context, 5);
            } else {
                ((LinearLayout.LayoutParams) holder.ll_main_main5.getLayoutParams()).topMargin = UtilsPic
                        .Dp2Px(context, 0);
            }
        } else {
            ((LinearLayout.LayoutParams) holder.ll_main_main5.getLayoutParams()).topMargin = UtilsPic
                    .Dp2Px(context, 0);
            // The margin was reset to 0 just above. Visibility must be restored here because a
            // recycled view may have come from a reduced row.
            holder.tv_time_main5adapter.setVisibility(View.VISIBLE);
            holder.tv_title_main5adapter.setVisibility(View.VISIBLE);
        }
        // The head image is loaded only when both the user and its head URL are non-null.
        if (activity5Domain.getUser() != null) {
            if (activity5Domain.getUser().getHeadURL() != null) {
                ImageLoader.loadImage_Head_net(holder.iv_head_main5adapter, activity5Domain.getUser().getHeadURL());
            }
        }
        if (activity5Domain.isHadPic()) {
            holder.iv_hasimage_notifacationList.setVisibility(View.VISIBLE);
        } else {
            holder.iv_hasimage_notifacationList.setVisibility(View.GONE);
        }
        if (activity5Domain.isHadVideo()) {
            holder.iv_hasvideo_notifacationList.setVisibility(View.VISIBLE);
        } else {
            holder.iv_hasvideo_notifacationList.setVisibility(View.GONE);
        }
        // isNew controls the badge, just as isHadPic and isHadVideo control the marker icons
        // above.
        if (activity5Domain.isNew()) {
            holder.badgeView.setVisibility(View.VISIBLE);
        } else {
            holder.badgeView.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_title_main5adapter;
        TextView tv_des_main5adapter;
        TextView tv_name_main5adapter;
        TextView tv_time_main5adapter;
        SimpleDraweeView iv_head_main5adapter;
        LinearLayout ll_main_main5;
        LinearLayout ll_main_main5adapter;
        ImageView iv_hasimage_notifacationList, iv_hasvideo_notifacationList;
        BadgeView badgeView;
    }
}

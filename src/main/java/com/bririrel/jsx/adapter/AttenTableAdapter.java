/*
 * Builds attendance table rows, one per UserAtten. The left column holds the head image, the name
 * with a check count, and the last door direction. The table item on the right receives the shared
 * bounds, the time range and the person's attendance values. setAttenBounds and setRangeTime only
 * store values; every getView passes their current values to the row, so a change appears once
 * rows are redrawn. Each new row's horizontal scroll view follows the scroll view passed to the
 * constructor, through OnScrollChangedListenerImp. A separator line marks where rows with a
 * non-zero check count are followed by rows with zero.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.enums.OpenDoorAttenType;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.AttenBound;
import com.bririrel.jsx.domain.UserAtten;
import com.bririrel.jsx.view.AttenTableViewItem;
import com.bririrel.jsx.view.MyHScrollView;

import helper.ImageLoader;

import java.util.ArrayList;

/**
 * 考勤tableview的adapter。
 **/
public class AttenTableAdapter extends MyBaseAdapter<UserAtten> {

    private LayoutInflater mInflater;
    private MyHScrollView headSrcrollView;
    private int id_row_layout;
    /**
     * The time range given to each row's table item. Both values stay 0 until setRangeTime is
     * called.
     */
    private int startT = 0;
    private int endT = 0;
    /**
     * Shared by all rows, and null until setAttenBounds is called.
     */
    private ArrayList<AttenBound> attenBounds;

    public void setAttenBounds(ArrayList<AttenBound> attenBounds) {
        this.attenBounds = attenBounds;
    }

    public void setRangeTime(int startT, int endT) {
        this.startT = startT;
        this.endT = endT;
    }

    public AttenTableAdapter(Context context, int id_row_layout, MyHScrollView headSrcrollView) {
        super(context);
        this.headSrcrollView = headSrcrollView;
        this.id_row_layout = id_row_layout;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(id_row_layout, null);
            holder = new ViewHolder(convertView);

            // The listener is registered only when a row is first inflated, so each row view
            // follows the scroll view exactly once.
            headSrcrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(holder.scrollView), null, holder.myViewItem);
            // 头像尺寸由dp换算为实际像素
            ViewGroup.LayoutParams layoutParams = holder.headIcon.getLayoutParams();
            // The head size is changed on the view's existing layout params before the view is
            // laid out, so the 50 dp size is applied in pixels.
            layoutParams.width = UtilsPic.Dp2Px(context, 50);
            layoutParams.height = UtilsPic.Dp2Px(context, 50);
            // The left column takes its width from the table item's getHead_width, so every row
            // uses the same width.
            holder.rl_left.getLayoutParams().width = holder.myViewItem.getHead_width();

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        UserAtten UserAtten = list_Data.get(position);
        holder.myViewItem.setAttenBounds(attenBounds);

        String openType;
        int originalType = UserAtten.getLastOpenType();
        // The server number maps to an enum value. Values other than in, out and unknown fall to
        // the default case and show the raw number, for example "未知[7]" for 7.
        OpenDoorAttenType attenType = OpenDoorAttenType.getOpenDoorAttenTypeByServerNum(originalType);
        switch (attenType) {
            case in:
                openType = "进";
                break;
            case out:
                openType = "出";
                break;
            case unknown:
                openType = "未知";
                break;
            default:
                openType = "未知[" + originalType + "]";
                break;
        }

        // A raw type of -1 hides the direction label completely, although its text is still set
        // below.
        holder.openType.setVisibility(originalType == -1 ? View.GONE : View.VISIBLE);
        holder.openType.setText(openType);
        holder.myViewItem.setRangeTimeInt(startT, endT);
        holder.name.setText(String.format("%s  %s", UserAtten.getName(), UserAtten.getICCheckNum()));
        // People with a check count of 0 are shown in gray; everyone else is black.
        holder.name.setTextColor(UserAtten.getICCheckNum() == 0 ? Color.parseColor("#a7a7a7") : Color.BLACK);

        // 设置头像
        ImageLoader.loadImage_Head_net(holder.headIcon, UserAtten.getHeadUrl());
        // 设置考勤的数据
        holder.myViewItem.setOnePersonAttens(UserAtten.getAttenDataInts());

        // 控制是否显示当前线:返校和未返校
        if (position < list_Data.size() - 1) {// 判断角标不要越界
            // The separator shows under a row only when that row has checks and the next row has
            // none. For example, counts 3, 1, 0, 0 put it under the second row only.
            if (list_Data.get(position + 1).getICCheckNum() == 0 && UserAtten.getICCheckNum() != 0) {
                holder.ll_sprit_head.setVisibility(View.VISIBLE);
            } else {
                holder.ll_sprit_head.setVisibility(View.GONE);
            }
        } else {
            // The last row has no next row, so it never shows the separator.
            holder.ll_sprit_head.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Looks up the row's views by id once per inflated row. scrollView is used only to build the
     * scroll listener.
     */
    class ViewHolder {
        AttenTableViewItem myViewItem;
        SimpleDraweeView headIcon;
        MyHScrollView scrollView;
        TextView name, openType;
        RelativeLayout rl_left;
        LinearLayout ll_sprit_head;

        ViewHolder(View view) {
            myViewItem = view.findViewById(R.id.myitem);
            headIcon = view.findViewById(R.id.iv_head);
            name = (TextView) view.findViewById(R.id.tv_name);
            rl_left = view.findViewById(R.id.rl_left);
            openType = view.findViewById(R.id.tv_last_open_type_attentable);
            ll_sprit_head = view.findViewById(R.id.ll_sprit_head);
            scrollView = view.findViewById(R.id.listHorizontalScrol);
        }
    }

    /**
     * 滚动联动的效果,重写ScrollView的监听事件
     */
    public static class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener {
        /**
         * The row's scroll view, which copies the offsets of the scroll view it listens to.
         */
        MyHScrollView mScrollViewArg;

        public OnScrollChangedListenerImp(MyHScrollView scrollViewar) {
            mScrollViewArg = scrollViewar;
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Smooth-scrolls the row to the same offsets the watched view reached, so every
            // registered row moves along with it.
            mScrollViewArg.smoothScrollTo(l, t);
        }
    }
}

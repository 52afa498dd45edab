/*
 * Renders each Report_user as a grid cell with a head image, a name, a border drawable and a line
 * colour set by the pickup feedback status, plus arrival and leave icons. getView takes the view
 * stored in viewMap for the position when there is one, and otherwise inflates the item layout and
 * binds a ViewHolder through ButterKnife. It then sets every visual from the item, and once the
 * map holds more than 20 entries it trims viewMap against the grid's visible range. isTeacher
 * chooses between icon rules based on the check-in and check-out records and rules based on the
 * check count alone.
 */
package com.bririrel.jsx.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.MyBaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.Report_user;

import helper.ImageLoader;

import java.util.HashMap;

public class CheckClassDetailsAdapter extends MyBaseAdapter<Report_user> {
    /**
     * isTeacher is passed to the arrival check and also decides whether the count-based icon rules
     * replace the record-based ones.
     */
    private boolean isTeacher;
    /**
     * The grid is kept only to read its first and last visible positions when trimming viewMap.
     */
    private GridView gridView;
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, View> viewMap = new HashMap<>();

    public CheckClassDetailsAdapter(Context context, GridView gridView, boolean isTeacher) {
        super(context);
        this.gridView = gridView;
        this.isTeacher = isTeacher;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder;
        // An absent or null entry gets a freshly inflated cell with a new holder as its tag; a
        // stored view is reused with its tag, so every view in the map must carry a ViewHolder
        // tag.
        if (!viewMap.containsKey(position) || viewMap.get(position) == null) {
            view = View.inflate(context, R.layout.item_adapter_check2classdetails, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = viewMap.get(position);
            holder = (ViewHolder) view.getTag();
        }
        // The position indexes list_Data directly, so it must be below the list size.
        Report_user item = list_Data.get(position);
        ImageLoader.loadImage_Head_net(holder.iv_head_item_check2class, item.getHeadURL(), false);
        holder.tv_name_item_check2class.setText(item.getName());

        // 签到相关属性
        int lineBgColor = 0;
        int state = 0;
        // With a pickup, feedback statuses 0, 1 and 2 each choose their own border drawable and
        // line colour; with no pickup, the none pair is used.
        if (item.getPickup() != null) {
            //设置边框和头像
            switch (item.getPickup().getFeedbackStatus()) {
                case 0:
                    state = R.drawable.check2_dj_shenghe;
                    lineBgColor = R.color.check2_dj_shenghe;
                    break;
                case 1:
                    state = R.drawable.check2_dj_tongyi;
                    lineBgColor = R.color.check2_dj_tongyi;
                    break;
                case 2:
                    state = R.drawable.check2_dj_jujie;
                    lineBgColor = R.color.check2_dj_jujie;
                    break;
            }
        } else {
            lineBgColor = R.color.check2_dj_none;
            state = R.drawable.check2_dj_none;
        }

        // lineBgColor holds a colour resource id, resolved to a colour value here; state is a
        // drawable id.
        holder.ll_line_item_check2class.setBackgroundColor(context.getResources().getColor(lineBgColor));
        holder.iv_border_item_check2class.setBackgroundResource(state);
        //设置到离打卡状态
        holder.ll_statu_arrived_check2class.setVisibility(item.getICCardCheckCheckIn() != null ? View.VISIBLE : View.GONE);
        holder.ll_statu_leave_check2class.setVisibility(item.getICCardCheckCheckOut() != null ? View.VISIBLE : View.GONE);
        if (item.getICCardCheckCheckIn() != null) {
            // Whether an arrival counts as normal depends on isTeacher; the leave check below
            // takes no argument.
            if (item.getICCardCheckCheckIn().isNormalArrived(isTeacher)) {
                holder.iv_arrived_item_check2class.setVisibility(View.VISIBLE);
                holder.iv_badarrived_item_check2class.setVisibility(View.GONE);
            } else {
                holder.iv_arrived_item_check2class.setVisibility(View.GONE);
                holder.iv_badarrived_item_check2class.setVisibility(View.VISIBLE);
            }
        } else {
            holder.iv_arrived_item_check2class.setVisibility(View.GONE);
            holder.iv_badarrived_item_check2class.setVisibility(View.GONE);
        }
        //签退状态
        if (item.getICCardCheckCheckOut() != null) {
            if (item.getICCardCheckCheckOut().isNormalLeave()) {
                holder.iv_leave_item_check2class.setVisibility(View.VISIBLE);
                holder.iv_badleave_item_check2class.setVisibility(View.GONE);
            } else {
                holder.iv_leave_item_check2class.setVisibility(View.GONE);
                holder.iv_badleave_item_check2class.setVisibility(View.VISIBLE);
            }
        } else {
            holder.iv_leave_item_check2class.setVisibility(View.GONE);
            holder.iv_badleave_item_check2class.setVisibility(View.GONE);
        }
        // These settings overwrite the record-based ones above, so they must stay after them. Rows
        // are always shown, bad icons hidden, and the count decides: 0 shows no icon, 1 shows
        // arrived only, 2 or more shows both.
        if (!isTeacher) {
            //非老师按打卡次数显示到离状态
            holder.ll_statu_arrived_check2class.setVisibility(View.VISIBLE);
            holder.ll_statu_leave_check2class.setVisibility(View.VISIBLE);
            holder.iv_badleave_item_check2class.setVisibility(View.GONE);
            holder.iv_badarrived_item_check2class.setVisibility(View.GONE);
            if (item.getICCardCheckCount() == 0) {
                holder.iv_arrived_item_check2class.setVisibility(View.GONE);
                holder.iv_leave_item_check2class.setVisibility(View.GONE);
            } else if (item.getICCardCheckCount() == 1) {
                holder.iv_arrived_item_check2class.setVisibility(View.VISIBLE);
                holder.iv_leave_item_check2class.setVisibility(View.GONE);
            } else {
                holder.iv_arrived_item_check2class.setVisibility(View.VISIBLE);
                holder.iv_leave_item_check2class.setVisibility(View.VISIBLE);
            }
        }
        // Example: with first visible position 10 and last 20 out of 40 items, positions 1 to 6
        // and 23 to 39 are removed from the map.
        if (viewMap.size() > 20) {
            synchronized (view) {
                // 删除可见范围之外缓存的view
                for (int index = 1; index < gridView.getFirstVisiblePosition() - 3; index++) {
                    viewMap.remove(index);
                }
                for (int index = gridView.getLastVisiblePosition() + 3; index < getCount(); index++) {
                    viewMap.remove(index);
                }
            }
        }
        return view;
    }

    static class ViewHolder {
        /**
         * These fields are package-private so the generated binding can assign them when
         * ButterKnife.bind runs in the constructor.
         */
        @BindView(R.id.iv_head_item_check2class)
        SimpleDraweeView iv_head_item_check2class;
        @BindView(R.id.iv_border_item_check2class)
        ImageView iv_border_item_check2class;
        @BindView(R.id.ll_line_item_check2class)
        LinearLayout ll_line_item_check2class;
        @BindView(R.id.tv_name_item_check2class)
        TextView tv_name_item_check2class;
        @BindView(R.id.iv_arrived_item_check2class)
        ImageView iv_arrived_item_check2class;
        @BindView(R.id.iv_leave_item_check2class)
        ImageView iv_leave_item_check2class;
        @BindView(R.id.ll_statu_arrived_check2class)
        LinearLayout ll_statu_arrived_check2class;
        @BindView(R.id.ll_statu_leave_check2class)
        LinearLayout ll_statu_leave_check2class;
        @BindView(R.id.iv_badleave_item_check2class)
        ImageView iv_badleave_item_check2class;
        @BindView(R.id.iv_badarrived_item_check2class)
        ImageView iv_badarrived_item_check2class;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

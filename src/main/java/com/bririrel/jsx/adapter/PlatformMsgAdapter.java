/*
 * Lists platform check messages in a list adapter. Each row either reuses or builds a hand-filled
 * ViewHolder, then shows the time, title, message, reviewer comment and shared categories, hiding
 * each section along with its container when it has no data. The constructor flag decides, for the
 * whole adapter, whether rows show a cancel button or a right arrow on the title. Cancel clicks go
 * to a listener that can be set at any time.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsTime;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.PlatformCheckMsgDomain;
import com.bririrel.jsx.domain.PostCategoryTop;
import com.bririrel.jsx.interfaces.OnAdapterWidgetClickListener;

import java.util.ArrayList;

public class PlatformMsgAdapter extends MyBaseAdapter<PlatformCheckMsgDomain> {
    /**
     * Fixed at construction; chooses between the cancel button and the title arrow for every row.
     */
    private boolean isCanCancelPlat;
    private Drawable drawable;
    private OnAdapterWidgetClickListener<PlatformCheckMsgDomain> canCancelPlatformListener;

    public PlatformMsgAdapter(Context context, boolean can) {
        super(context);
        isCanCancelPlat = can;
        // Bounds are set once here because setCompoundDrawables draws with the drawable's own
        // bounds. This gives a square of UtilsPic.Dp2Px(context, 25) pixels per side, and all rows
        // share it.
        drawable = context.getResources().getDrawable(R.mipmap.arrow_right);
        drawable.setBounds(0, 0, UtilsPic.Dp2Px(context, 25), UtilsPic.Dp2Px(context, 25));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A non-null convertView carries the holder stored by setTag when it was created, so
        // findViewById runs only once per inflated row.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_platformmsg, null);
            convertView.setTag(holder);
            holder.tv_title_platmsg = (TextView) convertView.findViewById(R.id.tv_title_platmsg);
            holder.tv_msg_platmsg = (TextView) convertView.findViewById(R.id.tv_msg_platmsg);
            holder.tv_hadshare_platmsg = (TextView) convertView.findViewById(R.id.tv_hadshare_platmsg);
            holder.tv_idea_platmsg = (TextView) convertView.findViewById(R.id.tv_idea_platmsg);
            holder.tv_time_platmsg = (TextView) convertView.findViewById(R.id.tv_time_platmsg);
            holder.ll_idea_platmsg = (LinearLayout) convertView.findViewById(R.id.ll_idea_platmsg);
            holder.ll_hadshare_platmsg = (LinearLayout) convertView.findViewById(R.id.ll_hadshare_platmsg);
            holder.ll_msg_platmsg = (LinearLayout) convertView.findViewById(R.id.ll_msg_platmsg);
            holder.btn_cancelplatform_platmsg = (Button) convertView.findViewById(R.id.btn_cancelplatform_platmsg);
        }
        final PlatformCheckMsgDomain domain = list_Data.get(position);
        if (isCanCancelPlat) {
            holder.btn_cancelplatform_platmsg.setVisibility(View.VISIBLE);
        } else {
            // Rows whose type ID is 7 get no arrow.
            if (domain.getTypeID() != 7)
                holder.tv_title_platmsg.setCompoundDrawables(null, null, drawable, null);
            holder.btn_cancelplatform_platmsg.setVisibility(View.GONE);
        }
        // The listener is read at click time, not bind time, so one set after binding still
        // applies. The lambda captures this row's domain, and with a null listener a click does
        // nothing. Rebinding replaces the lambda, so a reused view reports its current item.
        holder.btn_cancelplatform_platmsg.setOnClickListener(v -> {
            if (canCancelPlatformListener != null)
                canCancelPlatformListener.OnClick(v, domain);
        });
        String creationDate = UtilsTime.showTimeWithWeek(domain.getCreationDate());
        holder.tv_time_platmsg.setText(creationDate);
        holder.tv_title_platmsg.setText(domain.getTitle());


        /**内容*/
        if (!TextUtils.isEmpty(domain.getMessage())) {
            holder.tv_msg_platmsg.setVisibility(View.VISIBLE);
            holder.ll_msg_platmsg.setVisibility(View.VISIBLE);
            holder.tv_msg_platmsg.setText(domain.getMessage());
        } else {
            holder.tv_msg_platmsg.setVisibility(View.GONE);
            holder.ll_msg_platmsg.setVisibility(View.GONE);
        }
        /**意见*/
        if (!TextUtils.isEmpty(domain.getAuditMessage())) {
            holder.tv_idea_platmsg.setText("审核员意见 :  " + domain.getAuditMessage());
            holder.tv_idea_platmsg.setVisibility(View.VISIBLE);
            holder.ll_idea_platmsg.setVisibility(View.VISIBLE);
        } else {
            holder.tv_idea_platmsg.setVisibility(View.GONE);
            holder.ll_idea_platmsg.setVisibility(View.GONE);
        }
        /**已经分享*/
        ArrayList<PostCategoryTop> postCategories = domain.getPost().getPostCategories();
        // domain.getPost() must not be null. Each name gets a two-space prefix, so categories A
        // and B show as the label followed by "  A  B".
        if (postCategories != null && postCategories.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < postCategories.size(); i++) {
                sb.append("  ").append(postCategories.get(i).getName());
            }
            holder.tv_hadshare_platmsg.setText("已分享到:" + sb.toString());
            holder.tv_hadshare_platmsg.setVisibility(View.VISIBLE);
            holder.ll_hadshare_platmsg.setVisibility(View.VISIBLE);
        } else {
            holder.tv_hadshare_platmsg.setVisibility(View.GONE);
            holder.ll_hadshare_platmsg.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void setCanCancelPlatformListener(OnAdapterWidgetClickListener<PlatformCheckMsgDomain> canCancelPlatformListener) {
        this.canCancelPlatformListener = canCancelPlatformListener;
    }

    static class ViewHolder {
        TextView tv_title_platmsg;
        TextView tv_msg_platmsg;
        TextView tv_hadshare_platmsg;
        TextView tv_idea_platmsg;
        TextView tv_time_platmsg;
        LinearLayout ll_idea_platmsg;
        LinearLayout ll_hadshare_platmsg;
        LinearLayout ll_msg_platmsg;
        Button btn_cancelplatform_platmsg;
    }
}

/*
 * Feeds a list of Post_UserGroupListDomain items, drawing PostListDomain entries as post rows and,
 * when isMain2 is set, any other entry as a deprecated roster row cast to MainRoster. getView
 * picks the row type, builds the row through initView_PostList or initView_Roster, which store the
 * holder as the view tag, then fills it through the matching initValuse method. Post rows combine
 * user info, a view count with a sized icon, a status label, a thumbnail grid sized through
 * getItemW, an optional video cover scaled to itemW, and an upload status line. totalCardNum, set
 * through setTotalCardNum, only affects roster badges.
 */
package com.bririrel.jsx.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsTime;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.MainRoster;
import com.bririrel.jsx.domain.PostImages;
import com.bririrel.jsx.domain.PostListDomain;
import com.bririrel.jsx.domain.PostVideoInfos;
import com.bririrel.jsx.domain.Post_UserGroupListDomain;
import com.bririrel.jsx.server.SmileyParser;
import com.bririrel.jsx.tools.Tools;
import com.bririrel.jsx.view.BadgeView;

import helper.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PostListAdapter2 extends MyBaseAdapter<Post_UserGroupListDomain> {

    /**
     * These values are returned as view types, so they must stay within 0 to getViewTypeCount() -
     * 1; post rows take 0.
     */
    private final int VIEW_ROSTER = 1;
    private final int VIEW_POSTLIST = 0;

    private Drawable drawable_scannum;
    private int itemW;
    private int MARGIN = 3; // gridView的分割线
    private boolean isMain2 = false; // 是不是主页
    private int totalCardNum; // 主页中刷卡的总数量
    private SmileyParser smileyParser;//表情解析器

    public PostListAdapter2(Context context, SmileyParser smileyParser, boolean isMain2) {
        super(context);
        this.isMain2 = isMain2;
        // setCompoundDrawables draws with the drawable's own bounds, so they are fixed here once
        // to a 15 dp square and the same drawable is shared by every post row.
        drawable_scannum = context.getResources().getDrawable(R.drawable.alive_scannum);
        drawable_scannum.setBounds(0, 0, UtilsPic.Dp2Px(context, 15), UtilsPic.Dp2Px(context, 15));
        // Video cover width is the first value of getwindwsWaH minus Dp2Px(context, 80); the
        // context must be an Activity.
        itemW = UtilsPic.getwindwsWaH((Activity) context)[0] - UtilsPic.Dp2Px(context, 80);

        this.smileyParser = smileyParser;
    }

    @Override
    public int getViewTypeCount() {
        // One row type normally; two on the main page, where roster entries can sit among posts.
        return !isMain2 ? 1 : 2;
    }

    @Override
    public int getItemViewType(int position) {
        // On the main page the element's class decides: a PostListDomain gives VIEW_POSTLIST and
        // anything else VIEW_ROSTER; otherwise the superclass decides.
        return !isMain2 ? super.getItemViewType(position)
                : list_Data.get(position) instanceof PostListDomain ? VIEW_POSTLIST
                : VIEW_ROSTER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int iType = getItemViewType(position);
        View view = convertView;
        switch (iType) {
            case VIEW_POSTLIST:
                ViewHolder_PostList holder0 = null;
                if (convertView != null) {
                    holder0 = (ViewHolder_PostList) convertView.getTag();
                } else {
                    holder0 = new ViewHolder_PostList();
                }
                // initView_PostList inflates a row and fills the holder's fields, and the returned
                // view is what getView hands back.
                view = initView_PostList(holder0);
                initValuse_PostList(holder0, position);
                break;
            case VIEW_ROSTER:
                ViewHolder_Roster holder1 = null;
                if (convertView != null) {
                    holder1 = (ViewHolder_Roster) convertView.getTag();
                } else {
                    holder1 = new ViewHolder_Roster();
                }
                view = initView_Roster(holder1, convertView);
                initValuse_Roster(holder1, position);
                break;
        }
        return view;

    }

    // 设置刷卡的总数量
    public void setTotalCardNum(int num) {
        // Only stored; roster rows pick up the new value the next time they are bound.
        this.totalCardNum = num;
    }

    /**
     * 作废
     */
    @Deprecated
    static class ViewHolder_Roster extends ViewHolder {
        SimpleDraweeView iv_head_main7;
        TextView tv_time_main7;
        TextView tv_school_main7;
        TextView tv_name_main7;
        LinearLayout ll_main_atten;
        // 红色数字
        BadgeView bg_new_main7;
    }

    /**
     * 作废
     */
    @Deprecated
    private void initValuse_Roster(ViewHolder_Roster holder, int position) {
        // Roster rows expect a MainRoster here; getItemViewType routes only non-PostListDomain
        // items to this path.
        MainRoster bean = (MainRoster) list_Data.get(position);
        String s = bean.getName() + " 已刷卡";
        holder.tv_name_main7.setText(s);
        holder.tv_school_main7.setText(bean.getSchool().getDisplayName());
        holder.tv_time_main7.setText(UtilsTime.showTimeWithWeek(bean.getICCardCheck().getCreationDate()));
        ImageLoader.loadImage_Head_net(holder.iv_head_main7, bean.getHeadURL());
        // Zero hides the badge; any other count shows it as the number followed by 条, e.g. 12
        // becomes 12条.
        if (totalCardNum != 0) {
            holder.bg_new_main7.setText(totalCardNum + "条");
            holder.bg_new_main7.setVisibility(View.VISIBLE);
        } else {
            holder.bg_new_main7.setVisibility(View.GONE);
        }
        // The user's own entry gets a white background, others the post_is_top_bg color.
        holder.ll_main_atten.setBackgroundColor(bean.isMine() ? Color.WHITE : context.getResources().getColor(
                R.color.post_is_top_bg));
    }

    /**
     * 作废
     */
    @Deprecated
    private View initView_Roster(ViewHolder_Roster holder, View convertView) {
        View view = View.inflate(context, R.layout.item_adapter_main7, null);
        holder.tv_name_main7 = (TextView) view.findViewById(R.id.tv_name_main7);
        holder.ll_main_atten = (LinearLayout) view.findViewById(R.id.ll_main_atten);
        holder.tv_school_main7 = (TextView) view.findViewById(R.id.tv_school_main7);
        holder.tv_time_main7 = (TextView) view.findViewById(R.id.tv_time_main7);
        holder.iv_head_main7 = (SimpleDraweeView) view.findViewById(R.id.iv_head_main7);
        // The badge is built in code and attached to the name text through setTargetView rather
        // than found in the layout.
        holder.bg_new_main7 = new BadgeView(context, false);
        holder.bg_new_main7.setTargetView(holder.tv_name_main7);
        // Tagging the holder lets getView fetch it back from a recycled convertView.
        view.setTag(holder);
        return view;
    }

    static class ViewHolder_PostList extends ViewHolder {
        SimpleDraweeView iv_head_postlist2;
        TextView tv_name_postlist2;
        TextView tv_title_postlist2;
        ImageView iv_hadvideo_postlist2;
        TextView tv_time_postlist2;
        TextView tv_notification_postlist2;
        TextView tv_scan_postlist2;
        GridView gd_pic_postlist2;
        LinearLayout ll_main_postlist2;
        TextView tv_video_time_postlist2;
        RelativeLayout rl_video_postlist2;
        TextView tv_issend_notificationList;
        SimpleDraweeView iv_video_postlist2;
    }

    static class ViewHolder {
    }

    /**
     * Binds one post row; the item at position must be a PostListDomain whose user, post type and
     * image list are non-null, since all are dereferenced here.
     */
    private void initValuse_PostList(ViewHolder_PostList holder, int position) {
        PostListDomain bean = (PostListDomain) list_Data.get(position);

        String headUrl = bean.getUser().getHeadURL();
        ELog.i("initValuse_PostList", "headUrl :" + headUrl);
        ImageLoader.loadImage_Head_net(holder.iv_head_postlist2, headUrl);
        holder.tv_name_postlist2.setText(bean.getUser().getDisplayName());
        holder.tv_scan_postlist2.setText(Tools.getBigInt2String(bean.getViewCount()));
        holder.tv_scan_postlist2.setCompoundDrawables(drawable_scannum, null, null, null);

        String showTime = UtilsTime.showTimeWithWeek(bean.getCreationDate());
        holder.tv_time_postlist2.setText(showTime);
        holder.tv_title_postlist2.setText(smileyParser.strToSmiley(bean.getTitle()));
        holder.iv_hadvideo_postlist2.setVisibility(bean.getVideoCount() == 0 ? View.GONE : View.VISIBLE);
        // Label precedence: post type 1 always shows 互动; otherwise an unread post that has items
        // or needs feedback shows 点一下; anything else hides the label.
        if (bean.getPostType().getPostTypeID() == 1) {
            holder.tv_notification_postlist2.setVisibility(View.VISIBLE);
            holder.tv_notification_postlist2.setText("互动");
        } else if ((bean.isHasItem() || bean.isIsNeedFeedback()) && !bean.isHadRead()) {
            holder.tv_notification_postlist2.setVisibility(View.VISIBLE);
            holder.tv_notification_postlist2.setText("点一下");
        } else {
            holder.tv_notification_postlist2.setVisibility(View.GONE);
        }


        // Counts images with a usable thumb URL; TextUtils.isEmpty treats both null and "" as
        // missing, e.g. URLs [a, "", b] give 2.
        int validImageSize = 0, i;
        for (i = 0; i < bean.getImages().size(); i++) {
            if (TextUtils.isEmpty((bean.getImages().get(i)).getThumbURL_IP()))
                continue;
            validImageSize++;
        }

        if (validImageSize == 0 || bean.getImages() == null) {
            holder.gd_pic_postlist2.setVisibility(View.GONE);
        } else {
            holder.gd_pic_postlist2.setFocusable(false);
            holder.gd_pic_postlist2.setVisibility(View.VISIBLE);
            int cols = validImageSize;
            // One valid image gets a single column; two or more always get three, e.g. 2 valid
            // images still use 3 columns.
            cols = validImageSize >= 2 ? 3 : validImageSize;
            int itemWidth;
            // A single image keeps its own thumb width, taken from the first entry with a
            // non-empty URL.
            if (cols == 1) {
                itemWidth = 0;
                for (i = 0; i < bean.getImages().size(); i++) {
                    if (TextUtils.isEmpty((bean.getImages().get(i)).getThumbURL_IP()))
                        continue;
                    itemWidth = ((PostImages) bean.getImages().get(i)).getThumbWidth();
                    break;
                }
            } else {
                itemWidth = getItemW(cols);
            }

            ArrayList<PostImages> imaList = null;
            // Above nine valid images, only the usable entries among the first nine positions are
            // copied into a new list for the grid; otherwise the grid receives the bean's whole
            // image list.
            if (validImageSize > 9) {
                imaList = new ArrayList<PostImages>();
                for (i = 0; i < Math.min(9, bean.getImages().size()); i++) {
                    if (TextUtils.isEmpty((bean.getImages().get(i)).getThumbURL_IP()))
                        continue;
                    imaList.add((PostImages) bean.getImages().get(i));
                }
            }
            GridViewForDetailsAdapter adapter = new GridViewForDetailsAdapter(context, imaList == null ? bean
                    .getImages() : imaList, itemWidth, false);

            ViewGroup.LayoutParams params = holder.gd_pic_postlist2.getLayoutParams();
            // Grid width is columns times cell width, e.g. 3 × 294 = 882 px.
            params.width = cols * itemWidth;
            holder.gd_pic_postlist2.setLayoutParams(params);
            holder.gd_pic_postlist2.setNumColumns(cols);
            holder.gd_pic_postlist2.setAdapter(adapter);
            // Turning off focus, clicks, pressed state and enabled keeps the grid from taking
            // touches, so taps reach the list row.
            holder.gd_pic_postlist2.setFocusable(false);
            holder.gd_pic_postlist2.setClickable(false);
            holder.gd_pic_postlist2.setPressed(false);
            holder.gd_pic_postlist2.setEnabled(false);
        }

        PostVideoInfos postVideoInfos = bean.getPostVideoInfos();
        if (postVideoInfos == null) {
            holder.rl_video_postlist2.setVisibility(View.GONE);
        } else {
            holder.rl_video_postlist2.setVisibility(View.VISIBLE);
            // Ratio is cover height over width parsed from strings, e.g. 720 / 1280 = 0.5625, and
            // with itemW 840 the cover is (int) 472.5 = 472 px tall; non-numeric strings make
            // parseFloat throw.
            float radio = Float.parseFloat(postVideoInfos.getImageHeight())
                    / Float.parseFloat(postVideoInfos.getImageWidth());
            ViewGroup.LayoutParams lp = holder.iv_video_postlist2.getLayoutParams();
            lp.height = (int) (itemW * radio);
            lp.width = itemW;
            holder.iv_video_postlist2.setLayoutParams(lp);
            ImageLoader.loadImage_Pic_net(holder.iv_video_postlist2, postVideoInfos.getImageUrl());
            holder.tv_video_time_postlist2.setText("时长: " + postVideoInfos.getVideoDuration());
        }

        // 发布状态
        holder.tv_issend_notificationList.setVisibility(View.VISIBLE);
        // The label is made visible before the switch so that SUCESS can hide it; RUNING and ERROR
        // set their text, and any other state leaves it visible with its current text.
        switch (bean.getTypeUpload()) {
            default:
                break;
            case RUNING:
                holder.tv_issend_notificationList.setText("发布中...");
                break;
            case SUCESS:
                holder.tv_issend_notificationList.setVisibility(View.GONE);
                break;
            case ERROR:
                holder.tv_issend_notificationList.setText("发布失败");
                break;
        }

    }

    /**
     * Inflates a new post row, looks up each holder field by id and stores the holder as the row's
     * tag.
     */
    private View initView_PostList(ViewHolder_PostList holder) {
        View view = View.inflate(context, R.layout.item_adapter_mainpostlist, null);
        holder.iv_head_postlist2 = (SimpleDraweeView) view.findViewById(R.id.iv_head_postlist2);
        holder.ll_main_postlist2 = (LinearLayout) view.findViewById(R.id.ll_main_postlist2);
        holder.tv_name_postlist2 = (TextView) view.findViewById(R.id.tv_name_postlist2);
        holder.tv_title_postlist2 = (TextView) view.findViewById(R.id.tv_title_postlist2);
        holder.iv_hadvideo_postlist2 = (ImageView) view.findViewById(R.id.iv_hadvideo_postlist2);
        holder.tv_time_postlist2 = (TextView) view.findViewById(R.id.tv_time_postlist2);
        holder.tv_scan_postlist2 = (TextView) view.findViewById(R.id.tv_scan_postlist2);
        holder.gd_pic_postlist2 = (GridView) view.findViewById(R.id.gd_pic_postlist2);
        holder.tv_notification_postlist2 = (TextView) view.findViewById(R.id.tv_notifacation_postlist2);
        holder.tv_video_time_postlist2 = (TextView) view.findViewById(R.id.tv_video_time_postlist2);
        holder.rl_video_postlist2 = (RelativeLayout) view.findViewById(R.id.rl_vedio_postlist2);
        holder.tv_issend_notificationList = (TextView) view.findViewById(R.id.tv_issend_notifacationList);
        holder.iv_video_postlist2 = (SimpleDraweeView) view.findViewById(R.id.iv_video_postlist2);
        view.setTag(holder);
        return view;
    }

    /**
     * 根据列数计算每张图片的宽度
     */

    public int getItemW(int cols) {
        // Free width is the first getwindwsWaH value minus Dp2Px(context, 60) minus 2 × MARGIN per
        // column, split evenly; e.g. if Dp2Px returns 180, 1080 − 180 − 18 = 882 and 882 / 3 = 294
        // px. Integer division drops any remainder.
        int screenwidth = UtilsPic.getwindwsWaH((Activity) context)[0] - UtilsPic.Dp2Px(context, 60)
                - (MARGIN * 2 * cols);
        return screenwidth / cols;
    }
}

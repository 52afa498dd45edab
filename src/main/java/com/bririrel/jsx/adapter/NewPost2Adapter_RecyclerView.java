/*
 * Drives a RecyclerView that edits a post as an ordered list of NewPost2_item entries, with an
 * optional header view at adapter position 0. When the header is set, every adapter position is
 * one more than its list index, and getListPos and getRealPos convert between the two. There are
 * three view types: the header, ADD_NEW rows and all other rows. ADD_NEW rows offer an add button
 * that opens a choice of image, text or video. Other rows show a cover, a read-only rich-text
 * preview and up, down and delete buttons. Every click is passed to OnNewPost2ClickListener with
 * the list index worked out at click time, and all sizes come from the screen width read in the
 * constructor.
 */
package com.bririrel.jsx.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.zalrifen.utils.UtilsPic;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.NewPost2_ImageUploadDomain;
import com.bririrel.jsx.domain.NewPost2_item;
import com.bririrel.jsx.domain.SchoolLinkUrls;
import com.bririrel.jsx.enums.NewPostItemType;
import com.bririrel.jsx.interfaces.OnNewPost2ClickListener;

import helper.ImageLoader;

import java.util.ArrayList;

import jp.wasabeef.richeditor.RichEditor;

public class NewPost2Adapter_RecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private OnNewPost2ClickListener newPost2ClickListener;
    private ArrayList<NewPost2_item> newPost2_items;

    /**
     * One third, the share of the screen width given to a row's image area and used twice for the
     * preview height.
     */
    private final float imgBtxt = 0.33333333333333333333333333333333333333333333f;
    /**
     * Row height as a fraction of the image area's width.
     */
    private final float imghBw = 0.75f;
    private int screenW = 0;


    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int ITEM_ADD_NEW = 1;
    private final int ITEM_OTHER = 2;
    private View mHeadView;
    /**
     * The header type is 0, and it is only returned while mHeadView is set.
     */
    private final int ITEM_HEAD = 0;


    public NewPost2Adapter_RecyclerView(Context context, ArrayList<NewPost2_item> newPost2_items, OnNewPost2ClickListener newPost2ClickListener) {
        this.context = context;
        this.newPost2ClickListener = newPost2ClickListener;
        this.newPost2_items = newPost2_items;
        // Requires an Activity context, because the screen size is read through the cast.
        screenW = UtilsPic.getScreenWAH((Activity) context)[0];
    }

    public void setHeader(View view) {
        mHeadView = view;
        // Notifying an insert at 0 tells the RecyclerView that every existing row has shifted down
        // by one.
        notifyItemInserted(0);
    }

    @Override
    public int getItemViewType(int position) {
        // The header is checked first, so position 0 never reaches getListPos while a header
        // exists and the list is never read at index -1.
        if (mHeadView != null && position == 0) {
            return ITEM_HEAD;
        }
        NewPostItemType newPostItemType = newPost2_items.get(getListPos(position)).getNewPostItemType();
        return newPostItemType == NewPostItemType.ADD_NEW ? ITEM_ADD_NEW : ITEM_OTHER;
    }

    /**
     * 获取真实的数据列表的位置
     */
    private int getListPos(int pos) {
        // With a header, adapter position 3 maps to list index 2; without one, the position is
        // returned unchanged.
        return mHeadView == null ? pos : pos - 1;
    }

    /**
     * 获取列表项的位置
     */
    public int getRealPos(int pos) {
        // This is the reverse of getListPos: with a header, list index 2 maps to adapter position
        // 3.
        return mHeadView == null ? pos : pos + 1;
    }

    private void initLayout(ViewHolder_Other holder) {
        ViewGroup.LayoutParams rlp = holder.rl_img_2.getLayoutParams();
        // For example, a 1080 px screen gives an image area about 360 px wide and a row 270 px
        // high.
        rlp.width = (int) (screenW * imgBtxt);
        holder.rl_img_2.setLayoutParams(rlp);

        ViewGroup.LayoutParams lp = holder.ll_main_2.getLayoutParams();
        lp.height = (int) (rlp.width * imghBw);
        holder.ll_main_2.setLayoutParams(lp);
    }

    private void initValue1(final ViewHolder_Other holder, int pos) {
        // Up and down arrows are hidden entirely for lists of three or fewer items. For a list of
        // 5, index 1 shows only down, index 3 (size - 2) shows only up, and index 2 shows both.
        if (newPost2_items.size() <= 3) {
            holder.iv_up_2.setVisibility(View.GONE);
            holder.iv_down_2.setVisibility(View.GONE);
        } else {
            if (pos == 1) {
                holder.iv_up_2.setVisibility(View.GONE);
                holder.iv_down_2.setVisibility(View.VISIBLE);
            } else if (pos == newPost2_items.size() - 2) {
                holder.iv_up_2.setVisibility(View.VISIBLE);
                holder.iv_down_2.setVisibility(View.GONE);
            } else {
                holder.iv_up_2.setVisibility(View.VISIBLE);
                holder.iv_down_2.setVisibility(View.VISIBLE);
            }
        }

        // Reset on every bind because holders are reused, and only the VIDEO branch with picked
        // media turns it back on.
        holder.iv_isvideo_2.setVisibility(View.GONE);
        NewPost2_item item = newPost2_items.get(pos);
        NewPostItemType newPostItemType = item.getNewPostItemType();
        switch (newPostItemType) {
            case TEXT:
                holder.iv_itemcover_2.setImageResource(R.drawable.post2_text);
                holder.iv_itemcover_2.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            case IMAGE:
                NewPost2_ImageUploadDomain imageUploadDomain = item.getImageUploadDomain();
                // A null upload domain means no media has been picked yet, so the add-image
                // placeholder is shown instead of a thumbnail.
                if (imageUploadDomain != null) {
                    ImageLoader.loadImage_Pic_net(holder.iv_itemcover_2, imageUploadDomain.getImageUploadInfo().getThumbsURL_IP());
                    holder.iv_itemcover_2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    holder.iv_itemcover_2.setImageResource(R.drawable.newpost2_addimage);
                    holder.iv_itemcover_2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                break;
            case VIDEO:
                imageUploadDomain = item.getImageUploadDomain();
                if (imageUploadDomain != null) {
                    holder.iv_isvideo_2.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage_Pic_net(holder.iv_itemcover_2, imageUploadDomain.getImageUploadInfo().getThumbsURL_IP());
                    holder.iv_itemcover_2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    holder.iv_itemcover_2.setImageResource(R.drawable.newpost2_addimage);
                    holder.iv_itemcover_2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                break;
        }
        // The text preview is rebuilt from the item's description and optional school link on
        // every bind.
        updataTextFontType(holder.re_des_2, item.getDes(), item.getSchoolUrl());
    }

    private void initValue0(ViewHolder_AddNew holder, int pos) {
        NewPost2_item item = newPost2_items.get(pos);
        // Only ADD_NEW items change the visibility here. isOPenNum selects between the expanded
        // menu of choices and the single collapsed add button.
        if (item.getNewPostItemType() == NewPostItemType.ADD_NEW) {
            if (item.isOPenNum()) {
                holder.ll_add_open_0.setVisibility(View.VISIBLE);
                holder.iv_add_normal_0.setVisibility(View.GONE);
            } else {
                holder.ll_add_open_0.setVisibility(View.GONE);
                holder.iv_add_normal_0.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each listener reads the holder's layout position at click time instead of capturing the
     * bound position, so the index sent stays right after rows move. Up passes true to
     * item_move_change and down passes false.
     */
    private void setOnClick1(final ViewHolder_Other holder) {
        holder.iv_down_2.setOnClickListener(view -> {
            int pos = holder.getLayoutPosition();
            newPost2ClickListener.item_move_change(false, getListPos(pos));
        });

        holder.iv_up_2.setOnClickListener(view -> {
            int pos = holder.getLayoutPosition();
            newPost2ClickListener.item_move_change(true, getListPos(pos));
        });

        holder.iv_itemcover_2.setOnClickListener(view -> {
            int pos = holder.getLayoutPosition();
            newPost2ClickListener.item_mode(NewPostItemType.IMAGE, getListPos(pos));
        });

        holder.iv_cover_re_des_2.setOnClickListener(view -> {
            int pos = holder.getLayoutPosition();
            newPost2ClickListener.item_mode(NewPostItemType.TEXT, getListPos(pos));
        });

        holder.iv_delitem_2.setOnClickListener(view -> {
            int pos = holder.getLayoutPosition();
            newPost2ClickListener.item_remove(getListPos(pos));
        });
    }

    private void setOnClick0(final ViewHolder_AddNew holder) {
        // The collapsed button asks the listener to open the add menu for this slot, and the three
        // menu buttons below pass the chosen item type.
        holder.iv_add_normal_0.setOnClickListener(view -> {
            int pos = holder.getLayoutPosition();
            newPost2ClickListener.item_add_nemu(true, getListPos(pos));
        });
        holder.iv_add_open_img_0.setOnClickListener(view -> {
            int pos = holder.getLayoutPosition();
            newPost2ClickListener.item_add_new(NewPostItemType.IMAGE, getListPos(pos));
        });
        holder.iv_add_open_text_0.setOnClickListener(view -> {
            int pos = holder.getLayoutPosition();
            newPost2ClickListener.item_add_new(NewPostItemType.TEXT, getListPos(pos));
        });
        holder.iv_add_open_video_0.setOnClickListener(view -> {
            int pos = holder.getLayoutPosition();
            newPost2ClickListener.item_add_new(NewPostItemType.VIDEO, getListPos(pos));
        });
    }

    @Override
    public int getItemCount() {
        // One extra slot is counted for the header when it is set.
        return mHeadView == null ? newPost2_items.size() : newPost2_items.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the position. Header rows match no case, so the header
        // view is never rebound.
        int vtype = getItemViewType(position);
        switch (vtype) {
            case ITEM_ADD_NEW:
                ViewHolder_AddNew holder0 = (ViewHolder_AddNew) holder;
                setOnClick0(holder0);
                initValue0(holder0, getListPos(position));
                break;
            case ITEM_OTHER:
                ViewHolder_Other holder1 = (ViewHolder_Other) holder;
                // Sizes are reapplied on every bind, since they come from the screen width and not
                // from the inflated layout.
                initLayout(holder1);
                setOnClick1(holder1);
                initValue1(holder1, getListPos(position));
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // A view type other than the three known codes leaves this null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM_ADD_NEW:
                View view0 = LayoutInflater.from(context).inflate(R.layout.item_adapter_newpost2_0, viewGroup, false);
                holder = new ViewHolder_AddNew(view0);
                break;
            case ITEM_OTHER:
                View view1 = LayoutInflater.from(context).inflate(R.layout.item_adapter_newpost2_1, viewGroup, false);
                holder = new ViewHolder_Other(view1);
                break;
            case ITEM_HEAD:
                // The header holder wraps the same mHeadView instance that was passed to
                // setHeader.
                holder = new ViewHolder_Head(mHeadView);
                break;
        }
        return holder;
    }


    class ViewHolder_Other extends RecyclerView.ViewHolder {
        // 图片海报
        SimpleDraweeView iv_itemcover_2;
        // 上移
        ImageView iv_up_2;
        // 下移
        ImageView iv_down_2;
        // 删除
        ImageView iv_delitem_2;
        /**
         * Shows the item's text as a read-only rich-text preview.
         */
        RichEditor re_des_2;
        RelativeLayout rl_img_2;
        LinearLayout ll_main_2;
        /*
         * 是否是视频的图标*/
        ImageView iv_isvideo_2;
        /**
         * Taps on the text area land on this image, which opens TEXT mode through item_mode.
         */
        ImageView iv_cover_re_des_2;

        ViewHolder_Other(View view) {
            super(view);
            rl_img_2 = (RelativeLayout) view.findViewById(R.id.rl_img_2);
            iv_cover_re_des_2 = (ImageView) view.findViewById(R.id.iv_cover_re_des_2);
            iv_itemcover_2 = (SimpleDraweeView) view.findViewById(R.id.iv_itemcover_2);
            iv_up_2 = (ImageView) view.findViewById(R.id.iv_up_2);
            iv_down_2 = (ImageView) view.findViewById(R.id.iv_down_2);
            iv_delitem_2 = (ImageView) view.findViewById(R.id.iv_delitem_2);
            re_des_2 = (RichEditor) view.findViewById(R.id.re_des_2);
            ll_main_2 = (LinearLayout) view.findViewById(R.id.ll_main_2);
            iv_isvideo_2 = (ImageView) view.findViewById(R.id.iv_isvideo_2);
        }
    }

    class ViewHolder_AddNew extends RecyclerView.ViewHolder {
        ImageView iv_add_normal_0;
        ImageView iv_add_open_img_0;
        ImageView iv_add_open_text_0;
        ImageView iv_add_open_video_0;
        LinearLayout ll_add_open_0;

        ViewHolder_AddNew(View view) {
            super(view);
            iv_add_normal_0 = (ImageView) view.findViewById(R.id.iv_add_normal_0);
            iv_add_open_img_0 = (ImageView) view.findViewById(R.id.iv_add_open_img_0);
            iv_add_open_text_0 = (ImageView) view.findViewById(R.id.iv_add_open_text_0);
            iv_add_open_video_0 = (ImageView) view.findViewById(R.id.iv_add_open_video_0);
            ll_add_open_0 = (LinearLayout) view.findViewById(R.id.ll_add_open_0);
        }
    }

    class ViewHolder_Head extends RecyclerView.ViewHolder {
        ViewHolder_Head(View itemView) {//参数itemView是headView
            super(itemView);
        }
    }

    /**
     * Builds the preview HTML from an optional "[链接:description]" line followed by des. For
     * example, description "A" and des "B" give "[链接:A]\nB". A school link that is null or has no
     * description adds nothing.
     */
    private void updataTextFontType(RichEditor re_des_2, String des, SchoolLinkUrls.SchoolUrl schoolUrl) {
        StringBuilder schoolBuilder = new StringBuilder();

        if (schoolUrl != null) {
            String description = schoolUrl.getDescription();
            if (!TextUtils.isEmpty(description)) {
                schoolBuilder.append("[链接:");
                schoolBuilder.append(description);
                schoolBuilder.append("]\n");
            }
        }

        // An empty des leaves only the link prefix, or an empty string when there is no link
        // either.
        String text = TextUtils.isEmpty(des) ? schoolBuilder.toString() : schoolBuilder.append(des).toString();

        re_des_2.setPlaceholder("说说什么(5000字以内)...");
        re_des_2.setHtml(text);
        // The width is two thirds of the screen and the height is one ninth, roughly 720 by 120 px
        // on a 1080 px screen.
        re_des_2.setEditorWidth((int) (screenW * 0.6666666F));
        re_des_2.setEditorHeight((int) (screenW * imgBtxt * imgBtxt));
        int padding = UtilsPic.Dp2Px(context, 5);
        re_des_2.setPaddingRelative(padding, padding, padding, padding);
        // Input is turned off so the preview cannot be edited in place, and text editing goes
        // through the iv_cover_re_des_2 click instead.
        re_des_2.setInputEnabled(false);
    }
}

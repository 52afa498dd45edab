/*
 * Adapter for the draft list: each row shows a local cover image, a title, creation and
 * modification times, and a delete icon whose click is handed to the OnDelDraftPostListener given
 * at construction. The cover size is worked out once in the constructor from the screen and then
 * applied to every row in getView. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.bririrel.jsx.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsPic;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.PostList_DB;

import helper.ImageLoader;

/**
 * 功能：草稿箱适配器
 */
public class PostList_DB_Adapter extends MyBaseAdapter<PostList_DB> {
    /**
     * Cover aspect ratio as width over height, used to derive the cover height from imgW.
     */
    private float beWH = 16f / 9;
    private float beScreeH = 0.4f;
    private OnDelDraftPostListener onDelDraftPostListener;
    public interface OnDelDraftPostListener {
        void delDraft(PostList_DB postList_DB);
    }
    private float imgW = 0;
    public PostList_DB_Adapter(Context context,OnDelDraftPostListener onDelDraftPostListener) {
        super(context);
        this.onDelDraftPostListener=onDelDraftPostListener;
        // context is cast to Activity, so the adapter must be built with one; index 0 of
        // getScreenWAH is the base for the cover width, e.g. 1080 gives imgW 432.
        imgW = UtilsPic.getScreenWAH((Activity) context)[0] * beScreeH;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PostList_DB postList_db;
        ViewHolder vh;
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_adapter_draftpostlist, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        postList_db = list_Data.get(position);
        ImageLoader.loadImage_Pic_loca(vh.ivImgDraft,postList_db.getLocaCoverUrl());
        vh.tvStarttDraft.setText("创作时间:" + postList_db.getStartTime());
        vh.tvEndtDraft.setText("修改时间:" + postList_db.getEndTime());
        vh.tvTitleDraft.setText(postList_db.getTitle());
        // The listener is set again on every bind so a recycled row deletes the item it now shows,
        // not the one it was inflated for.
        vh.ivDelDraft.setOnClickListener(
                (View v) -> {
                    if (null!=onDelDraftPostListener) {
                        onDelDraftPostListener.delDraft(postList_db);
                    }
                }
        );
        ViewGroup.LayoutParams layoutParams = vh.ivImgDraft.getLayoutParams();
        layoutParams.width = (int) imgW;
        // With imgW 432 the height is (int)(432 / 1.7777778) = 243.
        layoutParams.height = (int) (imgW / beWH);
        vh.ivImgDraft.setLayoutParams(layoutParams);
        ELog.i("layoutParams", "layoutParams.width=" + layoutParams.width + ", layoutParams.height=" + layoutParams.height);
        return convertView;
    }
    static class ViewHolder {
        @BindView(R.id.iv_img_draft)
        SimpleDraweeView ivImgDraft;
        @BindView(R.id.tv_title_draft)
        TextView tvTitleDraft;
        @BindView(R.id.iv_del_draft)
        ImageView ivDelDraft;
        @BindView(R.id.tv_startt_draft)
        TextView tvStarttDraft;
        @BindView(R.id.tv_endt_draft)
        TextView tvEndtDraft;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

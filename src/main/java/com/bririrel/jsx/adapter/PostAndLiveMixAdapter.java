/*
 * Fills list rows for PostAndLiveMixDomains.ContactsBean items, each pairing a square picture with
 * a styled month/day stamp, a title and a description. The constructor turns the screen width and
 * fixed dp values into pixel sizes once. getView reuses those sizes for every row and recycles the
 * row view and its ViewHolder through the view tag. Each bean also decides whether its date shows,
 * how much bottom padding the row gets and whether the video icon appears.
 */
package com.bririrel.jsx.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsTime;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.PostAndLiveMixDomains;

import helper.ImageLoader;

public class PostAndLiveMixAdapter extends MyBaseAdapter<PostAndLiveMixDomains.ContactsBean> {

    private float beIv = 0.2f; // 图片宽度占屏幕宽度的比例
    private int imageW = 0;
    private int paddingrl = 0;// 布局左右内边距
    private int paddingt = 0;
    private int paddingt_small;
    private int paddingb = 0;
    private int paddingb_small;

    public PostAndLiveMixAdapter(Context context) {
        super(context);
        // The image side is one fifth of the first value from getScreenWAH, e.g. 1080 × 0.2 = 216
        // px; the context must be an Activity or the cast throws.
        this.imageW = (int) (UtilsPic.getScreenWAH((Activity) context)[0] * beIv);
        this.paddingb = UtilsPic.Dp2Px(context, 20);
        this.paddingt = UtilsPic.Dp2Px(context, 20);
        this.paddingt_small = UtilsPic.Dp2Px(context, 5);
        this.paddingb_small = UtilsPic.Dp2Px(context, 5);
        this.paddingrl = UtilsPic.Dp2Px(context, 5);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_adapter_postlivemix, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PostAndLiveMixDomains.ContactsBean contactsBean = list_Data.get(position);
        ImageLoader.loadImage_Pic_net(holder.ivPlmix, contactsBean.getShowPic());
        holder.ivPlmix.getLayoutParams().width = imageW;
        holder.ivPlmix.getLayoutParams().height = imageW;

        holder.tvTimePlmix.getLayoutParams().width = imageW;
        holder.tvTimePlmix.getLayoutParams().height = imageW;
        holder.tvDesPlmix.setText(contactsBean.getContent());
        holder.tvTitlePlmix.setText(contactsBean.getTitle());
        String[] strings = UtilsTime.getTimeWithMonthDay(contactsBean.getCreationDate());

        // Works type 2 hides the video icon; any other value shows it.
        holder.iv_video_icon_plmix.setVisibility(contactsBean.getWorksType() == 2 ? View.GONE : View.VISIBLE);

        // A null result from getTimeWithMonthDay falls back to the raw creation date string,
        // without touching the time visibility or the row padding.
        if (strings != null) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(strings[0]);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the big style from spreading over text appended
            // afterwards, so only strings[0] is large; the second span runs from the end of
            // strings[0] to the end, covering strings[1] plus 月.
            ssb.setSpan(new TextAppearanceSpan(context, R.style.tv_bytime_big), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(strings[1]).append("月");
            ssb.setSpan(new TextAppearanceSpan(context, R.style.tv_bytime_small), strings[0].length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.tvTimePlmix.setText(ssb);
            // INVISIBLE rather than GONE keeps the square cell's space when the date is hidden.
            holder.tvTimePlmix.setVisibility(contactsBean.isShowTime() ? View.VISIBLE : View.INVISIBLE);
            // Top padding is always the small 5 dp value; bottom padding is 20 dp when isBigBottom
            // is set, else 5 dp.
            holder.ll_main_plmix.setPadding(paddingrl, paddingt_small, paddingrl, contactsBean.isBigBottom() ? paddingb : paddingb_small);
        } else {
            holder.tvTimePlmix.setText(contactsBean.getCreationDate());
        }


        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_time_plmix)
        TextView tvTimePlmix;
        @BindView(R.id.iv_plmix)
        SimpleDraweeView ivPlmix;
        @BindView(R.id.tv_title_plmix)
        TextView tvTitlePlmix;
        @BindView(R.id.tv_des_plmix)
        TextView tvDesPlmix;
        @BindView(R.id.ll_main_plmix)
        LinearLayout ll_main_plmix;
        @BindView(R.id.iv_video_icon_plmix)
        ImageView iv_video_icon_plmix;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}

/*
 * Base adapter for the shared post-list row. getView inflates or reuses a row and binds it into
 * ViewHolder through ButterKnife. It then calls initValues to reset the sizes, the view-count icon
 * and the video icon, and only after that calls the subclass's setValues to fill in the content.
 * Since initValues runs first on every bind, a subclass may change sizes in setValues, and the
 * next bind restores the defaults from getImageHeight and getItemHeight.
 */
package com.bririrel.jsx.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsPic;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;

public abstract class PostAdapter<T> extends MyBaseAdapter<T> {
    /**
     * One drawable, bounded once to a UtilsPic.Dp2Px(context, 15) square, reused as the left
     * compound drawable on every row.
     */
    private Drawable drawable_scanNum;
    private int imageWidth;

    PostAdapter(Context context) {
        super(context);
        drawable_scanNum = context.getResources().getDrawable(R.drawable.post_scannum);
        drawable_scanNum.setBounds(0, 0, UtilsPic.Dp2Px(context, 15), UtilsPic.Dp2Px(context, 15));
        // The context must be an Activity, or this cast throws ClassCastException. The width is
        // element 0 of getwindwsWaH's result times 2, divided by 5 in integer arithmetic: 1080
        // gives 432.
        imageWidth = UtilsPic.getwindwsWaH((Activity) context)[0] * 2 / 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.item_adapter_postlist3, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        T t = list_Data.get(position);
        initValues(holder, t);
        setValues(t, holder);
        return convertView;
    }

    /**
     * Overridable hooks that initValues reads on every bind; both default to
     * UtilsPic.Dp2Px(context, 70).
     */
    protected int getItemHeight() {
        return UtilsPic.Dp2Px(context, 70);
    }

    protected int getImageHeight() {
        return UtilsPic.Dp2Px(context, 70);

    }

    protected void initValues(ViewHolder holder, T t) {
        holder.tvScannumPostlist3.setCompoundDrawables(drawable_scanNum, null, null, null);
        ViewGroup.LayoutParams params = holder.ivCoverPostlist3.getLayoutParams();
        params.height = getImageHeight();
        params.width = imageWidth;
        holder.ivCoverPostlist3.setLayoutParams(params);

        holder.ivCoverPostlist3.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ViewGroup.LayoutParams params1 = holder.ll_txtmain_postlist3.getLayoutParams();
        params1.height = getItemHeight();
        holder.ll_txtmain_postlist3.setLayoutParams(params1);
        // The icon shows when either the adapter-wide hook or the per-item hook returns true; both
        // return false by default.
        holder.iv_video_icon_postlist3.setVisibility((isShowVideoIcon() || isShowVideoIcon(t)) ? View.VISIBLE : View.GONE);
    }


    protected abstract void setValues(T t, ViewHolder holder);

    protected boolean isShowVideoIcon() {
        return false;
    }

    protected boolean isShowVideoIcon(T t) {
        return false;
    }


    /**
     * Fields stay package-visible because PostAdapter$ViewHolder_ViewBinding assigns them
     * directly.
     */
    static class ViewHolder {
        @BindView(R.id.iv_cover_postlist3)
        SimpleDraweeView ivCoverPostlist3;
        @BindView(R.id.tv_title_postlist3)
        TextView tvTitlePostlist3;
        @BindView(R.id.tv_username_postlist3)
        TextView tvUsernamePostlist3;
        @BindView(R.id.tv_schoolname_postlist3)
        TextView tvSchoolnamePostlist3;
        @BindView(R.id.tv_null_schoolname_postlist3)
        TextView tv_null_schoolname_postlist3;
        @BindView(R.id.tv_time_postlist3)
        TextView tvTimePostlist3;
        @BindView(R.id.tv_scannum_postlist3)
        TextView tvScannumPostlist3;
        @BindView(R.id.ll_txtmain_postlist3)
        LinearLayout ll_txtmain_postlist3;
        @BindView(R.id.ll_main_postlist3)
        LinearLayout ll_main_postlist3;
        @BindView(R.id.ll_root_postlist3)
        LinearLayout ll_root_postlist3;
        @BindView(R.id.iv_video_icon_postlist3)
        ImageView iv_video_icon_postlist3;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }


}

/*
 * Lists PostListDomain items from the inherited list_Data. Each row shows a cover image, a title,
 * a creation date, an optional completion date, and buttons for add, delete and edit. Each button
 * hands its row's item to OnMyProductItemClickListener. The constructor works out the cover size
 * once from the screen width and prepares a 20dp icon for the add button, and getView applies both
 * on every bind. The context must be an Activity, because the constructor casts it to read the
 * screen size.
 */
package com.bririrel.jsx.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsPic;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.PostListDomain;
import com.bririrel.jsx.interfaces.OnMyProductItemClickListener;

import helper.ImageLoader;

@Deprecated
public class MyProductAdapter extends MyBaseAdapter<PostListDomain> {
    /**
     * Cover width is 0.4 of the screen width, and cover height is 0.5625 of that width. For
     * example, a 1080 px wide screen gives imgW 432 and imgH 243.
     */
    private float imageWBe = 0.4f;
    private float imageHBe = 0.5625f;
    private int imgW = 0;
    private int imgH = 0;
    private OnMyProductItemClickListener productItemClickListener;
    private Drawable drawable;

    public MyProductAdapter(Context context, OnMyProductItemClickListener productItemClickListener) {
        super(context);
        this.productItemClickListener = productItemClickListener;
        // setCompoundDrawables draws a drawable at its own bounds, so the bounds must be set here
        // or the icon has no size. The drawable is built once and shared by every row.
        drawable = context.getResources().getDrawable(R.drawable.post2_add_special);
        drawable.setBounds(0, 0, UtilsPic.Dp2Px(context, 20), UtilsPic.Dp2Px(context, 20));
        // The cast throws ClassCastException if the adapter is built with a context that is not an
        // Activity.
        int w = UtilsPic.getScreenWAH((Activity) context)[0];
        imgW = (int) (w * imageWBe);
        imgH = (int) (imgW * imageHBe);
    }

    static class ViewHolder {
        SimpleDraweeView iv_cover_item_mypro;
        TextView tv_title_item_mypro;
        TextView tv_createtime_item_mypro;
        TextView tv_completetime_item_mypro;
        ImageView iv_del_item_mypro;
        ImageView iv_edit_item_mypro;
        TextView tv_addmore_item_mypro;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        MyProductAdapter.ViewHolder holder;
        View convertView2;
        if (convertView == null) {
            holder = new MyProductAdapter.ViewHolder();
            View vv = View.inflate(context, R.layout.item_adapter_myproduct, null);
            convertView2 = vv;
            vv.setTag(holder);

            holder.iv_cover_item_mypro = (SimpleDraweeView) vv.findViewById(R.id.iv_cover_item_mypro);
            holder.tv_title_item_mypro = (TextView) vv.findViewById(R.id.tv_title_item_mypro);
            holder.tv_createtime_item_mypro = (TextView) vv.findViewById(R.id.tv_createtime_item_mypro);
            holder.tv_completetime_item_mypro = (TextView) vv.findViewById(R.id.tv_completetime_item_mypro);
            holder.iv_del_item_mypro = (ImageView) vv.findViewById(R.id.iv_del_item_mypro);
            holder.iv_edit_item_mypro = (ImageView) vv.findViewById(R.id.iv_edit_item_mypro);
            holder.tv_addmore_item_mypro = (TextView) vv.findViewById(R.id.tv_addmore_item_mypro);
        } else {
            holder = (MyProductAdapter.ViewHolder) convertView.getTag();
            convertView2 = convertView;
        }
        // The precomputed size is written into the cover's layout params on every bind, so reused
        // rows keep the same cover size.
        ViewGroup.LayoutParams lp = holder.iv_cover_item_mypro.getLayoutParams();
        lp.height = imgH;
        lp.width = imgW;
        holder.iv_cover_item_mypro.setLayoutParams(lp);

        // The lambdas below capture this item. Because every bind replaces all four listeners, a
        // recycled row always acts on the item it currently shows.
        PostListDomain domain = list_Data.get(i);

//       点击图片或者按钮任意一个就使用 用于对单个专题添加介绍
        holder.iv_cover_item_mypro.setOnClickListener(v -> {
            // With a null listener the adapter still works, and clicks simply do nothing.
            if (productItemClickListener != null) {
                productItemClickListener.addSpecial(domain);
            }
        });
        holder.tv_addmore_item_mypro.setOnClickListener(v -> {
            if (productItemClickListener != null) {
                productItemClickListener.addSpecial(domain);
            }
        });

        holder.iv_del_item_mypro.setOnClickListener(v -> {
            if (productItemClickListener != null) {
                productItemClickListener.del(domain);
            }
        });
        holder.iv_edit_item_mypro.setOnClickListener(v -> {
            if (productItemClickListener != null) {
                productItemClickListener.edit(domain);
            }
        });

        ImageLoader.loadImage_Pic_loca(holder.iv_cover_item_mypro, domain.getCoverThumbURL_IP());
        holder.tv_createtime_item_mypro.setText("创建时间:" + domain.getCreationDate());
        // A null or empty completion date hides the line. The VISIBLE call is needed because a
        // reused row may have been set to GONE for an earlier item.
        if (!TextUtils.isEmpty(domain.getCompleteDate())) {
            holder.tv_completetime_item_mypro.setText("完成时间:" + domain.getCompleteDate());
            holder.tv_completetime_item_mypro.setVisibility(View.VISIBLE);
        } else {
            holder.tv_completetime_item_mypro.setVisibility(View.GONE);
        }
        holder.tv_title_item_mypro.setText(domain.getTitle());
        holder.tv_addmore_item_mypro.setCompoundDrawables(drawable, null, null, null);
        return convertView2;
    }
}

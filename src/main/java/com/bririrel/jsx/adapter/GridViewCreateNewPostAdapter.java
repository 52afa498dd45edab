/*
 * Shows the media picked for a new post or a baby-info form as a grid of square tiles, followed by
 * one add tile while there is room. getCount caps the tile count by the MultiPicType, and getView
 * treats the slot just past the last item as the add tile. Tapping a picture opens
 * ProImagePagerActivity over every picked path. Tapping the add tile or a delete icon only calls
 * the registered OnGridViewCreateNewPostAdapterClick, so the caller changes the inherited
 * list_Data and refreshes the adapter itself.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.ProImagePagerActivity;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.MediaInfo;
import com.bririrel.jsx.enums.MultiPicType;

import helper.ImageLoader;

/**
 * 创建新贴 Adapter
 *
 */
public class GridViewCreateNewPostAdapter extends MyBaseAdapter<MediaInfo> implements ListAdapter {
    /** item 的宽高 */
    private int width;
    /** 多图类型控制添加的图片数量 */
    private MultiPicType multiPicType;
    private Context context;
    /**
     * Optional listener. Each click path checks it for null, so clicks do nothing until
     * setOnGridViewCreateNewPostAdapterClick is called.
     */
    private OnGridViewCreateNewPostAdapterClick onGridViewCreatNewPostAdapterClick;

    public GridViewCreateNewPostAdapter(Context context, int width, MultiPicType multiPicType) {
        super(context);
        this.multiPicType = multiPicType;
        this.context = context;
        this.width = width;
    }

    @Override
    public int getCount() {
        // Any MultiPicType other than BABYINFO or CREATENEWPOST leaves this at 0, which makes
        // getCount return 0.
        int maxImage = 0;
        switch (multiPicType) {
            case BABYINFO:
                maxImage = 3;
                break;
            case CREATENEWPOST:
                maxImage = 9;
                break;
        }
        // The count is the items plus one add tile, capped at maxImage. With CREATENEWPOST, 4
        // items give 5 tiles with the add tile at position 4, while 9 items give 9 tiles and the
        // add tile drops out because position never reaches 9.
        return (super.getCount() + 1 >= maxImage) ? maxImage : (super.getCount() + 1);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_adapter_gv_createnewpost, null);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.iv_showimage_item_gv_createnewpost);
            holder.del = (ImageView) convertView.findViewById(R.id.iv_delimage_item_gv_createnewpost);
            holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_itme_gv_createnewpost);
            //设置自定义大小
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(this.width, this.width);
            holder.relativeLayout.setLayoutParams(params);
            convertView.setTag(holder);
        }
        // A position equal to the item count is the extra add tile, and a null list is also shown
        // as add tiles.
        if (list_Data == null || position == list_Data.size()) {
            ImageLoader.loadDrawable(holder.image, multiPicType == MultiPicType.CREATENEWPOST ? R.drawable.add_newpic : R.drawable.add_pic_babyinfo);
            holder.del.setVisibility(View.GONE);
            holder.image.setOnClickListener(v -> {
                if (onGridViewCreatNewPostAdapterClick != null) {
                    onGridViewCreatNewPostAdapterClick.addImage();
                }
            });
        } else {
            holder.del.setVisibility(View.VISIBLE);
            holder.image.setOnClickListener(v -> {
                // The array is built at click time so it matches the current list. Each entry
                // takes the first non-empty path in the order absolute, to-send, to-show, network,
                // and stays null if all four are empty.
                String[] urls_big = new String[list_Data.size()];
                for (int i = 0; i < list_Data.size(); i++) {
                    MediaInfo fSingleMediaInfo = list_Data.get(i);
                    if (!Utils.isEmpty(fSingleMediaInfo.getPath_absolute())) {
                        urls_big[i] = fSingleMediaInfo.getPath_absolute();
                    } else if (!Utils.isEmpty(fSingleMediaInfo.getPath_toSend())) {
                        urls_big[i] = fSingleMediaInfo.getPath_toSend();
                    } else if (!Utils.isEmpty(fSingleMediaInfo.getPath_toShow())) {
                        urls_big[i] = fSingleMediaInfo.getPath_toShow();
                    } else if (!Utils.isEmpty(fSingleMediaInfo.getPath_net())) {
                        urls_big[i] = fSingleMediaInfo.getPath_net();
                    }
                }
                Intent intent = new Intent(context, ProImagePagerActivity.class);
                // The pager opens on the tapped picture, whose index matches its slot in urls_big.
                intent.putExtra("position", position);
                intent.putExtra("urls_big", urls_big);
                context.startActivity(intent);
            });
            // The tile itself does not use the pager's fallback chain: NET items load from the
            // network path and every other type loads from path_toShow.
            MediaInfo fSingleMediaInfo = list_Data.get(position);
            // 如果是网络的从网络加载，否者认为是本地的
            if (fSingleMediaInfo.getMediaInfoType() == MediaInfo.TYPE_MEDIAINFO.NET) {
                ImageLoader.loadImage_Pic_net(holder.image, fSingleMediaInfo.getPath_net());
            } else {
                ImageLoader.loadImage_Pic_loca(holder.image, fSingleMediaInfo.getPath_toShow());
            }
        }
        // Set on every bind, so a recycled view reports its current position. On the add tile the
        // icon is hidden, so this listener cannot be reached there.
        holder.del.setOnClickListener(v -> {
            if (onGridViewCreatNewPostAdapterClick != null) {
                onGridViewCreatNewPostAdapterClick.delImage(position);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView del;
        SimpleDraweeView image;
        RelativeLayout relativeLayout;
    }

    /**
     * delImage receives the adapter position of the tapped picture. addImage takes no argument
     * because there is only one add tile.
     */
    public interface OnGridViewCreateNewPostAdapterClick {
        void delImage(int position);

        void addImage();
    }

    public void setOnGridViewCreateNewPostAdapterClick(OnGridViewCreateNewPostAdapterClick onGridViewCreatNewPostAdapterClick) {
        this.onGridViewCreatNewPostAdapterClick = onGridViewCreatNewPostAdapterClick;
    }
}

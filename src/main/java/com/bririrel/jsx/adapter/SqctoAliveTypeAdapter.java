/*
 * Shows LiveType categories as cells, each with an image, a name, a live count and a highlight
 * while isIsLiving is true. Each cell's image box is windowHW[0] / 2 wide, and its height comes
 * from the fixed ratio. When an image is loaded from the network, the listener looks up the
 * downloaded file in Fresco's main disk cache and stores its path on the LiveType. Later binds of
 * that item then load the local file instead.
 */
package com.bririrel.jsx.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsPic;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.LiveType;

import helper.ImageLoader;

public class SqctoAliveTypeAdapter extends MyBaseAdapter<LiveType>{
	private final float be2 = 1.7225434f;
	private int itemw;
	private int itemH_pic;

	public SqctoAliveTypeAdapter(Context context) {
		super(context);
		// The context must be an Activity, or this cast throws.
		int[] windowHW = UtilsPic.getwindwsWaH((Activity) context);
		// Example: with windowHW[0] = 1080, itemw = 540 and itemH_pic = (int)(540 / 1.7225434) =
		// (int)313.49 = 313.
		itemw = windowHW[0] / 2 ;
		itemH_pic = (int) (itemw / be2);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.item_adapter_alivetype, null);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.iv_item_adapter_alivetype = (SimpleDraweeView) convertView.findViewById(R.id.iv_item_adapter_alivetype);
			viewHolder.rl_item_adapter_alivetype = (RelativeLayout) convertView.findViewById(R.id.rl_item_adapter_alivetype);
			viewHolder.ll_main_sqctotypelist = (LinearLayout)convertView.findViewById(R.id.ll_main_sqctotypelist);
			viewHolder.tv_num_sqctotypelist = (TextView) convertView.findViewById(R.id.tv_num_sqctotypelist);
			viewHolder.tv_catagoryname_adapter_alivetype = (TextView) convertView.findViewById(R.id.tv_catagoryname_adapter_alivetype);
			viewHolder.tv_hasalive_sqctotypelist = (TextView) convertView.findViewById(R.id.tv_hasalive_sqctotypelist);
			
			// The layout params are changed in place before the new row is first laid out, so no
			// setLayoutParams call is needed. Recycled rows keep this size.
			viewHolder.rl_item_adapter_alivetype.getLayoutParams().height = itemH_pic;
			viewHolder.rl_item_adapter_alivetype.getLayoutParams().width = itemw;
		}



		// The final variable lets the load listener update the item it was created for, even if
		// this row is later reused for another position.
		final LiveType liveType = list_Data.get(position);

		// A path saved by an earlier network load is preferred, which skips the network for that
		// item.
		if (liveType.getImageURL_Location() != null) {
			ImageLoader.loadImage_Pic_loca(viewHolder.iv_item_adapter_alivetype, liveType.getImageURL_Location());
		} else {
			ImageLoader.loadImageNet(viewHolder.iv_item_adapter_alivetype, liveType.getImageURL(), new BaseControllerListener<ImageInfo>() {
				@Override
				public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
					super.onFinalImageSet(id, imageInfo, anim);
					// The cache is looked up with the plain URL as the key. If nothing is found,
					// the path stays unset and the next bind loads from the network again.
					FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache().getResource(new SimpleCacheKey(liveType.getImageURL()));
					if (resource != null) {
						liveType.setImageURL_Location(resource.getFile().getAbsolutePath());
					}
				}
			},R.mipmap.default_postpic_lanscape);
        }

		// Both the background and the marker are set in each branch, since recycled rows keep the
		// last state.
		if(!liveType.isIsLiving()){
			viewHolder.ll_main_sqctotypelist.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
			viewHolder.tv_hasalive_sqctotypelist.setVisibility(View.GONE);
		}else{
			viewHolder.ll_main_sqctotypelist.setBackgroundColor(context.getResources().getColor(R.color.bg_sqctotypelist));
			viewHolder.tv_hasalive_sqctotypelist.setVisibility(View.VISIBLE);
		}
		viewHolder.tv_catagoryname_adapter_alivetype.setText(liveType.getName());
		// Appending "" turns the count into a String so setText shows it as text. If getLiveCount
		// returns an int, setText(int) would treat the count as a resource id.
		viewHolder.tv_num_sqctotypelist.setText(liveType.getLiveCount() + "");

		return convertView;
	}
	static class ViewHolder{
		SimpleDraweeView iv_item_adapter_alivetype;
		RelativeLayout rl_item_adapter_alivetype;
		LinearLayout ll_main_sqctotypelist;
		TextView tv_num_sqctotypelist;
		TextView tv_catagoryname_adapter_alivetype;
		TextView tv_hasalive_sqctotypelist;

	}
}

/*
 * Adapts PostAndLiveMixDomains.ContactsBean items to the PostAdapter row layout. It decides which
 * items show the video icon and fills the cover, view count, time, title and author of each row.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.view.View;

import cn.com.zalrifen.utils.UtilsTime;

import com.bririrel.jsx.domain.PostAndLiveMixDomains;
import com.bririrel.jsx.domain.PostImages;
import com.bririrel.jsx.tools.Tools;

import helper.ImageLoader;

/**
 * 班级详情中 点击评论/普通/点赞 进来看到的条目列表数据适配的
 *
 */
public class ClassHistoryProductAdapter extends PostAdapter<PostAndLiveMixDomains.ContactsBean> {

	public ClassHistoryProductAdapter(Context context) {
		super(context);
	}

	/** 类型，1是Video,其他为图集 */
	@Override
	protected boolean isShowVideoIcon(PostAndLiveMixDomains.ContactsBean data) {
		// Works type 1 counts as a video. Every other value is treated as an image set.
		return data.getWorksType() == 1;
	}

	@Override
	protected void setValues(PostAndLiveMixDomains.ContactsBean data, PostAdapter.ViewHolder vh) {
		// Stays null if an image set has no image with a thumbnail URL. The null is then passed to
		// the image loader.
		String coverUrl = null;

		// 封面
		if (!isShowVideoIcon(data)) {// 展示的类型是 图集
			// Takes the first image whose thumbnail URL is non-null and stops there. getImages()
			// must not be null, or the loop throws.
			for (PostImages info : data.getImages()) {
				if (info.getThumbURL_IP() != null) {
					coverUrl = info.getThumbURL_IP();
					break;
				}
			}
		} else {
			// Videos use their own cover URL and ignore the image list.
			coverUrl = data.getCoverURL();
		}
		ImageLoader.loadImage_Pic_net(vh.ivCoverPostlist3, coverUrl);

		// The school-name view is made visible for every item.
		vh.tv_null_schoolname_postlist3.setVisibility(View.VISIBLE);
		vh.tvScannumPostlist3.setText(Tools.getBigInt2String(data.getViewCount()));//浏览数(播放数)
		vh.tvTimePostlist3.setText(UtilsTime.showTimeWithWeek(data.getCreationDate()));
		vh.tvTitlePostlist3.setText(data.getTitle());
		vh.tvUsernamePostlist3.setText(data.getUser().getDisplayName());
	}
}

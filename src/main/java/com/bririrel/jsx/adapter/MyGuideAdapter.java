/*
 * Drives a ViewPager of guide images. Each page is a supplied ImageView filled with the matching
 * drawable from guideRes, and only the last page gets the finishing click listener. The page count
 * comes from the ImageView list, so guideRes may be shorter, leaving later pages without an image
 * set here.
 */
package com.bririrel.jsx.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * 引导界面的ViewPager适配器,每页一张引导图,点击最后一页结束引导
 */
public class MyGuideAdapter extends PagerAdapter {
    private ArrayList<ImageView> imageViews;
    private View.OnClickListener onLastPageClickListener;
    private int[] guideRes;

    /**
     * @param imageViews              每页显示图片的控件
     * @param onLastPageClickListener 点击最后一页
     * @param guideRes                每页的引导图
     */
    public MyGuideAdapter(ArrayList<ImageView> imageViews, View.OnClickListener onLastPageClickListener, int[] guideRes) {
        this.imageViews = imageViews;
        this.onLastPageClickListener = onLastPageClickListener;
        this.guideRes = guideRes;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = imageViews.get(position);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Pages past the end of guideRes keep whatever image the view already has.
        if (position < guideRes.length) {
            imageView.setImageResource(guideRes[position]);
        }
        // 只有最后一页可以点击结束引导
        if (position == getCount() - 1) {
            imageView.setOnClickListener(onLastPageClickListener);
        } else {
            // The listener is cleared on every earlier page, so only the last page ends the guide.
            imageView.setOnClickListener(null);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page object is its own view, so comparing identity is enough.
        return arg0 == arg1;
    }

    // 返回总页数
    @Override
    public int getCount() {
        return imageViews.size();
    }
}

/*
 * Shows posts in rows with a slide-out menu, reusing the shared PostListAdapter3 binding and
 * allowing the first slide button's text to be changed.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.bririrel.jsx.domain.PostListDomain;

public class PostSlideDelAdapter extends SlideItemMenuAdapter<PostListDomain> {
    private String slideFirstBtnText;

    public PostSlideDelAdapter(Context context, OnGetSlideClickListener listener) {
        super(context, listener);
    }

    public PostSlideDelAdapter(Context context, String slideFirstBtnText, OnGetSlideClickListener listener) {
        super(context, listener);
        this.slideFirstBtnText = slideFirstBtnText;
    }

    @Override
    protected void setValues(PostListDomain t, PostAdapter.ViewHolder holder) {
        // Delegates to the static PostListAdapter3.initData, so these rows look the same as the
        // plain list.
        PostListAdapter3.initData(t, holder);
    }

    @Override
    protected String getSlideFirstButtonText() {
        // An empty or null custom text, including the case of the two-argument constructor, falls
        // back to the superclass label.
        return TextUtils.isEmpty(slideFirstBtnText) ? super.getSlideFirstButtonText() : slideFirstBtnText;
    }
}

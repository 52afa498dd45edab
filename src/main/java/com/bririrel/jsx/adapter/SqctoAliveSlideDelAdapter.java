/*
 * Swipe-menu adapter for live entries, whose row content is filled by SqctoAliveAdapter5.initData,
 * with an optional custom label for the swipe button.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.bririrel.jsx.domain.AliveListDomain;

public class SqctoAliveSlideDelAdapter extends SlideItemMenuAdapter<AliveListDomain> {

    /**
     * Stays null when the two-argument constructor is used.
     */
    private String slideFirstBtnText;

    public SqctoAliveSlideDelAdapter(Context context, OnGetSlideClickListener onGetSlideClickListener) {
        super(context, onGetSlideClickListener);
    }

    public SqctoAliveSlideDelAdapter(Context context, String slideFirstBtnText, OnGetSlideClickListener onGetSlideClickListener) {
        super(context, onGetSlideClickListener);
        this.slideFirstBtnText = slideFirstBtnText;
    }

    @Override
    protected void setValues(AliveListDomain data, PostAdapter.ViewHolder holder) {
        SqctoAliveAdapter5.initData(data, holder);
    }

    @Override
    protected String getSlideFirstButtonText() {
        // Null or empty text falls back to the parent's default label, so passing "" behaves the
        // same as passing no label.
        if (TextUtils.isEmpty(slideFirstBtnText))
            return super.getSlideFirstButtonText();
        return slideFirstBtnText;
    }
}

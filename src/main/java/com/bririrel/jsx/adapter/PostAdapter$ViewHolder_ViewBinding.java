/*
 * Binds PostAdapter.ViewHolder's fields to the views of one inflated row with Butter Knife. The
 * constructor looks up each id under source and assigns the cast view straight into the holder's
 * package-visible fields, and unbind clears them again. ButterKnife.bind in the holder's
 * constructor reaches this class, so its fields must match the holder's @BindView annotations one
 * for one.
 */
package com.bririrel.jsx.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;

public class PostAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the bound holder until unbind; after that, null marks the bindings as cleared.
     */
    private PostAdapter.ViewHolder target;

    public PostAdapter$ViewHolder_ViewBinding(PostAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, naming the field from the quoted
        // description, when the id is absent or the view cannot be cast. The layout must therefore
        // hold every id with a compatible view type.
        target.ivCoverPostlist3 = Utils.findRequiredViewAsType(source, R.id.iv_cover_postlist3, "field 'ivCoverPostlist3'", SimpleDraweeView.class);
        target.tvTitlePostlist3 = Utils.findRequiredViewAsType(source, R.id.tv_title_postlist3, "field 'tvTitlePostlist3'", TextView.class);
        target.tvUsernamePostlist3 = Utils.findRequiredViewAsType(source, R.id.tv_username_postlist3, "field 'tvUsernamePostlist3'", TextView.class);
        target.tvSchoolnamePostlist3 = Utils.findRequiredViewAsType(source, R.id.tv_schoolname_postlist3, "field 'tvSchoolnamePostlist3'", TextView.class);
        target.tv_null_schoolname_postlist3 = Utils.findRequiredViewAsType(source, R.id.tv_null_schoolname_postlist3, "field 'tv_null_schoolname_postlist3'", TextView.class);
        target.tvTimePostlist3 = Utils.findRequiredViewAsType(source, R.id.tv_time_postlist3, "field 'tvTimePostlist3'", TextView.class);
        target.tvScannumPostlist3 = Utils.findRequiredViewAsType(source, R.id.tv_scannum_postlist3, "field 'tvScannumPostlist3'", TextView.class);
        target.ll_txtmain_postlist3 = Utils.findRequiredViewAsType(source, R.id.ll_txtmain_postlist3, "field 'll_txtmain_postlist3'", LinearLayout.class);
        target.ll_main_postlist3 = Utils.findRequiredViewAsType(source, R.id.ll_main_postlist3, "field 'll_main_postlist3'", LinearLayout.class);
        target.ll_root_postlist3 = Utils.findRequiredViewAsType(source, R.id.ll_root_postlist3, "field 'll_root_postlist3'", LinearLayout.class);
        target.iv_video_icon_postlist3 = Utils.findRequiredViewAsType(source, R.id.iv_video_icon_postlist3, "field 'iv_video_icon_postlist3'", ImageView.class);
    }

    @Override
    public void unbind() {
        PostAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCoverPostlist3 = null;
        target.tvTitlePostlist3 = null;
        target.tvUsernamePostlist3 = null;
        target.tvSchoolnamePostlist3 = null;
        target.tv_null_schoolname_postlist3 = null;
        target.tvTimePostlist3 = null;
        target.tvScannumPostlist3 = null;
        target.ll_txtmain_postlist3 = null;
        target.ll_main_postlist3 = null;
        target.ll_root_postlist3 = null;
        target.iv_video_icon_postlist3 = null;
    }
}

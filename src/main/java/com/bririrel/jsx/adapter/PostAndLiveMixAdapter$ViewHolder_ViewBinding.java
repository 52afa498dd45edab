/*
 * Binds the six row views of PostAndLiveMixAdapter.ViewHolder by resource id when constructed, and
 * clears them again in unbind. The constructor must run against the inflated row layout before any
 * holder field is read. unbind can succeed only once, since it nulls the stored target and a
 * second call throws.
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

public class PostAndLiveMixAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PostAndLiveMixAdapter.ViewHolder target;

    /**
     * Each lookup finds the id inside source and casts it to the given class; the quoted field
     * name labels the error if the view is absent or of another type.
     */
    public PostAndLiveMixAdapter$ViewHolder_ViewBinding(PostAndLiveMixAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvTimePlmix = Utils.findRequiredViewAsType(source, R.id.tv_time_plmix, "field 'tvTimePlmix'", TextView.class);
        target.ivPlmix = Utils.findRequiredViewAsType(source, R.id.iv_plmix, "field 'ivPlmix'", SimpleDraweeView.class);
        target.tvTitlePlmix = Utils.findRequiredViewAsType(source, R.id.tv_title_plmix, "field 'tvTitlePlmix'", TextView.class);
        target.tvDesPlmix = Utils.findRequiredViewAsType(source, R.id.tv_des_plmix, "field 'tvDesPlmix'", TextView.class);
        target.ll_main_plmix = Utils.findRequiredViewAsType(source, R.id.ll_main_plmix, "field 'll_main_plmix'", LinearLayout.class);
        target.iv_video_icon_plmix = Utils.findRequiredViewAsType(source, R.id.iv_video_icon_plmix, "field 'iv_video_icon_plmix'", ImageView.class);
    }

    @Override
    public void unbind() {
        PostAndLiveMixAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind call fail the check above
        // instead of clearing twice.
        this.target = null;

        target.tvTimePlmix = null;
        target.ivPlmix = null;
        target.tvTitlePlmix = null;
        target.tvDesPlmix = null;
        target.ll_main_plmix = null;
        target.iv_video_icon_plmix = null;
    }
}

/*
 * Binds the PhotoView and TextView fields of PostPreviewTextOrImageFragment from a root view and
 * releases them again.
 */
package com.bririrel.jsx.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririrel.jsx.R;

import uk.co.senab.photoview.PhotoView;

public class PostPreviewTextOrImageFragment_ViewBinding implements Unbinder {
    private PostPreviewTextOrImageFragment target;

    /**
     * Both views are required: a missing id or a view of another type raises an exception during
     * binding.
     */
    public PostPreviewTextOrImageFragment_ViewBinding(PostPreviewTextOrImageFragment target, View source) {
        this.target = target;

        target.ivPostpreviewimg = Utils.findRequiredViewAsType(source, R.id.iv_postpreviewimg, "field 'ivPostpreviewimg'", PhotoView.class);
        target.tvPostperviewimg = Utils.findRequiredViewAsType(source, R.id.tv_postperviewimg, "field 'tvPostperviewimg'", TextView.class);
    }

    @Override
    public void unbind() {
        PostPreviewTextOrImageFragment target = this.target;
        // The binder is single-use; after the first unbind, target is null and a repeated call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment detect a released view, as its setData does.
        target.ivPostpreviewimg = null;
        target.tvPostperviewimg = null;
    }
}

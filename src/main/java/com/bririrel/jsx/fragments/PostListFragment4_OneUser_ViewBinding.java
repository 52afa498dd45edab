/*
 * Binds the XListView field of PostListFragment4_OneUser from a root view and releases it again.
 */
package com.bririrel.jsx.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.R;

public class PostListFragment4_OneUser_ViewBinding implements Unbinder {
    private PostListFragment4_OneUser target;

    /**
     * Looks up the list by id in source; the lookup raises an exception if the view is absent or
     * of another type.
     */
    public PostListFragment4_OneUser_ViewBinding(PostListFragment4_OneUser target, View source) {
        this.target = target;

        target.xlvNotifacationlist = Utils.findRequiredViewAsType(source, R.id.xlv_notifacationlist, "field 'xlvNotifacationlist'", XListView.class);
    }

    @Override
    public void unbind() {
        PostListFragment4_OneUser target = this.target;
        // Clearing target makes the binder single-use, so a second unbind throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xlvNotifacationlist = null;
    }
}

/*
 * Binds MenuFragment's list view. The constructor looks up the required XListView in the source
 * view and stores it on the fragment, and unbind clears both the fragment field and this binding's
 * reference.
 */
package com.bririrel.jsx.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.R;

public class MenuFragment_ViewBinding implements Unbinder {
    private MenuFragment target;

    public MenuFragment_ViewBinding(MenuFragment target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType throws if the id is absent from the layout, so a
        // layout without this list fails here at bind time.
        target.xlvVLayout = Utils.findRequiredViewAsType(source, R.id.xlv_v_layout, "field 'xlvVLayout'", XListView.class);
    }

    @Override
    public void unbind() {
        MenuFragment target = this.target;
        // A second unbind throws because target was already cleared to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xlvVLayout = null;
    }
}

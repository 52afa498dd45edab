/*
 * Copies the view with id xlv_all from the inflated source view into the fragment's xlvAll field,
 * and unbind clears it again.
 */
package com.bririrel.jsx.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.R;

public class PlatformItemFragment_ViewBinding implements Unbinder {
    private PlatformItemFragment target;

    public PlatformItemFragment_ViewBinding(PlatformItemFragment target, View source) {
        this.target = target;

        target.xlvAll = Utils.findRequiredViewAsType(source, R.id.xlv_all, "field 'xlvAll'", XListView.class);
    }

    @Override
    public void unbind() {
        PlatformItemFragment target = this.target;
        // unbind works once: target is cleared first, so a second call throws instead of touching
        // a released fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xlvAll = null;
    }
}

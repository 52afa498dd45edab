/*
 * Binds ClassProductAuditActivity's list field. It looks up the view by its id in the window's
 * decor view or in a given root view and assigns it to the activity. unbind clears the field
 * again.
 */
package com.bririrel.jsx;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.zalrifen.utils.views.XListView;

public class ClassProductAuditActivity_ViewBinding implements Unbinder {
    private ClassProductAuditActivity target;

    public ClassProductAuditActivity_ViewBinding(ClassProductAuditActivity target) {
        // With no root given, the lookup searches the activity window's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    public ClassProductAuditActivity_ViewBinding(ClassProductAuditActivity target, View source) {
        this.target = target;

        target.xlvVLayout = Utils.findRequiredViewAsType(source, R.id.xlv_v_layout, "field 'xlvVLayout'", XListView.class);
    }

    @Override
    public void unbind() {
        ClassProductAuditActivity target = this.target;
        // Unbinding works once only; a second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xlvVLayout = null;
    }
}

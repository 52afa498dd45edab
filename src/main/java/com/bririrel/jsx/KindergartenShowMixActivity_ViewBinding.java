/*
 * Binds the XListView field of KindergartenShowMixActivity to its layout view for ButterKnife and
 * releases it again.
 */
package com.bririrel.jsx;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.zalrifen.utils.views.XListView;

public class KindergartenShowMixActivity_ViewBinding implements Unbinder {
    private KindergartenShowMixActivity target;

    public KindergartenShowMixActivity_ViewBinding(KindergartenShowMixActivity target) {
        // Searches the activity's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    public KindergartenShowMixActivity_ViewBinding(KindergartenShowMixActivity target, View source) {
        this.target = target;

        // Throws if no view with this id of type XListView is found, naming the field in the
        // message.
        target.xlvVLayout = Utils.findRequiredViewAsType(source, R.id.xlv_v_layout, "field 'xlvVLayout'", XListView.class);
    }

    @Override
    public void unbind() {
        KindergartenShowMixActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xlvVLayout = null;
    }
}

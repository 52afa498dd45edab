/*
 * Finds the Spinner, HorizontalScrollView and LinearLayout of AttenDormitoryDetailsActivity by ID
 * and writes them into its fields. unbind clears them, and a second call throws
 * IllegalStateException.
 */
package com.bririrel.jsx;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AttenDormitoryDetailsActivity_ViewBinding implements Unbinder {
    private AttenDormitoryDetailsActivity target;

    public AttenDormitoryDetailsActivity_ViewBinding(AttenDormitoryDetailsActivity target) {
        // Uses the window's decor view as the search root when none is given.
        this(target, target.getWindow().getDecorView());
    }

    public AttenDormitoryDetailsActivity_ViewBinding(AttenDormitoryDetailsActivity target, View source) {
        this.target = target;

        // These lookups are required: a missing or mistyped view raises an error that names the
        // field.
        target.sp_year_bypost = Utils.findRequiredViewAsType(source, R.id.sp_year_bypost, "field 'sp_year_bypost'", Spinner.class);
        target.hslMsgpost = Utils.findRequiredViewAsType(source, R.id.hsl_msgpost, "field 'hslMsgpost'", HorizontalScrollView.class);
        target.ll_main_bytime = Utils.findRequiredViewAsType(source, R.id.ll_main_bytime, "field 'll_main_bytime'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AttenDormitoryDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first marks the binding as used, so a repeated unbind is caught by the
        // check above.
        this.target = null;

        target.sp_year_bypost = null;
        target.hslMsgpost = null;
        target.ll_main_bytime = null;
    }
}

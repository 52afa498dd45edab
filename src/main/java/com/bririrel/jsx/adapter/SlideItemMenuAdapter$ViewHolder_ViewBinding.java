/*
 * Binds the two swipe-row views of SlideItemMenuAdapter.ViewHolder on top of the PostAdapter views
 * bound by the parent binding, and clears them again on unbind.
 */
package com.bririrel.jsx.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.bririrel.jsx.R;
import com.bririrel.jsx.view.SwipeListLayout;

public class SlideItemMenuAdapter$ViewHolder_ViewBinding extends PostAdapter$ViewHolder_ViewBinding {
    private SlideItemMenuAdapter.ViewHolder target;

    @UiThread
    public SlideItemMenuAdapter$ViewHolder_ViewBinding(SlideItemMenuAdapter.ViewHolder target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredViewAsType throws if the layout lacks the id or holds a different view type,
        // so the inflated layout must contain both views.
        target.sll_slidedel = Utils.findRequiredViewAsType(source, R.id.sll_slidedel, "field 'sll_slidedel'", SwipeListLayout.class);
        target.tv_del_slidedel = Utils.findRequiredViewAsType(source, R.id.tv_del_slidedel, "field 'tv_del_slidedel'", TextView.class);
    }

    @Override
    public void unbind() {
        SlideItemMenuAdapter.ViewHolder target = this.target;
        // Calling unbind a second time fails here. This binding's fields are nulled before the
        // parent clears its own.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sll_slidedel = null;
        target.tv_del_slidedel = null;

        super.unbind();
    }
}

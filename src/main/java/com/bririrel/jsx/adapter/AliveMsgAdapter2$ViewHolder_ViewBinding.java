/*
 * Connects an AliveMsgAdapter2.ViewHolder to a row view. The constructor finds four views by ID,
 * checks their types and stores them in the holder's fields, and unbind clears those fields.
 */
package com.bririrel.jsx.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;

public class AliveMsgAdapter2$ViewHolder_ViewBinding implements Unbinder {
    private AliveMsgAdapter2.ViewHolder target;

    public AliveMsgAdapter2$ViewHolder_ViewBinding(AliveMsgAdapter2.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails, naming the quoted field, when the ID is missing or the
        // view has another type.
        target.ivHeadAlivemsg2 = Utils.findRequiredViewAsType(source, R.id.iv_head_alivemsg2, "field 'ivHeadAlivemsg2'", SimpleDraweeView.class);
        target.tvNameAlivemsg2 = Utils.findRequiredViewAsType(source, R.id.tv_name_alivemsg2, "field 'tvNameAlivemsg2'", TextView.class);
        target.tvTimeAlivemsg2 = Utils.findRequiredViewAsType(source, R.id.tv_time_alivemsg2, "field 'tvTimeAlivemsg2'", TextView.class);
        target.tvMsgAlivemsg2 = Utils.findRequiredViewAsType(source, R.id.tv_msg_alivemsg2, "field 'tvMsgAlivemsg2'", TextView.class);
    }

    @Override
    public void unbind() {
        AliveMsgAdapter2.ViewHolder target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivHeadAlivemsg2 = null;
        target.tvNameAlivemsg2 = null;
        target.tvTimeAlivemsg2 = null;
        target.tvMsgAlivemsg2 = null;
    }
}

/*
 * Connects MsgParentFragment's @BindView fields to views in the inflated layout and clears them
 * again through the Unbinder interface. Each field is looked up by its resource ID, cast to the
 * field's type, and fails with the field name in the message if the view is missing.
 */
package com.bririrel.jsx.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.R;

public class MsgParentFragment_ViewBinding implements Unbinder {
    private MsgParentFragment target;

    public MsgParentFragment_ViewBinding(MsgParentFragment target, View source) {
        this.target = target;

        target.xlvAlivemsg = Utils.findRequiredViewAsType(source, R.id.xlv_alivemsg, "field 'xlvAlivemsg'", XListView.class);
        target.etMsgAlive = Utils.findRequiredViewAsType(source, R.id.et_msg_alive, "field 'etMsgAlive'", EditText.class);
        target.ivSmileAlivemsg = Utils.findRequiredViewAsType(source, R.id.iv_smile_alivemsg, "field 'ivSmileAlivemsg'", ImageView.class);
        target.tvSendAlivemsg = Utils.findRequiredViewAsType(source, R.id.tv_send_alivemsg, "field 'tvSendAlivemsg'", TextView.class);
        target.gv_smile_alivemsg = Utils.findRequiredViewAsType(source, R.id.gv_smile_alivemsg, "field 'gv_smile_alivemsg'", GridView.class);
        target.ll_root_alivemsg = Utils.findRequiredViewAsType(source, R.id.ll_root_alivemsg, "field 'll_root_alivemsg'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MsgParentFragment target = this.target;
        // A second unbind call throws, because target is set to null on the first call. After
        // that, every bound view field on the fragment is null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xlvAlivemsg = null;
        target.etMsgAlive = null;
        target.ivSmileAlivemsg = null;
        target.tvSendAlivemsg = null;
        target.gv_smile_alivemsg = null;
        target.ll_root_alivemsg = null;
    }
}

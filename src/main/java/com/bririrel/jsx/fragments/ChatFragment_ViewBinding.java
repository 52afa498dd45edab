/*
 * Connects ChatFragment's view fields to the inflated layout by resource ID and clears them again.
 * The constructor looks up each required view in source and casts it to the field's type; Butter
 * Knife's findRequiredViewAsType throws if a view is absent. unbind nulls the stored target and
 * then every bound field, and it may run only once.
 */
package com.bririrel.jsx.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.R;

public class ChatFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; null marks that the bindings are already cleared.
     */
    private ChatFragment target;

    public ChatFragment_ViewBinding(ChatFragment target, View source) {
        this.target = target;

        // The quoted field description is used in the error message when this ID is not in the
        // layout.
        target.lv_chack = Utils.findRequiredViewAsType(source, R.id.lv_chack, "field 'lv_chack'", XListView.class);
        target.voice = Utils.findRequiredViewAsType(source, R.id.iv_chack_contrl_send_voice, "field 'voice'", ImageButton.class);
        target.keyboard = Utils.findRequiredViewAsType(source, R.id.iv_chack_contrl_send_keybord, "field 'keyboard'", ImageView.class);
        target.send = Utils.findRequiredViewAsType(source, R.id.iv_chack_contrl_send, "field 'send'", Button.class);
        target.downtalk = Utils.findRequiredViewAsType(source, R.id.ib_chack_contrl_downtalk, "field 'downtalk'", Button.class);
        target.add = Utils.findRequiredViewAsType(source, R.id.iv_chack_contrl_add, "field 'add'", ImageView.class);
        target.smeil = Utils.findRequiredViewAsType(source, R.id.iv_chack_contrl_smeil, "field 'smeil'", ImageView.class);
        target.mes = Utils.findRequiredViewAsType(source, R.id.et_chack_contrl_mes, "field 'mes'", EditText.class);
        target.gv_chack = Utils.findRequiredViewAsType(source, R.id.gv_chack, "field 'gv_chack'", GridView.class);
        target.ll_contrl_chatactivity = Utils.findRequiredViewAsType(source, R.id.ll_contrl_chatactivity, "field 'll_contrl_chatactivity'", LinearLayout.class);
        target.ll_chack = Utils.findRequiredViewAsType(source, R.id.ll_chack, "field 'll_chack'", LinearLayout.class);

        target.ll_root_chat11 = Utils.findRequiredViewAsType(source, R.id.ll_root_chat11, "field 'll_root_chat11'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ChatFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so any later unbind call sees null and
        // fails.
        this.target = null;

        // Each field bound in the constructor is nulled here, so the fragment keeps no views after
        // unbinding.
        target.lv_chack = null;
        target.voice = null;
        target.keyboard = null;
        target.send = null;
        target.downtalk = null;
        target.add = null;
        target.smeil = null;
        target.mes = null;
        target.gv_chack = null;
        target.ll_contrl_chatactivity = null;
        target.ll_chack = null;

        target.ll_root_chat11 = null;
    }
}

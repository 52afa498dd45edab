/*
 * Connects the thirteen view fields of MainActivity2 to views in its layout and clears them again.
 * Each field is found by id under a root view and cast to its declared type. unbind nulls the same
 * fields and then refuses a second call.
 */
package com.bririrel.jsx;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity2_ViewBinding implements Unbinder {
    private MainActivity2 target;

    public MainActivity2_ViewBinding(MainActivity2 target) {
        // Uses the window's decor view as the root, so the activity's content must be set before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity2_ViewBinding(MainActivity2 target, View source) {
        this.target = target;

        // Each lookup throws when the id is absent or the view has the wrong type, so a missing
        // view stops binding at that field and leaves the later fields unset.
        target.rg_main7 = Utils.findRequiredViewAsType(source, R.id.rg_main7, "field 'rg_main7'", RadioGroup.class);
        target.iv_addpost_main2 = Utils.findRequiredViewAsType(source, R.id.iv_addpost_main2, "field 'iv_addpost_main2'", ImageView.class);
        target.iv_search_main2 = Utils.findRequiredViewAsType(source, R.id.iv_search_main2, "field 'iv_search_main2'", ImageView.class);
        target.rb_1_main7 = Utils.findRequiredViewAsType(source, R.id.rb_1_main7, "field 'rb_1_main7'", RadioButton.class);
        target.rb_2_main7 = Utils.findRequiredViewAsType(source, R.id.rb_2_main7, "field 'rb_2_main7'", RadioButton.class);
        target.rb_3_main7 = Utils.findRequiredViewAsType(source, R.id.rb_3_main7, "field 'rb_3_main7'", RadioButton.class);
        target.rb_4_main7 = Utils.findRequiredViewAsType(source, R.id.rb_4_main7, "field 'rb_4_main7'", RadioButton.class);
        target.tv_title_main2 = Utils.findRequiredViewAsType(source, R.id.tv_title_main2, "field 'tv_title_main2'", TextView.class);
        target.rl_main_2 = Utils.findRequiredViewAsType(source, R.id.rl_main_2, "field 'rl_main_2'", RelativeLayout.class);
        target.rl_title_main_2 = Utils.findRequiredViewAsType(source, R.id.rl_title_main_2, "field 'rl_title_main_2'", RelativeLayout.class);
        target.ll_title_height_main_2 = Utils.findRequiredViewAsType(source, R.id.ll_title_height_main_2, "field 'll_title_height_main_2'", LinearLayout.class);
        target.btn_3_main7 = Utils.findRequiredViewAsType(source, R.id.btn_3_main7, "field 'btn_3_main7'", Button.class);
        // Looked up as a TextView, so the layout may hold a Button or any other TextView subclass
        // under this id.
        target.btn_3_null_main7 = Utils.findRequiredViewAsType(source, R.id.btn_3_null_main7, "field 'btn_3_null_main7'", TextView.class);
    }

    @Override
    public void unbind() {
        MainActivity2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind throw instead of touching a released
        // activity.
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.rg_main7 = null;
        target.iv_addpost_main2 = null;
        target.iv_search_main2 = null;
        target.rb_1_main7 = null;
        target.rb_2_main7 = null;
        target.rb_3_main7 = null;
        target.rb_4_main7 = null;
        target.tv_title_main2 = null;
        target.rl_main_2 = null;
        target.rl_title_main_2 = null;
        target.ll_title_height_main_2 = null;
        target.btn_3_main7 = null;
        target.btn_3_null_main7 = null;
    }
}

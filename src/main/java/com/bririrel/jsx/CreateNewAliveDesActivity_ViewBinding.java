/*
 * Connects the fields of CreateNewAliveDesActivity annotated with @BindView to the views in its
 * layout, and clears them again. The constructor looks up each view by id and casts it, and unbind
 * nulls the same seven fields.
 */
package com.bririrel.jsx;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class CreateNewAliveDesActivity_ViewBinding implements Unbinder {
  private CreateNewAliveDesActivity target;

  public CreateNewAliveDesActivity_ViewBinding(CreateNewAliveDesActivity target) {
    // With no explicit root, the window's decor view is used, so the activity's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CreateNewAliveDesActivity_ViewBinding(CreateNewAliveDesActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has the wrong type. The quoted
    // field description is used in that error message.
    target.et1Createdes = Utils.findRequiredViewAsType(source, R.id.et_1_createdes, "field 'et1Createdes'", EditText.class);
    target.iv2Alivedes = Utils.findRequiredViewAsType(source, R.id.iv_2_alivedes, "field 'iv2Alivedes'", SimpleDraweeView.class);
    target.tv3Alivedes = Utils.findRequiredViewAsType(source, R.id.tv_3_alivedes, "field 'tv3Alivedes'", TextView.class);
    target.tv4Alivedes = Utils.findRequiredViewAsType(source, R.id.tv_4_alivedes, "field 'tv4Alivedes'", TextView.class);
    target.rg_createdes = Utils.findRequiredViewAsType(source, R.id.rg_createdes, "field 'rg_createdes'", RadioGroup.class);
    target.tv_test_4_alivedes = Utils.findRequiredViewAsType(source, R.id.tv_test_4_alivedes, "field 'tv_test_4_alivedes'", TextView.class);
    target.tv_test_3_alivedes = Utils.findRequiredViewAsType(source, R.id.tv_test_3_alivedes, "field 'tv_test_3_alivedes'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateNewAliveDesActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so any later unbind call fails at the
    // check above.
    this.target = null;

    target.et1Createdes = null;
    target.iv2Alivedes = null;
    target.tv3Alivedes = null;
    target.tv4Alivedes = null;
    target.rg_createdes = null;
    target.tv_test_4_alivedes = null;
    target.tv_test_3_alivedes = null;
  }
}

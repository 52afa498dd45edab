/*
 * Copies three views from a view hierarchy into the fields of a CreateNewPost2EditUrl: a text
 * view, an edit text and a button. unbind nulls those fields again. The one-argument constructor
 * uses the activity window's decor view as the source.
 */
package com.bririrel.jsx;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CreateNewPost2EditUrl_ViewBinding implements Unbinder {
  private CreateNewPost2EditUrl target;

  public CreateNewPost2EditUrl_ViewBinding(CreateNewPost2EditUrl target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateNewPost2EditUrl_ViewBinding(CreateNewPost2EditUrl target, View source) {
    this.target = target;

      // findRequiredViewAsType throws when the id is absent or the view has another type, so the
      // layout must contain all three ids.
      target.tvUrlEditurl = Utils.findRequiredViewAsType(source, R.id.tv_url_editurl, "field 'tvUrlEditurl'", TextView.class);
      target.etUrldesEditurl = Utils.findRequiredViewAsType(source, R.id.et_urldes_editurl, "field 'etUrldesEditurl'", EditText.class);
      target.btnCompleteEditurl = Utils.findRequiredViewAsType(source, R.id.btn_complete_editurl, "field 'btnCompleteEditurl'", Button.class);
  }

  @Override
  public void unbind() {
    CreateNewPost2EditUrl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes any second unbind call fail at the check
    // above.
    this.target = null;

      target.tvUrlEditurl = null;
      target.etUrldesEditurl = null;
      target.btnCompleteEditurl = null;
  }
}

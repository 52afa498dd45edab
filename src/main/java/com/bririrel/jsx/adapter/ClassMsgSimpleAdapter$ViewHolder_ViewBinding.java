/*
 * Binds the three text views of a ClassMsgSimpleAdapter.ViewHolder row by resource id and casts
 * them into the holder's fields. unbind clears those fields and the stored holder. A second unbind
 * throws, because the holder reference is already null.
 */
package com.bririrel.jsx.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririrel.jsx.R;

public class ClassMsgSimpleAdapter$ViewHolder_ViewBinding implements Unbinder {
   /**
    * Null after unbind, which is how a repeated unbind is detected.
    */
   private ClassMsgSimpleAdapter.ViewHolder target;

   public ClassMsgSimpleAdapter$ViewHolder_ViewBinding(ClassMsgSimpleAdapter.ViewHolder target, View view) {
      this.target = target;
      // The quoted field name appears only in ButterKnife's error when the id is missing or the
      // view has another type.
      target.tvClassnameClassmsgsimple = (TextView)Utils.findRequiredViewAsType(view, R.id.tv_classname_classmsgsimple, "field 'tvClassnameClassmsgsimple'", TextView.class);
      target.tvPostnumClassmsgsimple = (TextView)Utils.findRequiredViewAsType(view, R.id.tv_postnum_classmsgsimple, "field 'tvPostnumClassmsgsimple'", TextView.class);
      target.tvAlivenumClassmsgsimple = (TextView)Utils.findRequiredViewAsType(view, R.id.tv_alivenum_classmsgsimple, "field 'tvAlivenumClassmsgsimple'", TextView.class);
   }

   @Override
   public void unbind() {
      // Read into a local so its fields can be cleared after the stored reference is nulled.
      ClassMsgSimpleAdapter.ViewHolder target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.tvClassnameClassmsgsimple = null;
         target.tvPostnumClassmsgsimple = null;
         target.tvAlivenumClassmsgsimple = null;
      }
   }
}

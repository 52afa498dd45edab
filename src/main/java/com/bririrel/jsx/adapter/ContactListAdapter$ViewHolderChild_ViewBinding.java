package com.bririrel.jsx.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;

/**
 * ButterKnife view binding for ContactListAdapter.ViewHolderChild. The constructor looks up six
 * views in the source view by resource ID and writes them into the holder's fields;
 * findRequiredViewAsType fails if a view is absent or of the wrong type, and its message names the
 * field. unbind clears those fields and may be called only once.
 */
public class ContactListAdapter$ViewHolderChild_ViewBinding implements Unbinder {
  private ContactListAdapter.ViewHolderChild target;

  public ContactListAdapter$ViewHolderChild_ViewBinding(ContactListAdapter.ViewHolderChild target,
      View source) {
    this.target = target;

    target.ivHeadChildContactList = Utils.findRequiredViewAsType(source, R.id.iv_head_child_contact_list, "field 'ivHeadChildContactList'", SimpleDraweeView.class);
    target.tvNameItemChildContactList = Utils.findRequiredViewAsType(source, R.id.tv_name_item_child_contact_list, "field 'tvNameItemChildContactList'", TextView.class);
    target.tvNoPayChildContactList = Utils.findRequiredViewAsType(source, R.id.tv_no_pay_child_contact_list, "field 'tvNoPayChildContactList'", TextView.class);
    target.tvNoInstallChildContactList = Utils.findRequiredViewAsType(source, R.id.tv_no_install_child_contact_list, "field 'tvNoInstallChildContactList'", TextView.class);
    target.tvNoUseChildContactList = Utils.findRequiredViewAsType(source, R.id.tv_no_use_child_contact_list, "field 'tvNoUseChildContactList'", TextView.class);
    target.tvIsTeacherChildContactList = Utils.findRequiredViewAsType(source, R.id.tv_is_teacher_child_contact_list, "field 'tvIsTeacherChildContactList'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactListAdapter.ViewHolderChild target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind sees the cleared state even
    // though the holder's fields are nulled through the local copy.
    this.target = null;

    target.ivHeadChildContactList = null;
    target.tvNameItemChildContactList = null;
    target.tvNoPayChildContactList = null;
    target.tvNoInstallChildContactList = null;
    target.tvNoUseChildContactList = null;
    target.tvIsTeacherChildContactList = null;
  }
}

package com.bririrel.jsx.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririrel.jsx.R;

/**
 * ButterKnife view binding for ContactListAdapter.ViewHolderGroup. The constructor looks up five
 * views by resource ID in the source view and assigns them to the holder, failing on a missing or
 * mistyped view. unbind nulls them and throws if called a second time.
 */
public class ContactListAdapter$ViewHolderGroup_ViewBinding implements Unbinder {
  private ContactListAdapter.ViewHolderGroup target;

  public ContactListAdapter$ViewHolderGroup_ViewBinding(ContactListAdapter.ViewHolderGroup target,
      View source) {
    this.target = target;

    target.ivArrowGroupContactList = Utils.findRequiredViewAsType(source, R.id.iv_arrow_group_contact_list, "field 'ivArrowGroupContactList'", ImageView.class);
    target.tvNameGroupContactList = Utils.findRequiredViewAsType(source, R.id.tv_name_group_contact_list, "field 'tvNameGroupContactList'", TextView.class);
    target.tvHadInstallContactList = Utils.findRequiredViewAsType(source, R.id.tv_had_install_contact_list, "field 'tvHadInstallContactList'", TextView.class);
    target.tvHadPayContactList = Utils.findRequiredViewAsType(source, R.id.tv_had_pay_contact_list, "field 'tvHadPayContactList'", TextView.class);
    target.llMainGroup = Utils.findRequiredViewAsType(source, R.id.ll_main_group, "field 'llMainGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ContactListAdapter.ViewHolderGroup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind hit the IllegalStateException above.
    this.target = null;

    target.ivArrowGroupContactList = null;
    target.tvNameGroupContactList = null;
    target.tvHadInstallContactList = null;
    target.tvHadPayContactList = null;
    target.llMainGroup = null;
  }
}

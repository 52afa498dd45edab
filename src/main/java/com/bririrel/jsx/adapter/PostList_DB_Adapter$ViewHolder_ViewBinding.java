/*
 * Fills a draft-list ViewHolder with the five views of one row, looking each up by id inside the
 * given source view, and clears those fields again on unbind. Utils.findRequiredViewAsType fails
 * with an exception naming the field when an id is missing or the view has another type, so the
 * row layout must hold all five.
 */
package com.bririrel.jsx.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;

public class PostList_DB_Adapter$ViewHolder_ViewBinding implements Unbinder {
  private PostList_DB_Adapter.ViewHolder target;

  public PostList_DB_Adapter$ViewHolder_ViewBinding(PostList_DB_Adapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivImgDraft = Utils.findRequiredViewAsType(source, R.id.iv_img_draft, "field 'ivImgDraft'", SimpleDraweeView.class);
    target.tvTitleDraft = Utils.findRequiredViewAsType(source, R.id.tv_title_draft, "field 'tvTitleDraft'", TextView.class);
    target.ivDelDraft = Utils.findRequiredViewAsType(source, R.id.iv_del_draft, "field 'ivDelDraft'", ImageView.class);
    target.tvStarttDraft = Utils.findRequiredViewAsType(source, R.id.tv_startt_draft, "field 'tvStarttDraft'", TextView.class);
    target.tvEndtDraft = Utils.findRequiredViewAsType(source, R.id.tv_endt_draft, "field 'tvEndtDraft'", TextView.class);
  }

  @Override
  public void unbind() {
    PostList_DB_Adapter.ViewHolder target = this.target;
    // target is set to null just below, before the fields are cleared, so a second unbind call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImgDraft = null;
    target.tvTitleDraft = null;
    target.ivDelDraft = null;
    target.tvStarttDraft = null;
    target.tvEndtDraft = null;
  }
}

/*
 * Wires SearchPostPlatformActivity to its layout. It fills the two check-box fields and the
 * keyword field by view ID and routes search-button clicks to onViewClicked. unbind undoes all of
 * this and may run only once. Each lookup is required, so a missing view fails with the field or
 * method name in the message.
 */
package com.bririrel.jsx;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririrel.jsx.view.MoreCheckBox;

public class SearchPostPlatformActivity_ViewBinding implements Unbinder {
  private SearchPostPlatformActivity target;

  private View btnSearchView;

  public SearchPostPlatformActivity_ViewBinding(SearchPostPlatformActivity target) {
    // The window's decor view is the search root, so the content view must already be set;
    // initView calls setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  public SearchPostPlatformActivity_ViewBinding(final SearchPostPlatformActivity target,
      View source) {
    this.target = target;

    View view;
    target.mcb1Searchplate = Utils.findRequiredViewAsType(source, R.id.mcb_1_searchplate, "field 'mcb1Searchplate'", MoreCheckBox.class);
    target.mcb2Searchplate = Utils.findRequiredViewAsType(source, R.id.mcb_2_searchplate, "field 'mcb2Searchplate'", MoreCheckBox.class);
    target.etKeywordsSearchplate = Utils.findRequiredViewAsType(source, R.id.et_keywords_searchplate, "field 'etKeywordsSearchplate'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_search_searchplate, "method 'onViewClicked'");
    // The button is kept so that unbind can remove its listener.
    btnSearchView = view;
    // The debouncing listener drops rapid repeated clicks, so one burst of taps triggers a single
    // search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SearchPostPlatformActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mcb1Searchplate = null;
    target.mcb2Searchplate = null;
    target.etKeywordsSearchplate = null;

    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
  }
}

/*
 * Connects TabFragment's cwWebView field to the cw_webview view inside the given root view, and
 * clears that field again on unbind.
 */
package com.telvalix.ciie.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvalix.ciie.R;
import com.telvalix.ciie.ui.widget.CustomWebView;

public class TabFragment_ViewBinding implements Unbinder {
  private TabFragment target;

  public TabFragment_ViewBinding(TabFragment target, View source) {
    this.target = target;

    target.cwWebView = Utils.findRequiredViewAsType(source, R.id.cw_webview, "field 'cwWebView'", CustomWebView.class);
  }

  @Override
  public void unbind() {
    TabFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cwWebView = null;
  }
}

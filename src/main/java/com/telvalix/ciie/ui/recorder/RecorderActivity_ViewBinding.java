/*
 * Fills RecorderActivity's web view, title bar layout, back icon and title text fields from a view
 * tree, failing if any view is absent or of the wrong type, and clears those fields again on
 * unbind.
 */
package com.telvalix.ciie.ui.recorder;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvalix.ciie.R;

public class RecorderActivity_ViewBinding implements Unbinder {
  private RecorderActivity target;

  public RecorderActivity_ViewBinding(RecorderActivity target) {
    // Without an explicit root, lookups run on the window's decor view, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RecorderActivity_ViewBinding(RecorderActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.main_webview, "field 'webView'", WebView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", LinearLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
  }

  @Override
  public void unbind() {
    RecorderActivity target = this.target;
    // A second unbind throws because target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.titleLayout = null;
    target.back = null;
    target.titleView = null;
  }
}

/*
 * Binds the web screen's web view, title bar, back icon and title text to the activity's fields by
 * resource id, using the decor view as the default root, and sets them to null again in unbind.
 */
package com.telvalix.ciie.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvalix.ciie.R;
import com.telvalix.ciie.ui.widget.CustomWebView;

public class CustomWebActivity_ViewBinding implements Unbinder {
    private CustomWebActivity target;

    public CustomWebActivity_ViewBinding(CustomWebActivity target) {
        // Starts the search from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public CustomWebActivity_ViewBinding(CustomWebActivity target, View source) {
        this.target = target;

        // Each required lookup fails at binding time if the id is missing or the view has a
        // different type.
        target.customWebView = Utils.findRequiredViewAsType(source, R.id.cw_webview, "field 'customWebView'", CustomWebView.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", LinearLayout.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
    }

    @Override
    public void unbind() {
        CustomWebActivity target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.customWebView = null;
        target.titleLayout = null;
        target.back = null;
        target.titleView = null;
    }
}

/*
 * Looks up the six splash views by resource id, assigns them to the matching SplashActivity
 * fields, and nulls them again on unbind. The one-argument constructor searches the window's decor
 * view, so the layout must already be set. Each lookup throws when an id is missing or its view
 * has another class, and unbind may run only once.
 */
package com.telvalix.ciie.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvalix.ciie.R;
import com.telvalix.ciie.ui.widget.IndicateLineLayout;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    // Held until unbind so the fields can be cleared later; a null value marks the binding as
    // cleared.
    this.target = target;

    target.advertLayout = Utils.findRequiredViewAsType(source, R.id.advertLayout, "field 'advertLayout'", ConstraintLayout.class);
    target.advertPager = Utils.findRequiredViewAsType(source, R.id.advertPager, "field 'advertPager'", ViewPager.class);
    target.countdownLayout = Utils.findRequiredViewAsType(source, R.id.countdownLayout, "field 'countdownLayout'", ConstraintLayout.class);
    target.countdownView = Utils.findRequiredViewAsType(source, R.id.countdownView, "field 'countdownView'", TextView.class);
    // Requested as IndicateLineLayout, so the layout must declare that class under this id or
    // construction throws.
    target.indicateOnelayout = Utils.findRequiredViewAsType(source, R.id.indicateOnelayout, "field 'indicateOnelayout'", IndicateLineLayout.class);
    target.skipView = Utils.findRequiredViewAsType(source, R.id.skipView, "field 'skipView'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released even if the activity object lives on.
    target.advertLayout = null;
    target.advertPager = null;
    target.countdownLayout = null;
    target.countdownView = null;
    target.indicateOnelayout = null;
    target.skipView = null;
  }
}

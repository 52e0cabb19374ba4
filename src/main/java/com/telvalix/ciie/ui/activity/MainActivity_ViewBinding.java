/*
 * Looks up seventeen views of a MainActivity by resource id, writes them into its package-visible
 * fields, and clears those fields again on unbind. The one-argument constructor searches the
 * activity's window decor view, and the two-argument one searches any root it is given. Each
 * lookup throws when its id is missing or the view is of another class. The binding keeps a
 * reference to the activity until unbind, which may run only once.
 */
package com.telvalix.ciie.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvalix.ciie.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is set to null by unbind, which also marks the
   * binding as cleared.
   */
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the whole window's decor view as the search root, so the content view must already be
    // set before this constructor runs, or every lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field, such as 'flFragment', when the
    // id is absent from source or its view is not of the requested class. A layout change that
    // drops or retypes any of these ids therefore breaks construction.
    target.flFragment = Utils.findRequiredViewAsType(source, R.id.fl_fragment, "field 'flFragment'", FrameLayout.class);
    target.llHome = Utils.findRequiredViewAsType(source, R.id.ll_home, "field 'llHome'", LinearLayout.class);
    target.imgHome = Utils.findRequiredViewAsType(source, R.id.img_home, "field 'imgHome'", ImageView.class);
    target.textHome = Utils.findRequiredViewAsType(source, R.id.text_home, "field 'textHome'", TextView.class);
    target.llNews = Utils.findRequiredViewAsType(source, R.id.ll_news, "field 'llNews'", LinearLayout.class);
    target.imgNews = Utils.findRequiredViewAsType(source, R.id.img_news, "field 'imgNews'", ImageView.class);
    target.textNews = Utils.findRequiredViewAsType(source, R.id.text_news, "field 'textNews'", TextView.class);
    target.llExhibitionGoods = Utils.findRequiredViewAsType(source, R.id.ll_exhibition_goods, "field 'llExhibitionGoods'", LinearLayout.class);
    target.imgExhibitionGoods = Utils.findRequiredViewAsType(source, R.id.img_exhibition_goods, "field 'imgExhibitionGoods'", ImageView.class);
    target.textExhibitionGoods = Utils.findRequiredViewAsType(source, R.id.text_exhibition_goods, "field 'textExhibitionGoods'", TextView.class);
    target.imgDiscovery = Utils.findRequiredViewAsType(source, R.id.img_discovery, "field 'imgDiscovery'", ImageView.class);
    target.textDiscovery = Utils.findRequiredViewAsType(source, R.id.text_discovery, "field 'textDiscovery'", TextView.class);
    target.llDiscovery = Utils.findRequiredViewAsType(source, R.id.ll_discovery, "field 'llDiscovery'", LinearLayout.class);
    target.llMe = Utils.findRequiredViewAsType(source, R.id.ll_me, "field 'llMe'", LinearLayout.class);
    target.imgMe = Utils.findRequiredViewAsType(source, R.id.img_me, "field 'imgMe'", ImageView.class);
    target.textMe = Utils.findRequiredViewAsType(source, R.id.text_me, "field 'textMe'", TextView.class);
    target.infoView = Utils.findRequiredViewAsType(source, R.id.infoView, "field 'infoView'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding stops referencing the activity even
    // though the local copy is still used below.
    this.target = null;

    // Nulling every bound field lets the views be released while the activity object may outlive
    // its layout.
    target.flFragment = null;
    target.llHome = null;
    target.imgHome = null;
    target.textHome = null;
    target.llNews = null;
    target.imgNews = null;
    target.textNews = null;
    target.llExhibitionGoods = null;
    target.imgExhibitionGoods = null;
    target.textExhibitionGoods = null;
    target.imgDiscovery = null;
    target.textDiscovery = null;
    target.llDiscovery = null;
    target.llMe = null;
    target.imgMe = null;
    target.textMe = null;
    target.infoView = null;
  }
}

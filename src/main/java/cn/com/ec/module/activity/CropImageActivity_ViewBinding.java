/*
 * Binds CropImageActivity's four view fields to the views with matching ids under a source view,
 * and clears them again in unbind.
 */
package cn.com.ec.module.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.github.chrisbanes.photoview.PhotoView;
import com.telvalix.ciie.R;

import butterknife.internal.Utils;

public class CropImageActivity_ViewBinding implements Unbinder {
  private CropImageActivity target;

  public CropImageActivity_ViewBinding(CropImageActivity target, View source) {
    this.target = target;

    target.photoView = Utils.findRequiredViewAsType(source, R.id.photoView, "field 'photoView'", PhotoView.class);
    target.textCancel = Utils.findRequiredViewAsType(source, R.id.text_cancel, "field 'textCancel'", TextView.class);
    target.textComplete = Utils.findRequiredViewAsType(source, R.id.text_complete, "field 'textComplete'", TextView.class);
    // The frame is stored as a plain View, so no type is checked for it.
    target.viewCrop = Utils.findRequiredView(source, R.id.view_crop, "field 'viewCrop'");
  }

  @Override
  public void unbind() {
    CropImageActivity target = this.target;
    // The first unbind sets target to null, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;
    target.textCancel = null;
    target.textComplete = null;
    target.viewCrop = null;
  }
}

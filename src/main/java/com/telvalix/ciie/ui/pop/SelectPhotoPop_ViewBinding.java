/*
 * Finds the three option views in the pop-up layout and sends their clicks to
 * SelectPhotoPop.onClick, which tells them apart by view id. The views are kept in fields so that
 * unbind can detach their listeners and drop the references.
 */
package com.telvalix.ciie.ui.pop;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvalix.ciie.R;

public class SelectPhotoPop_ViewBinding implements Unbinder {
  private SelectPhotoPop target;

  private View takePhotoView;
  private View chooseFromAlbumView;
  private View cancelView;

  public SelectPhotoPop_ViewBinding(final SelectPhotoPop target, View source) {
    this.target = target;


    // findRequiredView throws if the layout has no text_take_photo view, so a missing id fails
    // when binding rather than on a click.
    takePhotoView = Utils.findRequiredView(source, R.id.text_take_photo, "method 'onClick'");
    // DebouncingOnClickListener filters out rapid repeat clicks, so a double tap does not dismiss
    // the pop-up and notify the listener twice.
    takePhotoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });

    chooseFromAlbumView = Utils.findRequiredView(source, R.id.text_choose_from_album, "method 'onClick'");
    chooseFromAlbumView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });

    cancelView = Utils.findRequiredView(source, R.id.text_cancel, "method 'onClick'");
    cancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind hits the exception above instead of reaching
    // the views that are already null.
    target = null;

    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    chooseFromAlbumView.setOnClickListener(null);
    chooseFromAlbumView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}

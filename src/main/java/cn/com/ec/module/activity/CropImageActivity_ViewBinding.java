package cn.com.ec.module.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.github.chrisbanes.photoview.PhotoView;
import com.telvalix.ciie.R;

import h0.a_2;

public class CropImageActivity_ViewBinding implements Unbinder {
  private CropImageActivity target;

  public CropImageActivity_ViewBinding(CropImageActivity target, View source) {
    this.target = target;

    target.photoView = a_2.c(source, R.id.photoView, "field 'photoView'", PhotoView.class);
    target.textCancel = a_2.c(source, R.id.text_cancel, "field 'textCancel'", TextView.class);
    target.textComplete = a_2.c(source, R.id.text_complete, "field 'textComplete'", TextView.class);
    target.viewCrop = a_2.b(source, R.id.view_crop, "field 'viewCrop'");
  }
}

/*
 * Binds the crop screen's four views to the activity's fields by resource id, and clears them
 * again in unbind.
 */
package com.telvalix.ciie.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.telvalix.ciie.R;

public class CropImageActivity_ViewBinding implements Unbinder {
    private CropImageActivity target;

    /**
     * Uses the window's decor view as the root to search for views.
     */
    public CropImageActivity_ViewBinding(CropImageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup requires the view to exist; a missing id makes the binding fail here, at
     * creation, and not later on first use.
     */
    public CropImageActivity_ViewBinding(CropImageActivity target, View source) {
        this.target = target;

        target.photoView = Utils.findRequiredViewAsType(source, R.id.photoView, "field 'photoView'", PhotoView.class);
        target.textCancel = Utils.findRequiredViewAsType(source, R.id.text_cancel, "field 'textCancel'", TextView.class);
        target.textComplete = Utils.findRequiredViewAsType(source, R.id.text_complete, "field 'textComplete'", TextView.class);
        target.viewCrop = Utils.findRequiredView(source, R.id.view_crop, "field 'viewCrop'");
    }

    @Override
    public void unbind() {
        CropImageActivity target = this.target;
        // unbind can run only once; a second call throws because target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.photoView = null;
        target.textCancel = null;
        target.textComplete = null;
        target.viewCrop = null;
    }
}

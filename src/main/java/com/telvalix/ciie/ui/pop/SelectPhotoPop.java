/*
 * A bottom pop-up with three options: cancel, take a photo, or choose from the album. Clicks reach
 * onClick through SelectPhotoPop_ViewBinding. Every option dismisses the pop-up, and the two photo
 * options then notify the listener set through setOnSelectPhotoListener.
 */
package com.telvalix.ciie.ui.pop;

import android.app.Activity;
import android.view.View;

import butterknife.OnClick;

import com.telvalix.ciie.R;
import com.telvalix.ciie.ui.base.BasePop;

public class SelectPhotoPop extends BasePop {

    private OnSelectPhotoListener onSelectPhotoListener;

    public SelectPhotoPop(Activity activity) {
        super(activity);
        setAnimationStyle(R.style.Pop_Bottom_Style);
    }

    @Override
    protected int bindLayout() {
        return R.layout.pop_select_photo;
    }

    @Override
    protected void bindEvent() {
    }

    public void setOnSelectPhotoListener(OnSelectPhotoListener onSelectPhotoListener) {
        this.onSelectPhotoListener = onSelectPhotoListener;
    }

    /**
     * The pop-up is dismissed before the listener runs. The listener is called without a null
     * check, so it must be set before a photo option can be tapped.
     */
    @OnClick({R.id.text_cancel, R.id.text_take_photo, R.id.text_choose_from_album})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_cancel:
                dismiss();
                break;
            case R.id.text_take_photo:
                dismiss();
                onSelectPhotoListener.onFromCamera();
                break;
            case R.id.text_choose_from_album:
                dismiss();
                onSelectPhotoListener.onFromAlbum();
                break;
            default:
                break;
        }
    }

    /**
     * One callback for each photo source; cancel calls neither of them.
     */
    public interface OnSelectPhotoListener {
        void onFromCamera();

        void onFromAlbum();
    }
}

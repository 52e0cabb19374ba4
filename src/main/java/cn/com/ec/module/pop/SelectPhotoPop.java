/*
 * Bottom popup offering take photo, choose from album and cancel. A click on any of the three
 * options dismisses the popup, which restores the window alpha, and then calls the matching
 * listener method.
 */
package cn.com.ec.module.pop;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.com.ec.module.base.BasePop;

import com.telvalix.ciie.R;

public class SelectPhotoPop extends BasePop {

    private TextView text_take_photo;
    private TextView text_choose_from_album;
    private TextView text_cancel;

    private OnSelectPhotoListener onSelectPhotoListener;

    public SelectPhotoPop(Activity activity) {
        super(activity);
        // Set after super because the base constructor has already built the popup and its view.
        setAnimationStyle(R.style.Pop_Bottom_Style);
    }

    @Override
    protected void bindEvent() {

        text_take_photo = view.findViewById(R.id.text_take_photo);
        // These handlers are bound while BasePop's constructor is still running, before this
        // class's constructor body.
        text_take_photo.setOnClickListener(this::onClick);

        text_choose_from_album = view.findViewById(R.id.text_choose_from_album);
        text_choose_from_album.setOnClickListener(this::onClick);

        text_cancel = view.findViewById(R.id.text_cancel);
        text_cancel.setOnClickListener(this::onClick);
    }

    public interface OnSelectPhotoListener {

        void onFromCamera();

        void onFromAlbum();

        void onClose();
    }

    public void setOnSelectPhotoListener(OnSelectPhotoListener onSelectPhotoListener) {
        this.onSelectPhotoListener = onSelectPhotoListener;
    }

    public void onClick(View v) {
        System.out.println("butterknife::"+v.getId());
        // The listener is called without a null check, so setOnSelectPhotoListener must be called
        // before any option is clicked.
        if (v.getId() == R.id.text_take_photo) {
            dismiss();
            onSelectPhotoListener.onFromCamera();
        } else if (v.getId() == R.id.text_choose_from_album) {
            dismiss();
            onSelectPhotoListener.onFromAlbum();
        } else if (v.getId() == R.id.text_cancel) {
            dismiss();
            onSelectPhotoListener.onClose();
        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.pop_select_photo;
    }
}

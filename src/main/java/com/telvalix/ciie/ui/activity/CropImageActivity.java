/*
 * Shows an image with pinch-zoom behind a fixed-ratio crop frame, then saves the framed area as a
 * new file and returns its path. launch passes the image path, result code, camera flag, crop type
 * and upload URL. initData sizes the frame and pads the image to the frame. The Complete button
 * runs cropImage, which captures the view's drawing cache on the main thread, then crops and saves
 * on an IO thread. The result intent sends back the camera flag and upload URL together with the
 * saved path.
 */
package com.telvalix.ciie.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.telvalix.ciie.R;
import com.telvalix.ciie.ui.base.BaseActivity;
import com.telvalix.ciie.ui.base.BasePresenter;
import com.telvalix.ciie.util.FileUtil;
import com.telvalix.ciie.util.ScreenUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class CropImageActivity extends BaseActivity {

    /**
     * Crop frame aspect ratios, width to height; an unknown value leaves the frame height at 0.
     */
    public static final int CROP_TYPE_1X1 = 1;
    public static final int CROP_TYPE_4X3 = 2;
    public static final int CROP_TYPE_16X9 = 3;
    public static final int CROP_TYPE_3X4 = 4;

    /**
     * Intent extra keys; the public ones are also put into the result intent so the caller can
     * read them.
     */
    private static final String KEY_IMAGE_PATH = "key_image_path";
    private static final String KEY_RESULT_CODE = "key_result_code";
    private static final String KEY_CROP_TYPE = "key_crop_type";
    public static final String KEY_RESULT_CROP = "key_result_crop";
    public static final String KEY_IMAGE_CAMERA = "key_image_is_camera";
    public static final String KEY_IMAGE_UPLOAD_URL = "key_image_upload_url";
    public static final String KEY_IMAGE_ORIGINAL = "key_image_is_original";

    @BindView(R.id.photoView)
    PhotoView photoView;
    @BindView(R.id.text_cancel)
    TextView textCancel;
    @BindView(R.id.text_complete)
    TextView textComplete;
    @BindView(R.id.view_crop)
    View viewCrop;

    private String imagePath;
    private int resultCode;
    private boolean isCamera;
    /**
     * Crop frame size in pixels; the width is always the screen width, and the height follows from
     * cropType.
     */
    private int cropViewWidth, cropViewHeight;
    /**
     * Used when the launching intent has no crop type extra.
     */
    private int cropType = CROP_TYPE_1X1;
    private String imageUploadUrl;

    /**
     * Created fresh on each crop and filled only when saving succeeds.
     */
    private Intent resultIntent;
    private final String TAG = "CropImage";

    /**
     * The resultCode is used both as the request code and, in onNext, as the result code, so the
     * caller's onActivityResult receives the same number twice.
     */
    public static void launch(Activity activity, String imagePath, int resultCode, boolean isCamera, int cropType, String imageUploadUrl) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra(KEY_IMAGE_PATH, imagePath);
        intent.putExtra(KEY_RESULT_CODE, resultCode);
        intent.putExtra(KEY_IMAGE_CAMERA, isCamera);
        intent.putExtra(KEY_CROP_TYPE, cropType);
        intent.putExtra(KEY_IMAGE_UPLOAD_URL, imageUploadUrl);
        activity.startActivityForResult(intent, resultCode);
    }

    @Override
    protected int getStatusBarColor() {
        return 0;
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_crop_image;
    }

    @Override
    protected void initData() {

        Intent intent = getIntent();
        if (intent != null) {
            imagePath = intent.getStringExtra(KEY_IMAGE_PATH);
            // -1 when the extra is missing.
            resultCode = intent.getIntExtra(KEY_RESULT_CODE, -1);
            isCamera = intent.getBooleanExtra(KEY_IMAGE_CAMERA, false);
            cropType = intent.getIntExtra(KEY_CROP_TYPE, CROP_TYPE_1X1);
            imageUploadUrl = intent.getStringExtra(KEY_IMAGE_UPLOAD_URL);
        }

        try {
            Glide.with(this)
                    .load(new File(imagePath))
                    .dontAnimate()
                    .into(photoView);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // The frame always spans the full screen width; only its height depends on the ratio.
        cropViewWidth = ScreenUtil.width(CropImageActivity.this).px;

        // Examples with a 1080 px screen width: 1:1 gives 1080, 4:3 gives 810, 16:9 gives 607
        // (9720/16 truncated), and 3:4 gives 1080/3*4 = 1440.
        if (cropType == CROP_TYPE_1X1) {
            cropViewHeight = cropViewWidth;
        } else if (cropType == CROP_TYPE_4X3) {
            cropViewHeight = cropViewWidth * 3 / 4;
        } else if (cropType == CROP_TYPE_16X9) {
            cropViewHeight = cropViewWidth * 9 / 16;
        } else if (cropType == CROP_TYPE_3X4) {
            cropViewHeight = cropViewWidth / 3 * 4;
        }

        // The crop view's layout params are cast to RelativeLayout params, so its parent layout
        // has to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewCrop.getLayoutParams();
        lp.height = cropViewHeight;
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        viewCrop.setLayoutParams(lp);

        // Equal top and bottom padding centres the image area on the frame's height. Example: a
        // 1920 px screen and an 810 px frame give (1920 - 810) >> 1 = 555 px on each side.
        int padding = (ScreenUtil.height(CropImageActivity.this).px - cropViewHeight) >> 1;
        photoView.setPadding(0, padding, 0, padding);
        // Allows zooming in up to ten times.
        photoView.setMaximumScale(10);

    }

    @Override
    protected void bindEvent() {
        textCancel.setOnClickListener(v -> finish());
        textComplete.setOnClickListener(v -> {
            // The loading indicator is hidden in onNext or onError once the crop finishes.
            showLoading();
            cropImage();
        });

    }

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    private void cropImage() {

        resultIntent = new Intent();

        // The view's drawing cache is built on the main thread, where the view lives. Decoding the
        // file bounds, cropping and writing then happen on an IO thread, and the result is handled
        // back on the main thread.
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                photoView.setDrawingCacheEnabled(true);
                // The emitted bitmap is the on-screen rendering of the whole view, so later
                // coordinates are in view pixels, not image pixels.
                photoView.buildDrawingCache();
                //创建Bitmap对象
                emitter.onNext(photoView.getDrawingCache());
                emitter.onComplete();
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<Bitmap, String>() {
                    @Override
                    public String apply(Bitmap bitmap) throws Exception {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Only the file's width and height are read into outWidth and outHeight;
                        // no pixels are decoded.
                        options.inJustDecodeBounds = true;
                        options.inSampleSize = 1;
                        BitmapFactory.decodeFile(imagePath, options);

                        int realWidth, realHeight, startX, startY;
                        // The current zoom factor; at 1 the image is fitted to the padded area.
                        float scale = photoView.getScale();
                        // An image wider than the frame fits the frame width at scale 1. Its shown height is
                        // outHeight*cropViewWidth*scale/outWidth, so 4000x3000 at scale 1 in a
                        // 1080 frame gives 810. A shorter band is centred vertically inside the
                        // frame.
                        if ((long) options.outWidth * cropViewHeight > (long) options.outHeight * cropViewWidth) {
                            // The long casts in the comparison above keep the cross-multiplied
                            // sizes from overflowing int for large images.
                            realHeight = (int) (options.outHeight * cropViewWidth * scale / options.outWidth);
                            // Once zoom makes the band at least as tall as the frame, the crop is
                            // the full frame. Example: 4000x3000 in a 1080x1080 frame gives a
                            // shown height of 810 at scale 1, so startY = frame top + (1080 - 810)
                            // / 2 = frame top + 135. At scale 2 the height is 1620, so the whole
                            // 1080x1080 frame is taken.
                            if (realHeight >= cropViewHeight) {
                                startX = 0;
                                // getY is the frame's top edge inside its parent, used directly as
                                // the row in the drawing-cache bitmap.
                                startY = (int) viewCrop.getY();
                                realWidth = cropViewWidth;
                                realHeight = cropViewHeight;
                            } else {
                                startX = 0;
                                startY = (int) viewCrop.getY() + (cropViewHeight - realHeight) / 2;
                                realWidth = cropViewWidth;
                            }
                        } else {
                            // Images no wider than the frame fit the frame height. If the shown width
                            // is narrower than the frame, it is centred horizontally.
                            startX = 0;
                            startY = (int) viewCrop.getY();
                            realHeight = cropViewHeight;
                            // Example: a 3000x4000 image in a 1080x810 (4:3) frame takes this
                            // branch, since 3000*810 < 4000*1080. At scale 1 the width is
                            // 810*3000/4000 = 607, so startX = (1080 - 607) / 2 = 236.
                            realWidth = (int) (cropViewHeight * options.outWidth * scale / options.outHeight);
                            if (realWidth >= cropViewWidth) {
                                realWidth = cropViewWidth;
                            } else {
                                startX = (cropViewWidth - realWidth) / 2;
                            }
                        }
                        // Cuts the frame region from the captured view bitmap and saves it; the
                        // returned path goes to onNext.
                        return FileUtil.saveImageToExternal(Bitmap.createBitmap(bitmap, startX, startY, realWidth, realHeight));
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        // Releases the drawing cache captured in subscribe.
                        photoView.setDrawingCacheEnabled(false);
                        hideLoading();
                        resultIntent.putExtra(KEY_RESULT_CROP, s);
                        resultIntent.putExtra(KEY_IMAGE_CAMERA, isCamera);
                        resultIntent.putExtra(KEY_IMAGE_UPLOAD_URL, imageUploadUrl);
                        // The upload URL and camera flag from launch go back unchanged next to the
                        // cropped file path.
                        setResult(resultCode, resultIntent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure no result is set and the screen stays open, so the user can
                        // try again or cancel.
                        photoView.setDrawingCacheEnabled(false);
                        hideLoading();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}

/*
 * Shows an image file in a zoomable view behind a fixed crop frame and, when the user presses
 * complete, saves the part of the view under the frame as a new file. launch packs the image path,
 * request code, camera flag, frame type and upload url into extras. initView reads them back,
 * sizes the frame from the screen width and pads the view so the image centres on the frame. On
 * complete, the view's drawing cache is captured on the main thread and cut down in cropBitmap on
 * an io thread. The saved path goes back to the caller with the camera flag and upload url.
 */
package cn.com.ec.module.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.ec.module.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.telvalix.ciie.R;

import java.io.File;

import cn.com.ec.module.base.BasePresenter;

import utils.FileUtils;
import utils.ScreenUtils;
import necc.app.core.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CropImageActivity extends BaseActivity {

    /**
     * The same number is used as the request code here and, read back as key_result_code, as the
     * result code this activity sets on success. A caller that passes 1002 therefore gets 1002
     * back.
     */
    public static void launch(Activity activity, String path, int resultCode, boolean isCamera, int cropType, String uploadUrl) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra("key_image_path", path);
        intent.putExtra("key_result_code", resultCode);
        intent.putExtra("key_image_is_camera", isCamera);
        intent.putExtra("key_crop_type", cropType);
        intent.putExtra("key_image_upload_url", uploadUrl);
        activity.startActivityForResult(intent, resultCode);
    }

    @BindView(R.id.photoView)
    PhotoView photoView;
    @BindView(R.id.text_cancel)
    TextView textCancel;
    @BindView(R.id.text_complete)
    TextView textComplete;
    @BindView(R.id.view_crop)
    View viewCrop;

    private final String TAG = "CropImage";

    private String imagePath;
    /**
     * Both are set in initView and read again in cropBitmap, so the cut-out uses the same frame
     * size the layout got.
     */
    private int cropHeight, screenWidth;
    private Intent resultIntent;
    private int resultCode;
    private boolean isCamera;
    private int cropType = 1;
    private String uploadUrl;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop_image;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            imagePath = intent.getStringExtra("key_image_path");
            // Without this extra the result code is -1, which is the value of RESULT_OK.
            resultCode = intent.getIntExtra("key_result_code", -1);
            isCamera = intent.getBooleanExtra("key_image_is_camera", false);
            // A crop type other than 1 to 4 matches no branch below, so cropHeight keeps its
            // default of 0.
            cropType = intent.getIntExtra("key_crop_type", 1);
            uploadUrl = intent.getStringExtra("key_image_upload_url");
        }
        try {
            // Glide loads the file asynchronously. An IllegalArgumentException thrown at this call
            // is only logged, and the frame is still set up.
            Glide.with(this).load(new File(imagePath)).dontAnimate().into(photoView);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        screenWidth = ScreenUtils.get(this).width;
        // 1: 1:1, 2: 4:3, 3: 16:9, 4: 3:4
        if (cropType == 1) {
            cropHeight = screenWidth;
        } else if (cropType == 2) {
            cropHeight = screenWidth * 3 / 4;
        } else if (cropType == 3) {
            cropHeight = screenWidth * 9 / 16;
        } else if (cropType == 4) {
            // The division runs first, so the remainder is dropped: a width of 1080 gives 360 * 4
            // = 1440, and 1081 also gives 1440.
            cropHeight = screenWidth / 3 * 4;
        }
        RelativeLayout.LayoutParams cropViewLp = (RelativeLayout.LayoutParams) viewCrop.getLayoutParams();
        cropViewLp.height = cropHeight;
        // -1 is MATCH_PARENT, so the frame spans the parent's width while its height follows the
        // crop type.
        cropViewLp.width = -1;
        viewCrop.setLayoutParams(cropViewLp);

        // Half the gap between the real screen height and the frame height is used as top and
        // bottom padding. Values of 1920 and 810 give 555 on each side.
        int paddingHeight = (ScreenUtils.getReal(this).height - cropHeight) >> 1;
        photoView.setPadding(0, paddingHeight, 0, paddingHeight);
        // Lets the user zoom up to ten times. cropBitmap reads the zoom reached back through
        // getScale().
        photoView.setMaximumScale(10);
    }

    @Override
    protected int getStatusBarColor() {
        return 0;
    }

    @Override
    protected void initData() {
        textCancel.setOnClickListener(this::onCancelClick);
        textComplete.setOnClickListener(this::onCompleteClick);
    }

    private void onCancelClick(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void onCompleteClick(View v) {
        // The loading indicator is dismissed in both onNext and onError of the crop pipeline.
        showLoading();
        cropAndReturn();
    }

    private void cropAndReturn() {
        // A new result intent is made for each tap, so a retry after a failed crop starts with no
        // old extras.
        resultIntent = new Intent();
        final CropImageActivity activity = this;
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
                    @Override
                    public void subscribe(ObservableEmitter<Bitmap> emitter) {
                        // The captured bitmap comes from the drawing cache, so the cache stays
                        // enabled until the crop is done. Both onNext and onError turn it off again.
                        photoView.setDrawingCacheEnabled(true);
                        photoView.buildDrawingCache();
                        // Emits exactly one bitmap, which map hands to cropBitmap on an io thread.
                        // Because of subscribeOn, the drawing-cache calls above run on the main
                        // thread.
                        emitter.onNext(photoView.getDrawingCache());
                        emitter.onComplete();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(bitmap -> activity.cropBitmap(bitmap))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        photoView.setDrawingCacheEnabled(false);
                        dismissLoading();

                        resultIntent.putExtra("key_result_crop", value);
                        resultIntent.putExtra("key_image_is_camera", isCamera);
                        resultIntent.putExtra("key_image_upload_url", uploadUrl);
                        // The caller gets its own request code back as the result code, with the
                        // saved file path under key_result_crop.
                        setResult(resultCode, resultIntent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        photoView.setDrawingCacheEnabled(false);
                        dismissLoading();
                        Log.e(TAG, "crop failed", e);
                        // The activity stays open after a failure, so the user can press complete
                        // again.
                        ToastUtils.show(activity, getString(R.string.image_null));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private String cropBitmap(Bitmap bitmap) throws Exception {

        // Only the image's pixel size is needed, so inJustDecodeBounds reads just the bounds
        // without decoding pixels. The return value of decodeFile is ignored.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(imagePath, options);

        // This is the user's current zoom, and the scaled sizes below multiply by it. The
        // 4000x3000 example at scale 2 gives 3000*1080*2/4000 = 1620, which is at least the 1080
        // frame, so the whole frame height is taken.
        float scale = photoView.getScale();
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        int height = cropHeight;
        int cropWidth = screenWidth;
        int startX = 0;
        // startY is set in both branches. The test compares aspect ratios by cross-multiplying in
        // long: it checks imageWidth/imageHeight > screenWidth/cropHeight with no division and no
        // int overflow.
        int startY;
        // 图片小于裁剪框时只截取图片实际显示的区域
        if ((long) imageWidth * cropHeight > (long) imageHeight * screenWidth) {
            // Images wider than the frame fill the width. Example: a 4000x3000 image at scale 1 with a 1080
            // frame width scales to height 810. That is below a 1080 frame, so startY moves down
            // 135 and height becomes 810.
            int scaledHeight = (int) (imageHeight * cropWidth * scale / imageWidth);
            if (scaledHeight >= height) {
                // getY() is the frame's top in its parent, and it is used directly as the first
                // row taken from the captured bitmap.
                startY = (int) (viewCrop.getY());
            } else {
                startY = (int) (viewCrop.getY()) + (cropHeight - scaledHeight) / 2;
                height = scaledHeight;
            }
        } else {
            startY = (int) (viewCrop.getY());
            // Images no wider than the frame fill the frame height. Example: a 3000x4000 image at scale
            // 1 with cropHeight 1080 scales to width 810, so startX is 135 and cropWidth is 810.
            int scaledWidth = (int) (cropHeight * imageWidth * scale / imageHeight);
            cropWidth = screenWidth;
            if (scaledWidth < cropWidth) {
                // Half the leftover width centres the cut horizontally, while startY stays at the
                // frame's top.
                startX = (cropWidth - scaledWidth) / 2;
                cropWidth = scaledWidth;
            }
        }
        // An exception here, such as createBitmap rejecting a region that runs past the captured
        // bitmap, reaches onError through map. The string returned by saveBitmap becomes
        // key_result_crop.
        return FileUtils.saveBitmap(Bitmap.createBitmap(bitmap, startX, startY, cropWidth, height), getApplication());
    }
}

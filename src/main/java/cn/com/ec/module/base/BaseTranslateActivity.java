/*
 * Base activity that lets a subclass obtain a compressed image chosen by the user. openPhotoSelect
 * asks for camera and storage permissions, then shows a popup offering the camera or the gallery.
 * A camera shot is written to a FileProvider-backed file, and either source is passed to
 * CropImageActivity. The crop result is compressed on an IO thread while a loading dialog shows,
 * then delivered to onImageSelected, and temporary files are deleted. The camera file path is kept
 * across activity recreation, and pending compression is disposed in onDestroy.
 */
package cn.com.ec.module.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.FileProvider;

import cn.com.ec.module.activity.CropImageActivity;

import com.telvalix.ciie.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

import androidx.core.content.res.ResourcesCompat;

import cn.com.ec.module.dialog.LoadingDialog;

import cn.com.ec.module.pop.SelectPhotoPop;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import utils.FileUtils;
import necc.app.core.util.ToastUtils;

import compress.ImageCompressor;

import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

public abstract class BaseTranslateActivity extends Activity {

    /**
     * Created on first show and reused afterwards.
     */
    private LoadingDialog loadingDialog;

    /**
     * The camera's output file, set in openCamera and saved and restored with instance state so
     * the camera result can still find it. It is deleted after compression when the image came
     * from the camera.
     */
    private File photoFile;
    /**
     * Built once; later calls only show the existing popup again.
     */
    private SelectPhotoPop photoPopup;
    /**
     * Kept so onDestroy can cancel a compression still in progress.
     */
    private Disposable compressDisposable;

    /**
     * These three codes tell apart the camera, gallery and crop results in onActivityResult.
     */
    private final int REQUEST_CAMERA = 1000;
    private final int REQUEST_PICK = 1001;
    private final int REQUEST_CROP = 1002;

    /**
     * Passed to CropImageActivity for both sources. Nothing in this class changes it, so it stays
     * 1.
     */
    private int cropRatio = 1;


    /**
     * 打开相册
     */
    private void openGallery() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(pickIntent, REQUEST_PICK);
    }

    /**
     * 打开拍照PopupWindow
     */
    private void showPhotoPopup( View colorMainView) {
        if (photoPopup == null) {
            photoPopup = new SelectPhotoPop(this);
            photoPopup.setOnSelectPhotoListener(new SelectPhotoPop.OnSelectPhotoListener() {
                @Override
                public void onFromCamera() {
                    openCamera();
                }

                @Override
                public void onFromAlbum() {
                    openGallery();
                }

                @Override
                public void onClose() {

                }
            });
        }
        // Anchored to the bottom of the window that contains the given view.
        photoPopup.showAtLocation(colorMainView, Gravity.BOTTOM, 0, 0);
    }


    /**
     * 处理裁切后的图片
     *
     * @param path       裁切后的图片路径
     * @param isCamera   是否是来自相机
     * @param isOriginal 是否为原图（不需要裁剪）
     */
    private void handleCropResult(final String path, final boolean isCamera, final boolean isOriginal) {
        // The dialog is shown first and dismissed on every exit: an invalid path, compression
        // success, or compression error.
        showLoading();
        // An empty path or a missing file shows a toast and skips compression entirely.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            dismissLoading();
            ToastUtils.show(BaseTranslateActivity.this, getString(R.string.image_null));
            return;
        }
        // Compression runs on the IO scheduler and results come back on the main thread, so the
        // dialog and toast calls below run on the UI thread.
        ImageCompressor.with(getApplication())
                .load(new File(path))
                .setQuality(1)
                .compress()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<File>() {
            @Override
            public void onSubscribe(Disposable d) {
                compressDisposable = d;
            }

            @Override
            public void onNext(File file) {
                // The subclass gets the compressed file's path before the temporary inputs are
                // removed.
                BaseTranslateActivity.this.onImageSelected(file.getPath());
                if (isCamera) {
                    FileUtils.delete(photoFile.getPath());
                }
                // The crop output at path is deleted only when isOriginal is false; when it is
                // true the file at path is left in place.
                if (!isOriginal) {
                    FileUtils.delete(path);
                }
                BaseTranslateActivity.this.dismissLoading();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                // A compression failure shows the same message as a missing image.
                BaseTranslateActivity.this.dismissLoading();
                ToastUtils.show(BaseTranslateActivity.this, BaseTranslateActivity.this.getString(R.string.image_null));
            }
        });
    }

    /**
     * 打开摄像机
     */
    private void openCamera() {
        Intent takePhotoIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an app that handles image capture, or when no file could be created, nothing
        // happens and no feedback is given.
        if (takePhotoIntent.resolveActivity(getPackageManager()) != null) {
            photoFile = FileUtils.createImageFile(getApplication());
            if (photoFile != null) {
                // The authority string must match a FileProvider declared for this app, or
                // getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(
                        this, "com.telvalix.ciie.fileprovider", photoFile);
                // The grant flags let the camera app write the photo through the content URI
                // instead of a raw file path.
                takePhotoIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takePhotoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePhotoIntent, REQUEST_CAMERA);
            }
        }
    }

    /**
     * 隐藏加载对话框
     */
    public final void dismissLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示加载对话框
     */
    public final void showLoading() {
        showLoadingMessage(null);
    }

    /**
     * 显示加载对话框
     */
    public final void showLoadingMessage(String message) {
        if (null == loadingDialog) {
            loadingDialog = LoadingDialog.show(this);
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
        if (!TextUtils.isEmpty(message)) {
            loadingDialog.setLoadingText(message);
        } else {
            loadingDialog.setLoadingText(getString(R.string.loading_default));
        }
    }

    /**
     * 异步回调图片
     *
     * @param path 压缩后的图片路径
     */
    protected abstract void onImageSelected(String path);

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            // The key must match the one read in onRestoreInstanceState.
            outState.putString("photo_file_path", photoFile.getPath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This restores the camera target when the activity is recreated while the camera app is
        // in front.
        String photoPath = savedInstanceState.getString("photo_file_path");
        if (photoPath != null) {
            photoFile = new File(photoPath);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the onNext and onError callbacks from touching a destroyed activity.
        if (compressDisposable != null) {
            compressDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 裁切完成后处理图片
        if (resultCode == REQUEST_CROP && requestCode == REQUEST_CROP && data != null) {
            String photoCropPath = data.getStringExtra("key_result_crop");
            boolean isPhoto = data.getBooleanExtra("key_image_is_camera", false);
            boolean isOriginal = data.getBooleanExtra("key_image_is_original", false);
            handleCropResult(photoCropPath, isPhoto, isOriginal);
        }

        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                // The true flag marks the camera source; the gallery launch passes false. The crop
                // activity hands such flags back through its result extras.
                CropImageActivity.launch(BaseTranslateActivity.this, photoFile.getPath(), REQUEST_CROP, true, cropRatio, null);

            }
        } else if (requestCode == REQUEST_PICK) {
            if (resultCode == Activity.RESULT_OK) {
                // Turns the picked content URI into a file path; an empty result shows a toast and
                // stops before cropping.
                String picPath = FileUtils.pickedImagePath(this, data.getData());
                if (TextUtils.isEmpty(picPath)) {
                    ToastUtils.show(BaseTranslateActivity.this, getString(R.string.image_null));
                    return;
                }

                CropImageActivity.launch(BaseTranslateActivity.this, picPath, REQUEST_CROP, false, cropRatio, null);
            }
        }
    }


    /**
     * 打开照片选择弹窗
     *
     */
    public final void openPhotoSelect( final View colorMainView) {
        List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
        // The camera and storage permissions are requested together in one dialog.
        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, getString(R.string.permission_cus_item_camera), R.drawable.permission_ic_camera));
        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_cus_item_storage), R.drawable.permission_ic_storage));
        HiPermission.create(this)
                .title(getString(R.string.permission_cus_title))
                .permissions(permissionItems)
                .filterColor((ResourcesCompat.getColor(getResources(), com.telvalix.ciie.R.color.status_bar_color, getTheme())))
                .msg(getString(R.string.permission_cus_photo))
                .style(R.style.CustomPermissionStyle)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onFinish() {
                        // The photo popup opens only from onFinish. onClose, onDeny and
                        // onGuarantee do nothing.
                        showPhotoPopup(colorMainView);
                    }

                    @Override
                    public void onDeny(String permission, int position) {

                    }

                    @Override
                    public void onGuarantee(String permission, int position) {

                    }
                });
    }


}

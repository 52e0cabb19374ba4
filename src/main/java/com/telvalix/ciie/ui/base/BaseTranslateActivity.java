/*
 * Lets a subclass obtain one image, taken with the camera or picked from the album, then cropped
 * and compressed. openPhotoSelect asks for camera and storage permissions and then shows a bottom
 * pop. Either choice starts an activity, and onActivityResult sends the image path to
 * CropImageActivity. The crop result comes back through onActivityResult to processPhoto, which
 * compresses on an IO thread and hands the compressed path to onSelectImage on the main thread.
 * cameraFile and compressDisposable carry state across these steps, and a loading dialog covers
 * the compression.
 */
package com.telvalix.ciie.ui.base;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import com.telvalix.ciie.R;
import com.telvalix.ciie.ui.activity.CropImageActivity;
import com.telvalix.ciie.ui.dialog.LoadingDialog;
import com.telvalix.ciie.ui.pop.SelectPhotoPop;
import com.telvalix.ciie.util.FileUtil;
import com.telvalix.ciie.util.ToastUtil;
import com.telvalix.ciie.util.luban.Luban;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

public abstract class BaseTranslateActivity extends AppCompatActivity {

    /**
     * Request codes for the three started activities; the crop code is also matched as the crop
     * result code in onActivityResult.
     */
    private final int RESULT_CODE_TAKE_PHOTO = 1000;
    private final int RESULT_CODE_CHOOSE_FROM_ALBUM = 1001;
    private final int RESULT_CODE_CROP_IMAGE = 1002;

    private SelectPhotoPop selectPhotoPop;
    /**
     * Temp file the camera app writes into; it is read back when the camera result arrives and
     * deleted after compression.
     */
    private File cameraFile;
    private LoadingDialog loadingDialog;
    /**
     * Handle for the running compression, kept so onDestroy can cancel it and no result reaches a
     * destroyed activity.
     */
    private Disposable compressDisposable;
    /**
     * Passed unchanged to CropImageActivity.launch for both camera and album images; subclasses
     * change it with setCropType before a crop starts.
     */
    private int cropType = 1;

    protected void setCropType(int cropType) {
        this.cropType = cropType;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This activity can be recreated while the camera app runs; saving the path lets
        // onActivityResult still find the photo.
        if (cameraFile != null) {
            outState.putString("key_camera_file_path", cameraFile.getPath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String cameraPath = savedInstanceState.getString("key_camera_file_path");
        // The key is absent when no photo was started, so cameraFile keeps its current value.
        if (cameraPath != null) {
            cameraFile = new File(cameraPath);
        }
    }

    @Override
    protected void onDestroy() {
        if (compressDisposable != null) {
            compressDisposable.dispose();
            compressDisposable = null;
        }
        super.onDestroy();
    }

    /**
     * The pop opens only from the onFinish callback; the other permission callbacks are empty, so
     * those outcomes leave the screen unchanged.
     */
    public final void openPhotoSelect(final View view) {
        List<PermissionItem> permissionItems = new ArrayList<>();
        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, getString(R.string.permission_cus_item_camera), R.drawable.permission_ic_camera));
        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_cus_item_storage), R.drawable.permission_ic_storage));
        HiPermission.create(this)
                .title(getString(R.string.permission_cus_title))
                .permissions(permissionItems)
                .filterColor(ResourcesCompat.getColor(getResources(), R.color.status_bar_color, getTheme()))
                .msg(getString(R.string.permission_cus_photo))
                .style(R.style.CustomPermissionStyle)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onFinish() {
                        openPop(view);
                    }

                    @Override
                    public void onDeny(String permission, int position) {

                    }

                    @Override
                    public void onGuarantee(String permission, int position) {

                    }
                });
    }


    private void openPop(View view) {
        if (selectPhotoPop == null) {
            selectPhotoPop = new SelectPhotoPop(this);
            selectPhotoPop.setOnSelectPhotoListener(new SelectPhotoPop.OnSelectPhotoListener() {

                @Override
                public void onFromCamera() {
                    takePhoto();
                }

                @Override
                public void onFromAlbum() {
                    chooseFromAlbum();
                }

            });
        }
        //在底部弹出Pop
        selectPhotoPop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no app that handles image capture, or when FileUtil.createTempFile returns null,
        // the method returns silently and nothing starts.
        if (intent.resolveActivity(getPackageManager()) != null) {
            cameraFile = FileUtil.createTempFile();
            if (cameraFile != null) {
                Uri uri;
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(this, "com.telvalix.ciie.fileprovider", cameraFile);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(cameraFile);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, RESULT_CODE_TAKE_PHOTO);
            }
        }
    }

    /**
     * 从相册中选取
     */
    private void chooseFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, RESULT_CODE_CHOOSE_FROM_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //剪切图片完成返回
        if (resultCode == RESULT_CODE_CROP_IMAGE && requestCode == RESULT_CODE_CROP_IMAGE) {
            if (data != null) {
                String imagePath = data.getStringExtra("key_result_crop");
                // Both flags default to false when the crop result omits them; processPhoto uses
                // them to decide which source files to delete.
                boolean isCamera = data.getBooleanExtra("key_image_is_camera", false);
                boolean isOriginal = data.getBooleanExtra("key_image_is_original", false);
                processPhoto(imagePath, isCamera, isOriginal);
            }
        }

        //拍照完成
        if (requestCode == RESULT_CODE_TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                // cameraFile comes from takePhoto or the restored instance state; true is passed
                // here for camera images and false for album images below.
                CropImageActivity.launch(BaseTranslateActivity.this, cameraFile.getPath(), RESULT_CODE_CROP_IMAGE, true, cropType, null);
            }
        } else if (requestCode == RESULT_CODE_CHOOSE_FROM_ALBUM) {
            if (resultCode == RESULT_OK) {
                String imagePath;
                // A content URI is resolved to a file path through the MediaStore DATA column; any
                // other URI is used as its own path.
                if (data.getData().toString().startsWith("content")) {
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
                    imagePath = null;
                    if (cursor != null) {
                        try {
                            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            // A missing column or empty cursor leaves imagePath null, which the
                            // check below turns into a toast and an early return with no crop.
                            if (column_index >= 0 && cursor.moveToFirst()) {
                                imagePath = cursor.getString(column_index);
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                    if (TextUtils.isEmpty(imagePath)) {
                        ToastUtil.show(this, getString(R.string.image_null));
                        return;
                    }
                } else {
                    imagePath = data.getData().getPath();
                }
                CropImageActivity.launch(BaseTranslateActivity.this, imagePath, RESULT_CODE_CROP_IMAGE, false, cropType, null);
            }
        }
    }

    /**
     * 处理获取的图片
     */
    private void processPhoto(final String path, final boolean isCamera, final boolean isOriginal) {
        // The dialog is shown before the existence check, so the failure path has to hide it
        // again.
        showLoading();
        //文件不存在
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            hideLoading();
            ToastUtil.show(this, getString(R.string.image_null));
            return;
        }

        //压缩
        Luban.get(this)
                .load(new File(path))
                .putGear(1)
                .asObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compressDisposable = d;
                    }

                    @Override
                    public void onNext(File file) {
                        // The subclass gets the compressed file before any source is deleted.
                        // Example: isCamera true and isOriginal false deletes both cameraFile and
                        // path; isCamera false and isOriginal true deletes neither.
                        onSelectImage(file.getPath());
                        if (isCamera) {
                            FileUtil.deleteFile(cameraFile.getPath());
                        }
                        if (!isOriginal) {
                            FileUtil.deleteFile(path);
                        }
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression failure hides the dialog and shows the same toast as a
                        // missing file; onSelectImage is not called.
                        hideLoading();
                        ToastUtil.show(BaseTranslateActivity.this, getString(R.string.image_null));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 压缩完成
     */
    protected abstract void onSelectImage(String path);

    public final void showLoading() {
        this.showLoading(null);
    }

    public final void showLoading(String message) {
        // LoadingDialog.show creates and displays the dialog, so only an existing hidden dialog
        // needs show() here; the same instance is reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.show(this);
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // A null or empty message resets the default loading text, so an earlier custom message
        // does not carry over.
        if (!TextUtils.isEmpty(message)) {
            loadingDialog.setLoadingText(message);
        } else {
            loadingDialog.setLoadingText(getString(R.string.loading_default));
        }
    }

    public final void hideLoading() {
        // dismiss keeps the instance, so the next showLoading shows the same dialog again.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}

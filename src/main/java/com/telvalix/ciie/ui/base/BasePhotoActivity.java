/*
 * Adds photo selection to BaseActivity. A public entry method asks for camera and storage
 * permissions, then shows a bottom popup offering album or camera. The chosen image passes through
 * onActivityResult into CropImageActivity, and the crop result is compressed off the main thread
 * and delivered to the subclass through onSelectImage, with temporary files deleted afterwards. An
 * optional upload URL is kept in the uploadImageUrl field while the camera or album is open,
 * passed to the crop screen as an extra and read back from its result. The crop type set before
 * the popup opens is passed to the crop screen as well.
 */
package com.telvalix.ciie.ui.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import cn.com.ec.module.base.BasePresenter;

import com.telvalix.ciie.R;
import cn.com.ec.module.activity.CropImageActivity;
import cn.com.ec.module.pop.SelectPhotoPop;
import utils.FileUtils;
import necc.app.core.util.ToastUtils;
import compress.ImageCompressor;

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

/**
 * @describe 用于调用系统拍照相册选图片的基类
 */
public abstract class BasePhotoActivity<T extends BasePresenter> extends BaseActivity<T> {

    /**
     * Request codes for the three started activities; 1002 is also expected back as the crop
     * screen's result code.
     */
    private final int RESULT_CODE_TAKE_PHOTO = 1000;
    private final int RESULT_CODE_CHOOSE_FROM_ALBUM = 1001;
    private final int RESULT_CODE_CROP_IMAGE = 1002;
    /**
     * Output file for the camera, kept so its path can be handed to the crop screen and deleted
     * after compression.
     */
    private File cameraFile;

    private final String KEY_UPLOAD_IMAGE_URL = "Ciie_upload_image_url";

    /**
     * Set when the camera or album is launched and read in onActivityResult; null means there is
     * no upload URL.
     */
    private String uploadImageUrl = null;

    /**
     * Called with the compressed image path when no upload URL is present.
     */
    protected abstract void onSelectImage(String imagePath);

    /**
     * Called instead of the one-argument form when an upload URL came back from the crop screen;
     * type carries that URL.
     */
    protected abstract void onSelectImage(String imagePath, String type);

    private SelectPhotoPop selectPhotoPop;

    /**
     * Passed unchanged to CropImageActivity.launch; openPhotoSelect resets it to the default of 1.
     */
    private int cropType = 1;

    protected void setCropType(int type) {
        cropType = type;
    }

    public final void openPhotoSelect(View view) {
        // Resets the crop type to 1 so that a value left by openPhotoSelectToUrl does not carry
        // over.
        setCropType(1);
        List<PermissionItem> permissionItems = new ArrayList<>();
        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, getString(R.string.permission_cus_item_camera),
                R.drawable.permission_ic_camera));
        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_cus_item_storage),
                R.drawable.permission_ic_storage));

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
                        // The popup only opens from onFinish; closing the dialog or denying a
                        // permission does nothing here.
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


    public final void openPhotoSelectToUrl(View view, String type, String cropTypeStr) {
        // 将页面传入的裁剪类型映射为内部裁剪类型
        if(cropTypeStr==null&&"".equals(cropTypeStr)) {
            setCropType(1);
        } else if ("2".equals(cropTypeStr)) {
            setCropType(4);
        }else if ("3".equals(cropTypeStr)) {
            setCropType(3);
        }else if ("4".equals(cropTypeStr)) {
            setCropType(2);
        }else {
            setCropType(1);
        }

        List<PermissionItem> permissionItems = new ArrayList<>();
        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, getString(R.string.permission_cus_item_camera),
                R.drawable.permission_ic_camera));
        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_cus_item_storage),
                R.drawable.permission_ic_storage));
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
                        // type is passed on as the upload URL for both the camera and the album
                        // choice.
                        openPopToUrl(view, type);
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
        // The popup is created once and reused until a crop result clears it; the listener is
        // replaced each time so the latest upload URL is used.
        if (selectPhotoPop == null) {
            selectPhotoPop = new SelectPhotoPop(this);
        }
        selectPhotoPop.setOnSelectPhotoListener(new SelectPhotoPop.OnSelectPhotoListener() {
            @Override
            public void onFromAlbum() {
                chooseFromAlbum(null);
            }

            @Override
            public void onFromCamera() {
                takePhoto(null);
            }

            @Override
            public void onClose() {
            }
        });
        selectPhotoPop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void openPopToUrl(View view, String url) {
        if (selectPhotoPop == null) {
            selectPhotoPop = new SelectPhotoPop(this);
        }
        selectPhotoPop.setOnSelectPhotoListener(new SelectPhotoPop.OnSelectPhotoListener() {
            @Override
            public void onFromAlbum() {
                chooseFromAlbum(url);
            }

            @Override
            public void onFromCamera() {
                takePhoto(url);
            }

            @Override
            public void onClose() {
            }
        });
        selectPhotoPop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 拍照获取图片
     */
    private void takePhoto(String uploadImageUrl) {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断是否有可处理拍照的应用
        if (openCameraIntent.resolveActivity(getPackageManager()) != null) {
            cameraFile = FileUtils.createImageFile(this);
            if (cameraFile != null) {
                Uri imageUri;
                if (Build.VERSION.SDK_INT >= 24) {
                    imageUri = FileProvider.getUriForFile(this, "com.telvalix.ciie.fileprovider", cameraFile);
                    // 添加这一句表示对目标应用临时授权该Uri所代表的文件
                    openCameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    openCameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    imageUri = Uri.fromFile(cameraFile);
                }
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // The URL is stored only once the camera is about to start, so a failed launch
                // leaves the previous value in place.
                this.uploadImageUrl = uploadImageUrl;
                startActivityForResult(openCameraIntent, RESULT_CODE_TAKE_PHOTO);
            }
        }
    }

    /**
     * 从相册获取图片
     */
    private void chooseFromAlbum(String uploadImageUrl) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        this.uploadImageUrl = uploadImageUrl;
        // ACTION_PICK over external image content lets the user pick any gallery image.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, RESULT_CODE_CHOOSE_FROM_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The crop screen is expected to return 1002 as its result code; any other result code,
        // such as a cancel, skips processing.
        if (requestCode == RESULT_CODE_CROP_IMAGE && resultCode == RESULT_CODE_CROP_IMAGE) {
            if (data != null) {
                boolean originalMode = data.getBooleanExtra("key_image_is_original", false);
                boolean isFromCamera = data.getBooleanExtra("key_image_is_camera", false);
                String cropImagePath = data.getStringExtra("key_result_crop");
                // The URL comes from the crop result extras rather than the field; the field and
                // the popup are then cleared for the next selection.
                String uploadImageUrl = null;
                if (data.hasExtra("key_image_upload_url")) {
                    uploadImageUrl = data.getStringExtra("key_image_upload_url");
                }
                processPhoto(cropImagePath, isFromCamera, originalMode, uploadImageUrl);
                this.uploadImageUrl = null;
                selectPhotoPop = null;
            }
        }
        // Read after the crop branch, so for a crop result it is already null; for camera and
        // album results it is the URL stored at launch and is forwarded to the crop screen.
        String imageUploadUrl = this.uploadImageUrl;
        switch (requestCode) {
            //拍照
            case RESULT_CODE_TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // The final true marks a camera source, which later makes processPhoto delete
                    // cameraFile.
                    CropImageActivity.launch(this, cameraFile.getPath(), RESULT_CODE_CROP_IMAGE, true, cropType, imageUploadUrl);
                }
                break;
            //从相册
            case RESULT_CODE_CHOOSE_FROM_ALBUM:
                if (resultCode == Activity.RESULT_OK) {
                    // 根据Uri获取文件路径
                    String albumFilePath = FileUtils.pickedImagePath(this, data.getData());
                    if (TextUtils.isEmpty(albumFilePath)) {
                        ToastUtils.show(this, getString(R.string.image_null));
                        break;
                    }
                    CropImageActivity.launch(this, albumFilePath, RESULT_CODE_CROP_IMAGE, false, cropType, imageUploadUrl);
                }
                break;
        }
    }

    //处理返回图片
    private void processPhoto(String filePath, boolean isFromCamera, boolean enableOriginal, String uploadImageUrl) {
        showLoading();
        // A missing or nonexistent crop file hides the loader and shows the image error toast.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            hideLoading();
            ToastUtils.show(this, getString(R.string.image_null));
            return;
        }

        // Compression runs on the IO scheduler and results are observed on the main thread, so
        // onSelectImage may touch views.
        ImageCompressor.with(this)
                .load(new File(filePath))
                .setQuality(1)
                .compress()//使用RxJava

                .subscribeOn(Schedulers.io())//内部使用Schedulers.io
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(File file) {//在主线程
                        // A null URL selects the one-argument callback; otherwise the URL goes
                        // along with the path.
                        if (uploadImageUrl == null) {
                            onSelectImage(file.getPath());
                        } else {
                            onSelectImage(file.getPath(), uploadImageUrl);
                        }
                        // Deletion follows the callback, so the subclass must finish with the
                        // original files before returning; the camera capture is removed for
                        // camera sources, and the cropped file is removed unless original mode was
                        // requested.
                        if (isFromCamera) {
                            FileUtils.delete(cameraFile.getPath());
                        }
                        if (!enableOriginal) {
                            FileUtils.delete(filePath);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        ToastUtils.show(BasePhotoActivity.this, getString(R.string.image_null));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}

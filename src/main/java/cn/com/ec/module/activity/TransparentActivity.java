/*
 * Gets an image for the activity that launched it, without visible UI of its own. When its window
 * first gains focus, it reads url and crop_type from the launching intent, asks for camera and
 * storage permission, and shows a popup to take or pick a photo. The chosen file goes to
 * CropImageActivity, and the cropped file is compressed. Its path, plus any url, is put into the
 * launching intent and returned with RESULT_OK. pendingPath carries the url across the camera,
 * album and crop results, and each cancel along the way finishes with RESULT_CANCELED.
 */
package cn.com.ec.module.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.telvalix.ciie.App;
import com.telvalix.ciie.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import compress.ImageCompressor;

import locale.LocaleUtil;

import cn.com.ec.module.pop.SelectPhotoPop;

import prefs.SharedPrefs;

import utils.FileUtils;
import necc.app.core.util.ToastUtils;

import androidx.core.content.res.ResourcesCompat;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

public class TransparentActivity extends AppCompatActivity {


    private final int requestCamera = 1000;
    private final int requestPick = 1001;
    /**
     * CropImageActivity also returns this value as its result code.
     */
    private final int requestCrop = 1002;

    /**
     * Set by takePhoto and kept in the saved instance state. The camera's output path therefore
     * survives if this activity is recreated while the camera app is open.
     */
    private File cameraPhotoFile;

    /**
     * Created on the first showPopup call. While it is null, each window focus gain starts the
     * permission flow again.
     */
    private SelectPhotoPop popupWindow;

    /**
     * Static, so every instance shares it. Each onCreate replaces it with that instance's
     * launching intent, and the results are added to that intent.
     */
    public static Intent resultIntent;
    /**
     * Holds one of CropImageActivity's frame types 1 to 4, set from the crop_type string in
     * checkPermissionsAndShow.
     */
    private int cropType = 1;
    /**
     * Holds the upload url from the popup until the crop result arrives, and is then cleared.
     */
    private String pendingPath = null;

    private void pickImage(String uploadUrl) {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
        this.pendingPath = uploadUrl;
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(pickIntent, requestPick);
    }

    private void showPopup(View v, String uploadUrl) {

        if (popupWindow == null) {
            popupWindow = new SelectPhotoPop(this);
            // The listener is attached only once, so it keeps the uploadUrl of the first call even
            // if later calls pass another one.
            popupWindow.setOnSelectPhotoListener(new SelectPhotoPop.OnSelectPhotoListener() {
                @Override
                public void onFromCamera() {
                    takePhoto(uploadUrl);
                }

                @Override
                public void onFromAlbum() {
                    pickImage(uploadUrl);
                }

                @Override
                public void onClose() {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        }
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        // The popup is neither focusable nor touchable outside, so only its own choices end it. It
        // is shown at the bottom of v.
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    private void finishWithPath(String path, String myapikey) {
        // The url extra is added only for a non-empty value. Otherwise any url the caller put in
        // its intent stays as it was.
        if (!(myapikey == null || "".equals(myapikey))) {
            resultIntent.putExtra("url", myapikey);
        }
        resultIntent.putExtra("path", path);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    private void compressAndFinish(String path, boolean deleteCamera, boolean deleteOrigin, String uploadUrl) {
        // A missing or empty path only shows a toast, and the activity stays open.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            ToastUtils.show(TransparentActivity.this, getString(R.string.image_null));
            return;
        }
        // Compression runs on an io thread, and the result arrives on the main thread.
        ImageCompressor.with(TransparentActivity.this).load(new File(path)).setQuality(1).compress()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<File>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(File value) {
                // The popup is dismissed before the result is returned.
                popupWindow.dismiss();
                finishWithPath(value.getPath(), uploadUrl);

                // cameraPhotoFile is the original camera shot, which is deleted once the
                // compressed copy is returned.
                if (deleteCamera) {
                    FileUtils.delete(cameraPhotoFile.getPath());
                }
                // The cropped file at path is deleted unless deleteOrigin is true.
                if (!deleteOrigin) {
                    FileUtils.delete(path);
                }
            }

            @Override
            public void onError(Throwable e) {
                // After a failed compression the toast shows and the activity stays open.
                ToastUtils.show(TransparentActivity.this, getString(R.string.image_null));
            }

            @Override
            public void onComplete() {

            }
        });
    }
    private void takePhoto(String uploadUrl) {

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app handles image capture, or no file can be created, nothing starts and the popup
        // stays.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = FileUtils.createImageFile(TransparentActivity.this);
            cameraPhotoFile = photoFile;
            if (photoFile != null) {
                Uri uri = FileProvider.getUriForFile(TransparentActivity.this, "com.telvalix.ciie.fileprovider", photoFile);
                // setFlags replaces any earlier flags, then write permission is added, so the
                // camera app may both read and write the shared URI.
                cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // The camera writes its full photo to this FileProvider URI.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                pendingPath = uploadUrl;
                startActivityForResult(cameraIntent, requestCamera);
            }
        }
    }

    public void setFullScreen() {
        View decorView = getWindow().getDecorView();
        //内容延伸到状态栏下，隐藏虚拟导航
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    /**
     * Maps the caller's crop_type to CropImageActivity's frame type: "2" gives 4 (3:4), "3" gives
     * 3 (16:9) and "4" gives 2 (4:3). Anything else, null included, gives 1 (1:1).
     */
    public final void checkPermissionsAndShow(final View v, final String uploadUrl, String cropType) {
        //判断类型
        if (cropType == null && "".equals(cropType)) {
            setCropType(1);
        } else if ("2".equals(cropType)) {
            setCropType(4);
        } else if ("3".equals(cropType)) {
            setCropType(3);
        } else if ("4".equals(cropType)) {
            setCropType(2);
        } else {
            setCropType(1);
        }
        // Both permissions are asked for in one dialog. Closing the dialog cancels, and finishing
        // it shows the popup.
        List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, getString(R.string.permission_cus_item_camera), R.drawable.permission_ic_camera));
        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_cus_item_storage), R
                .drawable.permission_ic_storage));
        HiPermission.create(this)
                .title(getString(R.string.permission_cus_title))
                .permissions(permissionItems)
                .filterColor(ResourcesCompat.getColor(getResources(), R.color.status_bar_color, getTheme()))
                .msg(getString(R.string.permission_cus_photo))
                .style(R.style.CustomPermissionStyle).checkMutiPermission(new PermissionCallback() {
            @Override
            public void onDeny(String permissionName, int position) {

            }

            @Override
            public void onGuarantee(String permissionName, int position) {

            }

            @Override
            public void onClose() {
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onFinish() {
                showPopup(v, uploadUrl);
            }
        });
    }

    protected void setCropType(int cropType) {
        this.cropType = cropType;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //获得url
        final String uploadUrl = this.pendingPath;

        switch (requestCode) {
            case requestCamera:
                if (resultCode == RESULT_OK) {
                    // The camera photo is cropped with isCamera set to true, so compressAndFinish
                    // later deletes it.
                    CropImageActivity.launch(this, cameraPhotoFile.getPath(), requestCrop, true, cropType, uploadUrl);
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
                break;
            case requestPick: {
                if (resultCode == RESULT_OK) {
                    // The picked content URI is resolved to a file path, and an empty result
                    // cancels with a toast.
                    String realPath = FileUtils.pickedImagePath(this, data.getData());
                    if (TextUtils.isEmpty(realPath)) {
                        ToastUtils.show(TransparentActivity.this, getString(R.string.image_null));
                        setResult(RESULT_CANCELED);
                        finish();
                        break;
                    }
                    CropImageActivity.launch(this, realPath, requestCrop, false, cropType, uploadUrl);
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
                break;
            }
            case requestCrop: {
                // The crop result is judged by data, not by the result code, because a cancelled
                // crop returns no data.
                if (data != null) {
                    String myapikey = null;
                    if (data.hasExtra("key_image_upload_url")) {
                        myapikey = data.getStringExtra("key_image_upload_url");
                    }
                    // CropImageActivity sets no key_image_is_original, so that flag reads false
                    // here and the cropped file is deleted after compression.
                    compressAndFinish(data.getStringExtra("key_result_crop"), data.getBooleanExtra("key_image_is_camera", false),
                            data.getBooleanExtra("key_image_is_original", false), myapikey);
                    pendingPath = null; // 处理完后清空
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
                break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraPhotoFile != null) {
            outState.putString("camera_photo_path", cameraPhotoFile.getPath());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);
        // Restores the camera path saved in onSaveInstanceState, so a camera result that arrives
        // after recreation still finds the photo.
        if (savedInstanceState != null && savedInstanceState.getString("camera_photo_path") != null) {
            cameraPhotoFile = new File(savedInstanceState.getString("camera_photo_path"));
        }
        setFullScreen();
        // The launching intent is kept as the result intent, and onWindowFocusChanged reads url
        // and crop_type from it.
        resultIntent = getIntent();
        String locale = SharedPrefs.get(this, "language", "zh-CN").toString();
        LocaleUtil.setLocale(this, locale);

        LocaleUtil.setLocale(App.getInstance(), locale);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Both values are read on every focus change, before the check below.
        String myapikey = resultIntent.getExtras().getString("url");
        String cropTypeIndex = resultIntent.getExtras().getString("crop_type");

        // Later focus gains find popupWindow already set, so the flow is not started again once
        // the popup exists.
        if (hasFocus && popupWindow == null) {
            checkPermissionsAndShow(getWindow().getDecorView(), myapikey, cropTypeIndex);
        }
    }

}

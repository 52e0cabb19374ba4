/*
 * Starts a QR scan for its caller. onCreate applies the saved language, then asks for camera and
 * storage permission. Once that dialog finishes, it launches CaptureActivity with request code
 * 666, forwarding any extras string. On success the scan result intent is passed back unchanged,
 * and the other outcomes in onActivityResult mostly cancel.
 */
package cn.com.ec.module.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.ec.module.QrCode.android.CaptureActivity;

import com.telvalix.ciie.App;
import com.telvalix.ciie.R;

import java.util.ArrayList;
import java.util.List;

import locale.LocaleUtil;

import prefs.SharedPrefs;

import log.Logger;

import androidx.core.content.res.ResourcesCompat;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

/**
 * 二维码
 */
public class SaoMaActivity extends AppCompatActivity {

    private void startCapture() {
        Intent intent = new Intent(this, CaptureActivity.class);
        // Copied only when present, so otherwise the scanner gets no such extra.
        if (getIntent().hasExtra("extras")) {
            intent.putExtra("extras", getIntent().getStringExtra("extras"));
        }
        startActivityForResult(intent, 666);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK with null data does nothing, which leaves this activity open.
        if (requestCode == 666 && resultCode == RESULT_OK) {
            if (data != null) {
                Logger.debug("sacanCall:", data.getStringExtra("codedContent"));
                setResult(RESULT_OK, data);
                finish();
            }
        } else if (requestCode == 666 && resultCode == 2) {
            if (data != null) {
                if ("back".equals(data.getStringExtra("back"))) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        } else {
            // Any other request or result code, RESULT_CANCELED included, cancels and closes.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sao_ma);
        // The stored language, zh-CN by default, is applied to this activity and to the
        // application before the permission dialog shows.
        String locale = SharedPrefs.get(this, "language", "zh-CN").toString();
        LocaleUtil.setLocale(this, locale);

        LocaleUtil.setLocale(App.getInstance(), locale);
        checkPermissionsAndCapture();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs once, from onCreate. Closing the dialog cancels, and onFinish starts the scanner.
     */
    private void checkPermissionsAndCapture() {
        List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
        // Camera and write-storage permissions are asked for together in one dialog.
        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, getString(R.string.permission_cus_item_camera), R.drawable.permission_ic_camera));
        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_cus_item_storage), R
                .drawable.permission_ic_storage));
        HiPermission.create(this).title(getString(R.string.permission_cus_title)).permissions(permissionItems).filterColor(ResourcesCompat.getColor(getResources(), R.color.status_bar_color, getTheme())).msg
                (getString(R.string.permission_cus_photo)).style(R.style.CustomPermissionStyle).checkMutiPermission(new PermissionCallback() {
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
                startCapture();
            }
        });
    }

}

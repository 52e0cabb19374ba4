/*
 * Runs an in-app update through a builder: the caller sets the server version, release notes, APK
 * address and options, then calls update(). When the version check finds nothing newer, update()
 * goes straight to goOn. Otherwise a ConfirmDialog offers the update, and confirming starts an
 * OkHttp download into the app's external downloads folder, with progress posted to the main
 * thread, ending in the system installer. A forced update cannot be declined and does not send the
 * broadcast when its download fails.
 */
package cn.com.ec.module.update.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import cn.com.ec.module.update.customview.ConfirmDialog;

import com.telvalix.ciie.R;
import com.tencent.translator.module.network.ClientVersionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import necc.app.core.util.ToastUtils;

/**
 * 版本更新：提示新版本，确认后下载安装包并打开安装。
 * When there is nothing to update, or a free update is declined or fails to download, the ordered
 * broadcast "NEXT_LOGIN_BROADCAST" tells the start screen to go on.
 */
public class UpdateAppUtils {

    /**
     * checkBy: offer the update only when the server's version name is newer than the installed one.
     */
    public static final int CHECK_BY_VERSION_NAME = 1001;

    private final Activity activity;
    private final Context context;
    /**
     * Null means no progress dialog is shown.
     */
    private Context progressContext;
    /**
     * Only CHECK_BY_VERSION_NAME triggers a comparison. With any other value, including the
     * default 0, the update is always offered.
     */
    private int checkBy;
    private String versionName;
    private String versionCode;
    private String updateInfo;
    private String apkPath;
    private boolean force;

    private UpdateAppUtils(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public static UpdateAppUtils from(Activity activity, Context context) {
        return new UpdateAppUtils(activity, context);
    }

    /**
     * Shows the download's progress over this context when show is true.
     */
    public UpdateAppUtils showProgressDialog(Context context, boolean show) {
        // Passing false also clears a context set earlier.
        this.progressContext = show ? context : null;
        return this;
    }

    public UpdateAppUtils checkBy(int checkBy) {
        this.checkBy = checkBy;
        return this;
    }

    /**
     * Release notes set here take over the dialog text, in place of versionCode.
     */
    public UpdateAppUtils serverVersionName(String versionName, String updateInfo) {
        this.versionName = versionName;
        this.updateInfo = updateInfo;
        return this;
    }

    /**
     * The version to offer, by name and code, with no release notes.
     */
    public UpdateAppUtils serverVersion(String versionName, String versionCode) {
        this.versionName = versionName;
        this.versionCode = versionCode;
        return this;
    }

    public UpdateAppUtils apkPath(String apkPath) {
        this.apkPath = apkPath;
        return this;
    }

    public UpdateAppUtils isForce(boolean force) {
        this.force = force;
        return this;
    }

    public void update() {
        // A null or non-numeric server name counts as not newer, so the broadcast is sent and no
        // dialog appears.
        if (checkBy == CHECK_BY_VERSION_NAME && !isNewer(versionName, ClientVersionUtil.getClientVersion(context))) {
            goOn();
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(activity, type -> {
            if (type == 1) {
                download();
            } else {
                goOn();
            }
        });
        // With no release notes the text shows the name and code; with notes it shows the name and
        // the notes.
        dialog.setContent(updateInfo == null ? activity.getString(R.string.update_version, versionName, versionCode)
                : activity.getString(R.string.update_content, versionName, updateInfo));
        if (force) {
            // Back can no longer close the dialog, and the negative button is reset to no text and
            // no listener, so declining is not offered.
            dialog.setCancelable(false);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, null, (DialogInterface.OnClickListener) null);
        }
        dialog.show();
    }

    private void goOn() {
        // setPackage keeps the broadcast inside this app. Because it is ordered, its receivers run
        // one after another.
        context.sendOrderedBroadcast(new Intent("NEXT_LOGIN_BROADCAST").setPackage(context.getPackageName()), null);
    }

    /**
     * Compares dotted version names number by number: "1.10" is newer than "1.9".
     */
    static boolean isNewer(String server, String installed) {
        // A null name counts as having no parts, so every part reads as 0.
        String[] a = server == null ? new String[0] : server.split("\\.");
        String[] b = installed == null ? new String[0] : installed.split("\\.");
        // Missing parts count as 0. For example, "2.0" against "2" is equal and so not newer,
        // while "2.1" against "2.0.5" stops at the second part with 1 > 0.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? number(a[i]) : 0;
            long y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static long number(String part) {
        // Non-digits are dropped, so "3-beta" reads as 3 and "rc" reads as 0.
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    private void download() {
        ProgressDialog progress = progressContext == null ? null : new ProgressDialog(progressContext);
        if (progress != null) {
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setMessage(context.getString(R.string.update_downloading));
            progress.setCancelable(false);
            progress.show();
        }
        // Every download writes over the same file name in the app's own downloads folder.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        Handler main = new Handler(Looper.getMainLooper());
        // Both callbacks run on OkHttp's threads, so every UI step is posted to the main looper.
        new OkHttpClient().newCall(new Request.Builder().url(apkPath).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> {
                    if (progress != null) {
                        progress.dismiss();
                    }
                    ToastUtils.show(context, context.getString(R.string.update_failed));
                    // A forced update stops here without the broadcast, so the start screen is not
                    // told to go on.
                    if (!force) {
                        goOn();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    // A non-2xx answer becomes an IOException so that it takes the same failure
                    // path as a network error.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long length = body.contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            // contentLength is -1 when unknown, and then no progress is posted.
                            // For example, 500000 of 2000000 bytes gives 500000*100/2000000 = 25.
                            if (progress != null && length > 0) {
                                int percent = (int) (done * 100 / length);
                                main.post(() -> progress.setProgress(percent));
                            }
                        }
                    }
                } catch (IOException e) {
                    // Reporting through onFailure dismisses the dialog and shows the toast on the
                    // main thread; the return keeps the install from starting.
                    onFailure(call, e);
                    return;
                }
                // Reached only after the whole body is written and both streams are closed.
                main.post(() -> {
                    if (progress != null) {
                        progress.dismiss();
                    }
                    install(file);
                });
            }
        });
    }

    private void install(File file) {
        // The authority must match a FileProvider declared for this app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, "com.telvalix.ciie.fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Lets the installer read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}

package com.telvalix.ciie;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubs.server.AppBackend;

/**
 * The web shell's test host: the stand-in app backend, with the app's settings pointed at it, and
 * the permissions that the screens ask for granted, as a user would.
 */
public final class Shell {

    private Shell() {
    }

    public static AppBackend backend() throws IOException {
        AppBackend backend = AppBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        return backend;
    }

    /** The bitmap as a JPEG file in the app's cache, as a picked photo. */
    public static File jpeg(String name, Bitmap bitmap) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}

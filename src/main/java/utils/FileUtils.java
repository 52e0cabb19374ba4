package utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件：放在应用缓存目录下（FileProvider 的 cache-path 覆盖）。
 */
public class FileUtils {

    /**
     * @return a new empty file for the camera to write into, or null when none can be made
     */
    public static File createImageFile(Context context) {
        try {
            return File.createTempFile("IMG_", ".jpg", context.getCacheDir());
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean delete(String path) {
        return path != null && new File(path).delete();
    }

    /**
     * @return the path of the JPEG file written
     */
    public static String saveBitmap(Bitmap bitmap, Context context) throws IOException {
        File file = File.createTempFile("CROP_", ".jpg", context.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getPath();
    }

    /**
     * A picked image's file: content URIs are resolved through the DATA column, any other URI is
     * used as a plain path.
     *
     * @return the path, or null when the provider gives no cursor, row or DATA column
     */
    public static String pickedImagePath(Context context, Uri uri) {
        if (!uri.toString().startsWith("content")) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            return columnIndex >= 0 && cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
        } finally {
            cursor.close();
        }
    }
}

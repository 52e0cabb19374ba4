package utils;

import android.content.Context;
import android.graphics.Bitmap;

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
}

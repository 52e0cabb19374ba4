/*
 * Sets up a compression job fluently through with, load and setQuality. The job runs only when the
 * Observable from compress() is subscribed. It samples the image down, decodes it, and writes a
 * JPEG to a new temp file in the cache directory.
 */
package compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import io.reactivex.Observable;

/**
 * 图片压缩：缩小到长边不超过 1280 像素，按等级存为 JPEG（等级 1 压得最多）。
 */
public class ImageCompressor {

    private static final int MAX_SIDE = 1280;

    private final Context context;
    private File file;
    private int level = 3;

    private ImageCompressor(Context context) {
        this.context = context;
    }

    public static ImageCompressor with(Context context) {
        return new ImageCompressor(context);
    }

    public ImageCompressor load(File file) {
        this.file = file;
        return this;
    }

    public ImageCompressor setQuality(int level) {
        this.level = level;
        return this;
    }

    /**
     * @return emits the compressed file when subscribed
     */
    public Observable<File> compress() {
        // fromCallable defers the work until subscription, and an IOException from compressFile
        // reaches the subscriber's onError.
        return Observable.fromCallable(this::compressFile);
    }

    private File compressFile() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass fills only outWidth and outHeight. An unreadable file leaves them at -1, so
        // the loop is skipped and the null from the real decode raises the IOException.
        BitmapFactory.decodeFile(file.getPath(), options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // Doubles the sample size until the long side fits. For example, with a long side of 4000:
        // 4000 and 2000 exceed 1280, 1000 does not, so the sample size is 4.
        while (side / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            throw new IOException("not an image: " + file);
        }
        File out = File.createTempFile("IMG_", ".jpg", context.getCacheDir());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // Quality is 45 + 15 × level: level 1 gives 60, and the default level 3 gives 90.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 45 + 15 * level, stream);
        }
        return out;
    }
}

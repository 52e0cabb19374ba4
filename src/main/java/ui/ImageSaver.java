/*
 * Adds a bitmap to the device's MediaStore image collection with the title "translation" and no
 * description.
 */
package ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * 图片保存到相册
 */
public class ImageSaver {

    public static void save(Context context, Bitmap bitmap) {
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "translation", null);
    }
}

/*
 * Loads a named asset fully into memory and decodes it as UTF-8. Any IOException, including a
 * missing asset, gives an empty string.
 */
package app.common.core.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a text file of the app's assets; "" when it cannot be read.
 */
public class AssetReader {

    public static String readAsset(String name, Context context) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, and the loop stops there or on a
            // zero-length read.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}

package codec;

import android.util.Base64;

/**
 * Base64 with line breaks, as AesUtil expects.
 */
public class Base64Encoder {
    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.DEFAULT);
    }
}

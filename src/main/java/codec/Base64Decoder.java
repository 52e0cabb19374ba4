package codec;

import android.util.Base64;

/**
 * Decodes Base64, line breaks allowed.
 */
public class Base64Decoder {
    public byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}

/*
 * Callback reporting whether decoding an image produced a ZXing result.
 */
package com.telvalix.ciie.ui.QrCode.decode;

import com.google.zxing.Result;

public interface DecodeImgCallback {
    void onImageDecodeSuccess(Result result);
    void onImageDecodeFailed();
}

/*
 * Callback for image decoding: a Result on success, no details on failure.
 */
package cn.com.ec.module.QrCode.decode;

import com.google.zxing.Result;

public interface DecodeImgCallback {

	void onImageDecodeSuccess(Result result);

	void onImageDecodeFailed();
}

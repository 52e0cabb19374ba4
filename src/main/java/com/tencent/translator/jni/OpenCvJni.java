package com.tencent.translator.jni;

import android.graphics.Bitmap;

import com.tencent.translator.service.TRANSLATOR_ERROR;

/**
 * Native image fusion of the image translator. loadStatus is ERROR_OK once the library has
 * loaded; without it the translator draws plain white patches instead.
 */
public class OpenCvJni {
    public static TRANSLATOR_ERROR loadStatus;

    static {
        try {
            System.loadLibrary("OpenCvJni");
            loadStatus = TRANSLATOR_ERROR.ERROR_OK;
        } catch (UnsatisfiedLinkError e) {
            loadStatus = TRANSLATOR_ERROR.ERROR_FILE_NOT_FOUND;
        }
    }

    /**
     * Fills dst (the size of src) with the background of the text in src and returns the text
     * colour as packed ARGB.
     */
    public native long fusion(Bitmap src, Bitmap dst);
}

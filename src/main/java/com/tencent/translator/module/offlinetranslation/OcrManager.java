/*
 * Declares a class whose only member is a logging tag constant.
 */
package com.tencent.translator.module.offlinetranslation;

public class OcrManager {
    private static final String TAG = "OcrManager";
}

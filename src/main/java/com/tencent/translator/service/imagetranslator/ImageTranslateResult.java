/*
 * Carries one translation outcome to the callback: an error message, the rendered bitmap and the
 * per-block records. Failure results set at most the message, leaving the bitmap and record list
 * null.
 */
package com.tencent.translator.service.imagetranslator;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class ImageTranslateResult {
    /**
     * Empty by default, so a result built without setErrMsg reports an empty message.
     */
    private String errMsg = "";
    private Bitmap mFusionBitmap = null;
    private ArrayList<ImageScanTranslateRecord> resultArray;

    public String getErrMsg() {
        return errMsg;
    }

    public Bitmap getFusionBitmap() {
        return mFusionBitmap;
    }

    public ArrayList<ImageScanTranslateRecord> getResultArray() {
        return resultArray;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setFusionBitmap(Bitmap fusionBitmap) {
        this.mFusionBitmap = fusionBitmap;
    }

    public void setResultArray(ArrayList<ImageScanTranslateRecord> resultArray) {
        this.resultArray = resultArray;
    }
}

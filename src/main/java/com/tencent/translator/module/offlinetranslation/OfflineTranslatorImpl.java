/*
 * Wraps one native offline translation engine behind a lazily created singleton. Construction
 * creates the JNI object and initializes it once with two model config paths and a bundle folder.
 * translate then checks its arguments, records the requested language pair and hands the text to
 * the native call, returning the string that call gives back.
 */
package com.tencent.translator.module.offlinetranslation;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.translator.jni.OfflineTranslateJni;
import com.tencent.translator.utils.LogUtil;

public class OfflineTranslatorImpl {
    private final static String TAG = "OfflineTranslatorImpl";

    private OfflineTranslateJni mOfflineTrans = null;

    private String mSrcLang = "";
    private String mDstLang = "";
    private String mOfflineFolder = "/sdcard/nmt/";
    /**
     * Built from the folder field above, giving "/sdcard/nmt/model_en_zh/config.yml". Field
     * initializers run in declaration order, so mOfflineFolder must stay declared before both
     * config paths.
     */
    private String mEnConfigPath = mOfflineFolder + "model_en_zh/config.yml";
    private String mZhConfigPath = mOfflineFolder + "model_zh_en/config.yml";
    private String mBundlePath = "/sdcard/nmt/";

    private static class SingletonHolder {
        private static OfflineTranslatorImpl instance = new OfflineTranslatorImpl();
    }

    private OfflineTranslatorImpl() {
        mOfflineTrans = new OfflineTranslateJni();
        // Passes the Chinese-to-English config first and the English-to-Chinese one second. The
        // path fields are already set here because field initializers run before the constructor
        // body.
        mOfflineTrans.init(mZhConfigPath, mEnConfigPath, mBundlePath);
    }

    public static OfflineTranslatorImpl getInstance() {
        return OfflineTranslatorImpl.SingletonHolder.instance;
    }

    private void updateEngine(String srcLang, String dstLang) {
        mSrcLang = srcLang;
        mDstLang = dstLang;
    }

    public String translate(String srcText, String srcLang, String dstLang) {
        String result = "";
        // Null or empty text or language returns an empty string without reaching the native
        // engine.
        if (TextUtils.isEmpty(srcText) || TextUtils.isEmpty(srcLang) || TextUtils.isEmpty(dstLang)) {
            LogUtil.e(TAG, "srcText, srcLang or dstLang is empty!");
            return result;
        }

        // The stored pair is only rewritten when it differs from the last request.
        if (!mSrcLang.equals(srcLang) || !mDstLang.equals(dstLang)) {
            updateEngine(srcLang, dstLang);
        }

        Log.e(TAG, "srcText = " + srcText + " srcLang = " + srcLang + " dstLang = " + dstLang);
        result = mOfflineTrans.translate(srcText, srcLang, dstLang);
        Log.e(TAG, "srcText = " + srcText + " srcLang = " + srcLang + " dstLang = " + dstLang + " result = " + result);

        return result;
    }
}

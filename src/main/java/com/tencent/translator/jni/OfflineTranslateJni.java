/*
 * Loads the TransOffline and amunmt native libraries on first use and exposes native init and
 * translate calls.
 */
package com.tencent.translator.jni;

public class OfflineTranslateJni {

    static {
        System.loadLibrary("TransOffline");
        System.loadLibrary("amunmt");

    }

    public native boolean init(String src,String trg,String modelPath);

    public native String translate(String src,String trg,String text);
}

/*
 * Numbers the translation channels and fixes which one this build reports.
 */
package com.tencent.translator.module.network;

public class ChannelIds {
    public static final int CHANNEL_ID_XIAONIU = 1;
    public static final int CHANNEL_ID_GOOGLE = 2;
    public static final int CHANNEL_ID_BING = 3;
    public static final int CHANNEL_ID_BAIDU = 4;
    //NMT翻译通道
    public static final int CHANNEL_ID_NMT = 5;
    //小牛NMT翻译通道
    public static final int CHANNEL_ID_XIAONIU_NMT = 6;

    //有道通道
    public static final int CHANNEL_ID_YOUDAO = 8;
    //NMT native翻译通道
    public static final int CHANNEL_ID_NMT_NATIVE = 7;


    //内建sdk通道
    public static final int CHANNEL_ID_SDK_INTERNAL = 100;
    public static final int CHANNEL_ID_SDK_OPPO = 101;
    public static final int CHANNEL_ID_SDK_NUBIA = 102;
    public static final int CHANNEL_ID_SDK_VIVO = 103;

    //增强现实眼镜通道id
    public static final int CHANNEL_ID_AR_GLASSES = 104;
    /**
     * Always returns 104, so DeviceInfoFactory's switch only ever takes the AR glasses branch and
     * tags requests sdk_ar_glasses.
     */
    public static final int getChannelId(){
        return CHANNEL_ID_AR_GLASSES;
    }
}

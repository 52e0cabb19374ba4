/*
 * A callback pair for audio recognition: one method delivers both texts with language, business
 * type and midResult, the other a failure message.
 */
package com.tencent.translator.entity;

public interface IAudioRecognizeCallBack {
    void onAudioRecognizeResponseMsg(String responseSrcTextMsg, String responseTargetTextMsg,
                                     int responseSrcLangType, int responseTarLangType,
                                     int responseBusinessType, int midResult);

    void onAudioRecognizeFailure(String message);
}

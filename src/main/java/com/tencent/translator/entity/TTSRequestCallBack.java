/*
 * Callback pair reporting a TTS request's failure or its TtsEntity result.
 */
package com.tencent.translator.entity;

public interface TTSRequestCallBack {
    void onTTSFailure(ErrorMsgEntity errorMsgEntity);

    void onTTSResponseMsg(TtsEntity ttsEntity);
}

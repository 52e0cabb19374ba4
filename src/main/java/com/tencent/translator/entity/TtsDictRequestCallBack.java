/*
 * Callback pair reporting a dictionary TTS request's failure or its TtsEntity result.
 */
package com.tencent.translator.entity;

public interface TtsDictRequestCallBack {
    void onTTSDictFailure(ErrorMsgEntity errorMsgEntity);

    void onTTSDictResponseMsg(TtsEntity ttsEntity);
}

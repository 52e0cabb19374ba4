/*
 * Receives results from SpeechTranslatorService: source and target text strings, plus map-based
 * audio and error notifications.
 */
package com.tencent.translator.service.speechtranslator;

import java.util.HashMap;

public interface ISpeechTranslatorCallback {

    void onAudioUpdated(HashMap response);

    void onSourceResult(String result);

    void onTargetResult(String result);

    void onError(HashMap message);

}

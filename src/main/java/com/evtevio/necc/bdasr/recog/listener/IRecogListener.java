/*
 * Callbacks for one speech recognition run. MyRecognizer reports ready, begin, volume, audio,
 * partial results and end, and then either final result, finish and exit, or a finish with an
 * error.
 */
package com.evtevio.necc.bdasr.recog.listener;

import com.evtevio.necc.bdasr.recog.RecogResult;

/**
 * The events of one speech recognition, in the order they come.
 */
public interface IRecogListener {

    void onAsrReady();

    void onAsrBegin();

    void onAsrEnd();

    void onAsrPartialResult(String[] results, RecogResult recogResult);

    void onAsrOnlineNluResult(String nluResult);

    void onAsrFinalResult(String[] results, RecogResult recogResult);

    void onAsrFinish(RecogResult recogResult);

    /**
     * descMessage carries the error details as JSON.
     */
    void onAsrFinishError(int errorCode, int subErrorCode, String errorMessage, RecogResult descMessage);

    void onAsrLongFinish();

    void onAsrVolume(int volumePercent, int volume);

    void onAsrAudio(byte[] data, int offset, int length);

    void onAsrExit();

    void onOfflineLoaded();

    void onOfflineUnLoaded();
}

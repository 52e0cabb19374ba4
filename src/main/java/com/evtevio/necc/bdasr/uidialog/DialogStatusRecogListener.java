/*
 * Receives speech-recognition callbacks, keeps a coarse recognition stage in a static status field
 * and forwards events to a MainASRDialog. Ready and begin set the status to Ready and Speaking,
 * end sets it to Recognition, and a final result resets it to None. A final result, finish and
 * long finish clear the dialog's mIsRunning flag. Exit reports end of speech and then finish with
 * codes 0 and 0.
 */
package com.evtevio.necc.bdasr.uidialog;

import necc.app.core.util.GsonUtils;

import com.evtevio.necc.bdasr.recog.RecogResult;
import com.evtevio.necc.bdasr.recog.listener.IRecogListener;
import com.evtevio.necc.bdasr.util.AsrMyLogger;

/**
 * 识别事件监听，记录识别状态并把事件转交给 MainASRDialog
 */
public class DialogStatusRecogListener implements IRecogListener {


    public static final int STATUS_None = 0;
    public static final int STATUS_WaitingReady = 2;
    public static final int STATUS_Ready = 3;
    public static final int STATUS_Speaking = 4;
    public static final int STATUS_Recognition = 5;
    /**
     * Static, so every instance of this listener reads and writes the same value.
     */
    protected static int status = STATUS_None;
    private MainASRDialog mainASRDialog;

    public DialogStatusRecogListener(MainASRDialog mainASRDialog) {
        this.mainASRDialog = mainASRDialog;
    }

    @Override
    public void onAsrReady() {
        status = STATUS_Ready;
        mainASRDialog.onPrepared();
    }

    @Override
    public void onAsrBegin() {
        status = STATUS_Speaking;
        mainASRDialog.onBeginningOfSpeech();
    }

    @Override
    public void onAsrEnd() {
        status = STATUS_Recognition;
    }

    @Override
    public void onAsrPartialResult(String[] results, RecogResult recogResult) {
        mainASRDialog.onPartialResults(results);
    }

    @Override
    public void onAsrOnlineNluResult(String nluResult) {

    }

    @Override
    public void onAsrFinalResult(String[] results, RecogResult recogResult) {
        status = STATUS_None;
        mainASRDialog.mIsRunning = false;
        // The final results reach the dialog through onPartialResults first, and only then through
        // onFinshMapSearch.
        mainASRDialog.onPartialResults(results);
        mainASRDialog.onFinshMapSearch(results);

        AsrMyLogger.error( "语音识别返回json：" + recogResult.getOrigalJson());
        AsrMyLogger.error("语音识别的结果集：" + GsonUtils.toJson(results));
        // On an empty results array, results[0] throws ArrayIndexOutOfBoundsException, after the
        // dialog calls above have already run.
        AsrMyLogger.error("语音识别的最终结果：" + GsonUtils.toJson(results[0]));
    }

    @Override
    public void onAsrFinish(RecogResult recogResult) {
        mainASRDialog.mIsRunning = false;
    }

    @Override
    public void onAsrFinishError(int errorCode, int subErrorCode, String errorMessage, RecogResult descMessage) {
        // Only the two codes reach the dialog; the error message and result object are not passed
        // on.
        mainASRDialog.onFinish(errorCode, subErrorCode);
    }

    @Override
    public void onAsrLongFinish() {
        mainASRDialog.mIsRunning = false;
    }

    @Override
    public void onAsrVolume(int volumePercent, int volume) {
        mainASRDialog.onVolumeChanged(volumePercent);
    }

    @Override
    public void onAsrAudio(byte[] data, int offset, int length) {
    }

    @Override
    public void onAsrExit() {
        mainASRDialog.onEndOfSpeech();
        // Codes 0 and 0 are the values passed to onFinish on exit.
        mainASRDialog.onFinish(0, 0);
    }

    @Override
    public void onOfflineLoaded() {

    }

    @Override
    public void onOfflineUnLoaded() {

    }
}

/*
 * Wraps the platform SpeechRecognizer and turns its RecognitionListener callbacks into
 * IRecogListener calls, packing result texts as a JSON array into a RecogResult. The recognizer is
 * created in the constructor, and start, stop and release then drive it. An empty final result
 * list is reported as an error rather than a success.
 */
package com.evtevio.necc.bdasr.recog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.evtevio.necc.bdasr.recog.listener.IRecogListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Speech recognition through the platform's recognizer, its events handed on to an IRecogListener.
 */
public class MyRecognizer implements RecognitionListener {

    private final IRecogListener listener;
    private SpeechRecognizer recognizer;

    public MyRecognizer(Context context, IRecogListener listener) {
        this.listener = listener;
        recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        recognizer.setRecognitionListener(this);
    }

    public void start(Locale locale) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE, locale.toLanguageTag())
                .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        recognizer.startListening(intent);
    }

    public void stop() {
        recognizer.stopListening();
    }

    public void release() {
        if (recognizer != null) {
            recognizer.destroy();
            // Nulling the field makes a second release do nothing.
            recognizer = null;
        }
    }

    private static String[] texts(Bundle bundle) {
        // A bundle without results gives an empty array, never null.
        ArrayList<String> list = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        return list == null ? new String[0] : list.toArray(new String[0]);
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        listener.onAsrReady();
    }

    @Override
    public void onBeginningOfSpeech() {
        listener.onAsrBegin();
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        // The platform reports about -2 dB (quiet) to 10 dB (loud).
        int percent = (int) Math.max(0, Math.min(100, (rmsdB + 2) * 100 / 12));
        // For example, -2 dB gives 0, 4 dB gives (4+2)*100/12 = 50, and 10 dB or more gives 100.
        // The raw value is passed on truncated to an int.
        listener.onAsrVolume(percent, (int) rmsdB);
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        listener.onAsrAudio(buffer, 0, buffer.length);
    }

    @Override
    public void onEndOfSpeech() {
        listener.onAsrEnd();
    }

    @Override
    public void onError(int error) {
        // The platform's error code is passed through unchanged, with sub-code 0 and a JSON body
        // of the form {"error":<code>}.
        listener.onAsrFinishError(error, 0, "recognition error " + error, new RecogResult("{\"error\":" + error + "}"));
    }

    @Override
    public void onResults(Bundle results) {
        String[] texts = texts(results);
        RecogResult result = new RecogResult(new Gson().toJson(texts));
        // No texts is reported as ERROR_NO_MATCH, still carrying the empty JSON array.
        if (texts.length == 0) {
            listener.onAsrFinishError(SpeechRecognizer.ERROR_NO_MATCH, 0, "no match", result);
            return;
        }
        // On success the order is final result, then finish, then exit.
        listener.onAsrFinalResult(texts, result);
        listener.onAsrFinish(result);
        listener.onAsrExit();
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        String[] texts = texts(partialResults);
        // Empty partial results are not passed on.
        if (texts.length > 0) {
            listener.onAsrPartialResult(texts, new RecogResult(new Gson().toJson(texts)));
        }
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}

/*
 * Receives evaluator results and audio updates, each passed as a raw HashMap.
 */
package com.tencent.translator.service.evaluator;

import java.util.HashMap;

public interface IEvaluatorCallback {

    void onResult(HashMap result);

    void onAudioUpdated(HashMap audio);
}

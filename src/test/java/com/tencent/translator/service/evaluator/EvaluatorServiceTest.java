/*
 * Runs a speech-evaluation session against the SdkTest server. The microphone gives only silence,
 * the service records until its audio callback has fired four times, and then stop() ends
 * recording. The test waits for a result whose score string parses to a number from 0 to 100.
 */
package com.tencent.translator.service.evaluator;

import static org.junit.Assert.assertTrue;

import com.tencent.translator.SdkTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class EvaluatorServiceTest {

    @Test
    public void scoresSpokenEnglish() throws Exception {
        List<HashMap> results = new CopyOnWriteArrayList<>();
        List<HashMap> audio = new CopyOnWriteArrayList<>();
        SdkTest.get();
        // With no loud chunks the sound is silence, so only the score's range is checked, not its
        // value.
        SdkTest.speak(0);
        EvaluatorService service = EvaluatorService.getInstance();
        service.setListener(new IEvaluatorCallback() {
            public void onResult(HashMap result) {
                results.add(result);
            }

            public void onAudioUpdated(HashMap update) {
                audio.add(update);
            }
        });
        HashMap<String, Object> param = new HashMap<>();
        param.put("text", "nice to meet you");
        param.put("language", "en");
        // The service gets its context from the param map, next to the text and language.
        param.put("context", RuntimeEnvironment.getApplication());
        service.start(param);
        SdkTest.await("recorded", () -> audio.size() >= 4);
        service.stop();

        SdkTest.await("scored", () -> !results.isEmpty());
        float score = Float.parseFloat((String) results.get(0).get("score"));
        assertTrue("a score out of 100: " + score, score >= 0 && score <= 100);
    }
}

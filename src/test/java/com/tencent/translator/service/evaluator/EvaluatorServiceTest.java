package com.tencent.translator.service.evaluator;

import static org.junit.Assert.assertEquals;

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
        param.put("context", RuntimeEnvironment.getApplication());
        service.start(param);
        SdkTest.await("recorded", () -> audio.size() >= 4);
        service.stop();

        // the share of the 1.6 s (8 chunks) that four words take which was sent, speex-encoded
        SdkTest.await("scored", () -> !results.isEmpty());
        assertEquals(String.valueOf(100f * audio.size() / 8), results.get(0).get("score"));
    }
}

/*
 * Runs the speech translator singleton end to end under Robolectric, with SdkTest supplying the
 * microphone chunks and recording what is played. speak() starts the service for English to
 * Chinese, waits until the microphone has been read for every chunk and then stops it. The
 * recognised and translated texts reach the listener set in setUp, which appends them to two lists
 * that the tests poll through SdkTest.await.
 */
package com.tencent.translator.service.speechtranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.translator.SdkTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SpeechTranslatorServiceTest {
    /**
     * Copy-on-write lists let the listener callbacks add results while the test thread reads them
     * inside its await conditions.
     */
    private final List<String> sources = new CopyOnWriteArrayList<>();
    private final List<String> targets = new CopyOnWriteArrayList<>();
    private final SpeechTranslatorService service = SpeechTranslatorService.getInstance();

    @Before
    public void setUp() throws Exception {
        SdkTest.get();
        service.setListener(new ISpeechTranslatorCallback() {
            public void onAudioUpdated(HashMap response) {
            }

            public void onSourceResult(String result) {
                sources.add(result);
            }

            public void onTargetResult(String result) {
                targets.add(result);
            }

            public void onError(HashMap message) {
            }
        });
    }

    /** Holds the button while the microphone gives loudChunks loud chunks and two silent ones. */
    private void speak(int loudChunks) throws Exception {
        SdkTest.speak(loudChunks);
        // Cleared before each utterance so the played check sees only playback started by this
        // one.
        SdkTest.players.clear();
        HashMap<String, Object> params = new HashMap<>();
        params.put("source_language", "en");
        params.put("target_language", "zh");
        params.put("context", RuntimeEnvironment.getApplication());
        service.start(params);
        // Stops only after loudChunks + 2 reads, the loud chunks plus the two silent ones;
        // speak(2) waits for four reads.
        SdkTest.await("recorded", () -> SdkTest.reads.get() >= loudChunks + 2);
        service.stop();
    }

    @Test
    public void speechIsRecognisedTranslatedAndSpoken() throws Exception {
        speak(2);
        SdkTest.await("translated", () -> targets.contains("你好世界"));
        // Checked once the translation has arrived, so by then sources must already hold the
        // recognised text.
        assertEquals("hello world", sources.get(0));
        SdkTest.await("spoken", SdkTest::played);
        assertTrue("the translation's audio reached the player", SdkTest.playedFile().length() > 0);
    }

    @Test
    public void aDictionaryReplyIsSpokenOverWupAndLaterSpeechStillWorks() throws Exception {
        speak(1);
        SdkTest.await("dictionary meaning", () -> targets.contains("你好"));
        SdkTest.await("spoken", SdkTest::played);

        // A second utterance on the same service after the dictionary reply; it must still give
        // the normal translation.
        speak(2);
        SdkTest.await("translated again", () -> targets.contains("你好世界"));
    }
}

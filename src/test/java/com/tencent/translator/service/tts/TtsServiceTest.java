/*
 * Checks under Robolectric that starting the TTS singleton with text, a language and the
 * application context ends in playback. It clears SdkTest.players first, waits for SdkTest.played,
 * then asserts that the played file is not empty.
 */
package com.tencent.translator.service.tts;

import static org.junit.Assert.assertTrue;

import com.tencent.translator.SdkTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class TtsServiceTest {

    @Test
    public void playsTheAudioForTheText() throws Exception {
        SdkTest.get();
        SdkTest.players.clear();
        HashMap<String, Object> args = new HashMap<>();
        args.put("text", "你好");
        args.put("language", "zh");
        args.put("context", RuntimeEnvironment.getApplication());
        TtsService.getInstance().start(args);
        SdkTest.await("spoken", SdkTest::played);
        assertTrue("the service's audio reached the player", SdkTest.playedFile().length() > 0);
    }
}

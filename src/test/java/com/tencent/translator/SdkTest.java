package com.tencent.translator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubs.server.TranslationServer;

/**
 * The SDK's test host: the stand-in translation service (one per test sandbox, with the SDK's
 * server settings pointed at it), a microphone that gives 200 ms chunks of PCM, loud for the first
 * ones, and the media players that play what the SDK hands to its player.
 */
public final class SdkTest {
    public static final AtomicInteger reads = new AtomicInteger();
    public static final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
    private static TranslationServer server;
    private static volatile int voicedReads;

    private SdkTest() {
    }

    public static synchronized TranslationServer get() throws IOException {
        if (server == null) {
            server = TranslationServer.start();
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return server.useForSdk();
    }

    /** From now on the microphone gives this many loud chunks, then silence. */
    public static void speak(int loudChunks) {
        voicedReads = loudChunks;
        reads.set(0);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                int n = reads.incrementAndGet();
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = 0; i + 1 < size; i += 2) {
                    short sample = (short) (n <= voicedReads ? ((i / 2) % 16 < 8 ? 3000 : -3000) : 0);
                    data[offset + i] = (byte) sample;
                    data[offset + i + 1] = (byte) (sample >> 8);
                }
                return size;
            }
        });
    }

    /** The file that the SDK's player plays. */
    public static File playedFile() {
        return new File(Environment.getExternalStorageDirectory(), "qtranslator_temp.amr");
    }

    /** Whether a player has started playing since the list was cleared. */
    public static boolean played() {
        for (ShadowMediaPlayer player : players) {
            if (player.getDataSource() != null && player.getState() == ShadowMediaPlayer.State.STARTED) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds; fails after 10 seconds. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(what, condition.getAsBoolean());
    }
}

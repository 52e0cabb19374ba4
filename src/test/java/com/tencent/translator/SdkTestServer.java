package com.tencent.translator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubs.server.TranslationServer;

/**
 * The stand-in translation service for the SDK's tests: one per test sandbox, with the SDK's
 * server settings pointed at it.
 */
public final class SdkTestServer {
    private static TranslationServer server;

    private SdkTestServer() {
    }

    public static synchronized TranslationServer get() throws IOException {
        if (server == null) {
            server = TranslationServer.start();
        }
        return server.useForSdk();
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

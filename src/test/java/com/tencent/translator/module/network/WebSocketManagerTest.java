/*
 * Checks that initialising the translator client opens the websocket to the server that
 * SdkTest.get() sets up. A second test checks that the manager waits between reconnects while its
 * endpoint answers each handshake with 503. That test sends a request while disconnected, then, in
 * finally, calls SdkTest.get() to re-apply the working server's settings, and expects the
 * reconnect to succeed and the waiting request to be answered once.
 */
package com.tencent.translator.module.network;

import static org.junit.Assert.assertTrue;

import com.tencent.translator.SdkTest;
import com.tencent.translator.protocol.SpeechEvalReq;
import com.tencent.translator.service.TencentTranslatorClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class WebSocketManagerTest {
    /**
     * A complete HTTP 503 reply, so every websocket upgrade attempt fails.
     */
    private static final String UNAVAILABLE = "HTTP/1.1 503 Service Unavailable\r\nContent-Length: 0\r\nConnection: close\r\n\r\n";

    @Test
    public void appStartOpensTheWebsocket() throws Exception {
        SdkTest.get();
        TencentTranslatorClient.getInstance().init(RuntimeEnvironment.getApplication());
        SdkTest.await("connected", () -> WebSocketManager.getInstance().isConnected());
    }

    @Test
    public void retriesAfterAPauseWhileTheServerIsAwayThenSendsWhatWaited() throws Exception {
        List<Long> attempts = new CopyOnWriteArrayList<>();
        List<HashMap> replies = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is read back for the URL.
        try (ServerSocket away = new ServerSocket(0)) {
            Thread refuser = new Thread(() -> {
                try {
                    while (true) {
                        try (Socket s = away.accept()) {
                            attempts.add(System.nanoTime() / 1_000_000);
                            // Reads the handshake request before answering, so the client sees a
                            // reply rather than a reset.
                            s.getInputStream().read(new byte[4096]);
                            s.getOutputStream().write(UNAVAILABLE.getBytes());
                        }
                    }
                } catch (Exception closed) {
                    // the test is over
                }
            });
            refuser.start();
            SdkTest.get();
            System.setProperty("translator.websocket.url", "ws://127.0.0.1:" + away.getLocalPort() + "/");
            // Closes any socket from earlier tests so that init has to connect to the new URL.
            if (WebSocketManager.webSocket != null) {
                WebSocketManager.webSocket.close();
            }
            TencentTranslatorClient.getInstance().init(RuntimeEnvironment.getApplication());

            SdkTest.await("first attempt", () -> attempts.size() >= 1);
            WebSocketManager.getInstance().sendRequest(RequestFactory.buildRequest(RuntimeEnvironment.getApplication(),
                    "QB.AppSpeechEvaluateReqV2", new SpeechEvalReq().toByteArray()), (event, args) -> replies.add(args));
            SdkTest.await("retried", () -> attempts.size() >= 2);
            // The first two attempts must be at least RECONNECT_DELAY_MS apart.
            assertTrue("paused between attempts", attempts.get(1) - attempts.get(0) >= WebSocketManager.RECONNECT_DELAY_MS);
            // Allowing at most three attempts during the polling rules out reconnecting in a tight
            // loop.
            assertTrue("no busy retries: " + attempts.size(), attempts.size() <= 3);
        } finally {
            SdkTest.get();
        }
        SdkTest.await("connected again", () -> WebSocketManager.getInstance().isConnected());
        SdkTest.await("the request that waited is answered", () -> replies.size() == 1);
    }
}

/*
 * Tests the online path of TextTranslatorService under Robolectric. setUp prepares SdkTest and
 * SDKContext with a real Activity, and the listener collects onTargetResult values and onError
 * maps. translate() sends the text with numeric languages, TYPE_ONLINE and that Activity. The
 * failure tests point the translator.wup.url system property at a closed port or at a local server
 * that answers junk, then count errors. The last two tests call BaseDataUtil helpers directly.
 */
package com.tencent.translator.service.texttranslator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;
import com.tencent.translator.SDKContext;
import com.tencent.translator.SdkTest;
import com.tencent.translator.utils.BaseDataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextTranslatorServiceTest {
    private final List<String> results = new ArrayList<>();
    private final List<HashMap> errors = new ArrayList<>();
    private final TextTranslatorService service = new TextTranslatorService();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        SdkTest.get();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKContext.init(activity);
        service.setListener(new ITextTranslatorCallback() {
            public void onStartDownload() {
            }

            public void onDownloadingProgress(long totalsize, long currentsize) {
            }

            public void onDownloadFinish() {
            }

            public void onTargetResult(String value) {
                results.add(value);
            }

            public void onError(HashMap error) {
                errors.add(error);
            }
        });
    }

    private void translate(String text) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("text", text);
        args.put("source_language", 1);
        args.put("target_language", 0);
        args.put("type", TextTranslatorService.TYPE_ONLINE);
        args.put("context", activity);
        service.start(args);
    }

    @Test
    public void translatesTextOnline() throws Exception {
        translate("Welcome, friend!");
        SdkTest.await("result", () -> !results.isEmpty());
        assertEquals("欢迎,朋友!", results.get(0));
    }

    @Test
    public void emptyTextAndAnAbsentServerReachOnError() throws Exception {
        // Empty text is still sent; exactly one onError must arrive before the URL is changed.
        translate("");
        SdkTest.await("server error", () -> errors.size() == 1);
        // Port 0 asks the system for a free port. Closing the socket at once leaves nothing
        // listening there, so the next request fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("translator.wup.url", "http://127.0.0.1:" + closed.getLocalPort());
        }
        translate("hello");
        SdkTest.await("transport error", () -> errors.size() == 2);
        // Neither failed request produced a result.
        assertEquals(0, results.size());
    }

    @Test
    public void aReplyThatIsNoPacketReachesOnError() throws Exception {
        HttpServer junk = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        junk.createContext("/", exchange -> {
            // The declared length of 3 matches the three bytes written, so the reply arrives
            // complete but is not a packet.
            exchange.sendResponseHeaders(200, 3);
            exchange.getResponseBody().write(new byte[]{1, 2, 3});
            exchange.close();
        });
        junk.start();
        try {
            System.setProperty("translator.wup.url", "http://127.0.0.1:" + junk.getAddress().getPort());
            translate("hello");
            SdkTest.await("decode error", () -> errors.size() == 1);
        } finally {
            // Runs even when the await fails, and stops the server without waiting.
            junk.stop(0);
        }
    }

    @Test
    public void dictionaryOptionsAreSplitAtAsciiAndFullWidthSemicolons() {
        // Both the full-width semicolon and the trailing ASCII one end an option. The options are
        // joined with " / ", and nothing follows the last one.
        assertEquals("猫 / 猫科动物", BaseDataUtil.getChildStrBySemicolon("猫；猫科动物;", 4));
        assertEquals("你好", BaseDataUtil.getChildStrBySemicolon("你好;", 4));
    }

    @Test
    public void md5KeepsTheLeadingZeroOfEachByte() {
        // The MD5 of "a" starts with the byte 0x0c. Printing that byte as "c" would give 31
        // characters instead of 32.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", BaseDataUtil.md5("a"));
    }
}

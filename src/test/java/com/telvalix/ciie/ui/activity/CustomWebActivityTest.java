/*
 * Builds CustomWebActivity from URL and HIDE_TITLE extras and checks it through the web view
 * shadows. The first test covers the page load, the Android script interface, the title taken from
 * the chrome client, and back: history when there is some, finishing otherwise, and starting
 * SplashActivity when the app is flagged as not shown. The second test has the web view client
 * intercept an assistant URL. That opens RecorderActivity for result with request code 11 and
 * added query flags, and the recorder must load that URL and grant the page's audio capture
 * request.
 */
package com.telvalix.ciie.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.PermissionRequest;
import android.widget.TextView;

import com.telvalix.ciie.App;
import com.telvalix.ciie.R;
import com.telvalix.ciie.Shell;
import com.telvalix.ciie.ui.recorder.RecorderActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowWebView;

/**
 * The titled web page (its extras and its back) and the assistant page that it opens in the
 * recorder, which lets the page record.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomWebActivityTest {

    private static final String PAGE = "https://www.expo-site.example/webapp/#/guide";
    private ActivityController<CustomWebActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * Each call replaces controller, so tearDown destroys the most recently opened page.
     */
    private CustomWebActivity open(boolean hideTitle) {
        Intent intent = new Intent().putExtra("URL", PAGE).putExtra("HIDE_TITLE", hideTitle);
        controller = Robolectric.buildActivity(CustomWebActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void titledPageAndItsBack() {
        CustomWebActivity page = open(false);
        ShadowWebView web = shadowOf(page.currentWebView());
        assertEquals(PAGE, web.getLastLoadedUrl());
        assertNotNull(web.getJavascriptInterface("Android"));
        web.getWebChromeClient().onReceivedTitle(page.currentWebView(), "Guide");
        assertEquals("Guide", ((TextView) page.findViewById(R.id.titleView)).getText().toString());

        // With the app flagged as shown, back only walks history or finishes. With the flag off
        // further down, back also starts SplashActivity.
        App.getInstance().setAppShow(true);
        // The first click goes back once because history exists. The second, with none left,
        // finishes the page.
        web.setCanGoBack(true);
        page.findViewById(R.id.back).performClick();
        assertEquals(1, web.getGoBackInvocations());
        web.setCanGoBack(false);
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());

        App.getInstance().setAppShow(false);
        page = open(true);
        assertEquals(View.GONE, page.findViewById(R.id.titleLayout).getVisibility());
        page.onBackPressed();
        assertEquals(SplashActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void assistantPageOpensInTheRecorder() throws Exception {
        // Shell.backend grants RECORD_AUDIO among other permissions before the recorder handles
        // the page's audio request.
        Shell.backend();
        CustomWebActivity page = open(false);
        String assistant = "https://ai.expo-assistant.example/?from=app";
        // True means the web view does not load the URL itself. The activity starts the recorder
        // for it instead.
        assertTrue(shadowOf(page.currentWebView()).getWebViewClient().shouldOverrideUrlLoading(page.currentWebView(), assistant));
        IntentForResult recorderRequest = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(11, recorderRequest.requestCode);
        String url = recorderRequest.intent.getStringExtra("URL");
        // The URL already has a query, so the flags are appended with &: allowShake=1, allowRec=1
        // and language=zh-CN.
        assertEquals(assistant + "&allowShake=1&allowRec=1&language=zh-CN", url);

        RecorderActivity recorder = Robolectric.buildActivity(RecorderActivity.class, recorderRequest.intent).setup().get();
        ShadowWebView web = shadowOf((android.webkit.WebView) recorder.findViewById(R.id.main_webview));
        assertEquals(url, web.getLastLoadedUrl());
        // A one-slot holder that the anonymous request can write into from grant.
        String[][] granted = new String[1][];
        // The request gives the assistant origin and asks only for audio capture. deny does
        // nothing, so a refused request leaves granted[0] null and fails the assert below.
        web.getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            @Override
            public Uri getOrigin() {
                return Uri.parse(assistant);
            }

            @Override
            public String[] getResources() {
                return new String[]{RESOURCE_AUDIO_CAPTURE};
            }

            @Override
            public void grant(String[] resources) {
                granted[0] = resources;
            }

            @Override
            public void deny() {
            }
        });
        assertArrayEquals(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE}, granted[0]);
    }
}

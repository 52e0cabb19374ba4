/*
 * Tests the bridge that MainActivity's web view registers as lower-case "android", apart from the
 * "Android" one, by calling it directly and following the activities it starts. Robolectric starts
 * no real activities, so the scan helper builds each step by hand from the intent the step before
 * it requested: the bridge starts SaoMaActivity, which asks CaptureActivity for a result, and the
 * test answers that request and reads the javascript: URL left in the current web view.
 */
package com.telvalix.ciie.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.com.ec.module.QrCode.android.CaptureActivity;
import cn.com.ec.module.translation.TranslateActivity;

import com.telvalix.ciie.Shell;
import com.tencent.translator.SdkTest;
import com.telvalix.ciie.ui.activity.MainActivity;
import com.telvalix.ciie.ui.activity.MapActivity;
import com.telvalix.ciie.ui.activity.presenter.SaoMaActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * The "android" bridge of the tabs' pages: the scanner's result back to the page, the translator,
 * the venue map.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomWebViewTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private CustomWebView.MainJsInteraction android;

    @Before
    public void setUp() throws Exception {
        Shell.backend();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        SdkTest.await("tabs", () -> main.getSupportFragmentManager().getFragments().size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        android = (CustomWebView.MainJsInteraction) shadowOf(main.currentWebView()).getJavascriptInterface("android");
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /** Scans: the scanner answers as the capture screen does; returns what the page was given. */
    private String scan(int resultCode, Intent answer) {
        android.doScanExtras("ticket");
        Intent scan = shadowOf(main).getNextStartedActivity();
        // The "extras" value must pass unchanged through SaoMaActivity to the capture screen.
        assertEquals("ticket", scan.getStringExtra("extras"));
        SaoMaActivity saoMa = Robolectric.buildActivity(SaoMaActivity.class, scan).setup().get();
        IntentForResult capture = shadowOf(saoMa).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
        assertEquals("ticket", capture.intent.getStringExtra("extras"));
        // Delivers the answer to SaoMaActivity's result handling, after which it must finish.
        shadowOf(saoMa).receiveResult(capture.intent, resultCode, answer);
        assertTrue(saoMa.isFinishing());
        return shadowOf(main.currentWebView()).getLastLoadedUrl();
    }

    @Test
    public void scanTranslateAndNavigation() {
        // The apostrophe is escaped as \' so it cannot close the JavaScript string literal early.
        assertEquals("javascript:scanCallBack('it\\'s 42')",
                scan(Activity.RESULT_OK, new Intent().putExtra("codedContent", "it's 42")));
        assertEquals("javascript:scanCallBack('50\\u0025 off')",
                scan(Activity.RESULT_OK, new Intent().putExtra("codedContent", "50% off")));
        // Result code 2 with a "back" extra still calls the page, with an empty string.
        assertEquals("javascript:scanCallBack('')", scan(2, new Intent().putExtra("back", "back")));

        android.translate();
        assertEquals(TranslateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        android.navigation();
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // navigation() opens MapActivity with an empty "local" extra.
        assertEquals("", map.getStringExtra("local"));
    }
}

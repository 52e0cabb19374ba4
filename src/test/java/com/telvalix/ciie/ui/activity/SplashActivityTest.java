/*
 * Drives SplashActivity under Robolectric through each start-up path. Each test adjusts the
 * version entry in the shared backend, builds the activity with start(), then either advances the
 * main looper's clock or polls with SdkTest.await until the image pager, update dialog or next
 * activity appears. setUp sets the backend's system version to 1.0, so a test that wants another
 * answer must overwrite or remove it before start(). The controller is assigned in start() and
 * destroyed in tearDown, so every test has to call start() before it ends.
 */
package com.telvalix.ciie.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.telvalix.ciie.R;
import com.telvalix.ciie.Shell;
import com.tencent.translator.SdkTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Locale;

import prefs.SharedPrefs;
import stubs.server.AppBackend;

/**
 * The start: the saved language, the version check against the backend, the start-up images with
 * their countdown, and MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private AppBackend backend;
    /**
     * Assigned by start() and again by the restore test; tearDown destroys whichever controller
     * was built last.
     */
    private ActivityController<SplashActivity> controller;

    @Before
    public void setUp() throws Exception {
        backend = Shell.backend();
        // Sets the version that setUp hands to every test; the same-version test expects this to
        // match the app, whose version name the bridge test reads back as 1.0.
        backend.versions.get(AppBackend.SYSTEM).addProperty("versionNo", "1.0");
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private SplashActivity start() {
        // setup() runs create, start and resume before the controller is stored.
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // Moves the paused main looper's clock two seconds forward, so tasks the activity posted
        // with delays up to then run before the test inspects it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    private static boolean advertShown(SplashActivity splash) {
        // Reads the visible advert layout as the sign that the image stage has begun.
        return splash.findViewById(R.id.advertLayout).getVisibility() == View.VISIBLE;
    }

    @Test
    public void sameVersionGoesThroughTheImagesToMain() throws Exception {
        // Written before start() so the activity can read it during creation; the next assertion
        // shows that the default locale was switched to it.
        SharedPrefs.put(RuntimeEnvironment.getApplication(), "language", "en-US");
        SplashActivity splash = start();
        assertEquals(Locale.forLanguageTag("en-US"), Locale.getDefault());

        // The version check answers off the main thread, so the test polls instead of asserting at
        // once.
        SdkTest.await("start-up images", () -> advertShown(splash));
        assertEquals(2, ((ViewPager) splash.findViewById(R.id.advertPager)).getAdapter().getCount());
        // The countdown must read 9 and the skip label must be in English, because the locale is
        // en-US.
        assertEquals("9", ((TextView) splash.findViewById(R.id.countdownView)).getText().toString());
        assertEquals("Skip", ((TextView) splash.findViewById(R.id.skipView)).getText().toString());

        // Ten more seconds of looper time outlasts the nine-second countdown, after which
        // MainActivity must have been started and the splash must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void newerVersionOffersTheUpdate() throws Exception {
        // Replaces the 1.0 from setUp so the backend reports a version newer than the app's.
        backend.versions.get(AppBackend.SYSTEM).addProperty("versionNo", "1.1");
        SplashActivity splash = start();
        SdkTest.await("update offered", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("1.1"));

        // Declining must lead to the same image stage that an up-to-date app reaches.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        SdkTest.await("declined: start-up images", () -> advertShown(splash));
        // Tapping the countdown area skips the seconds left and opens MainActivity at once.
        splash.findViewById(R.id.countdownLayout).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedCheckGoesOn() throws Exception {
        // With the entry removed the check finds no version, and the activity still has to reach
        // the images; the finally block puts the entry back in the backend whatever happens.
        JsonObject version = backend.versions.remove(AppBackend.SYSTEM);
        try {
            SplashActivity splash = start();
            SdkTest.await("start-up images", () -> advertShown(splash));
        } finally {
            backend.versions.put(AppBackend.SYSTEM, version);
        }
    }

    @Test
    public void imagesRestoredAfterTheProcessWasKilledOpen() throws Exception {
        SplashActivity splash = start();
        SdkTest.await("start-up images", () -> advertShown(splash));
        Bundle saved = new Bundle();
        // Saving state and then tearing down mimics the system killing the process while the
        // images are open.
        controller.saveInstanceState(saved).pause().stop().destroy();
        // a new process starts without the image list
        ReflectionHelpers.setStaticField(SplashActivity.class, "splashViewList", null);
        // No assertion follows: the test passes as long as recreating from the saved bundle with a
        // null list does not throw, and tearDown then destroys this second controller.
        controller = Robolectric.buildActivity(SplashActivity.class).setup(saved);
    }
}

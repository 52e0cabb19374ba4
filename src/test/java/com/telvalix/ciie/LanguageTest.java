/*
 * Starts the backend with permissions granted, saves zh-CN under the language key, and runs
 * SplashActivity until its start-up images show. Its countdown then runs out, and MainActivity is
 * built from the intent the splash started. The splash skip text and MainActivity's first-back
 * toast must come out in Chinese. A UniHostActivity then calls setLanguage, and scanHint follows
 * the chain of screens started by doScan to read the scan hint, once in English and once in
 * Chinese.
 */
package com.telvalix.ciie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.com.ec.module.QrCode.android.CaptureActivity;
import cn.com.ec.module.activity.SaoMaActivity;

import com.telvalix.ciie.ui.activity.MainActivity;
import com.telvalix.ciie.ui.activity.SplashActivity;
import com.tencent.translator.SdkTest;

import io.dcloud.feature.uniapp.UniHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import prefs.SharedPrefs;

/**
 * The app's own texts follow the language: the saved zh-CN at the start, and the uni-app module's
 * setLanguage for the scanner that it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void textsFollowTheLanguage() throws Exception {
        Shell.backend();
        // Saved before the splash is built, so the app reads it when it starts.
        SharedPrefs.put(RuntimeEnvironment.getApplication(), "language", "zh-CN");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Two seconds of main-thread time pass first, then the test waits until the advert layout
        // is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        SdkTest.await("start-up images", () -> splash.get().findViewById(R.id.advertLayout).isShown());
        assertEquals("跳过", ((TextView) splash.get().findViewById(R.id.skipView)).getText().toString());
        // Ten more seconds let the splash countdown finish, so the splash starts the next
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Only one back press is sent, which shows the toast rather than exiting.
        main.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        main.destroy();
        splash.destroy();

        UniHostActivity host = Robolectric.buildActivity(UniHostActivity.class).setup().get();
        // The language is set, and then the same code is passed to doScan inside scanHint.
        host.callJs("setLanguage", "en");
        assertEquals("Hold the code inside the frame", scanHint(host, "en"));
        host.callJs("setLanguage", "cn");
        assertEquals("将二维码放入框内", scanHint(host, "cn"));
    }

    /** The hint of the scanner that doScan opens, through SaoMaActivity, as the system would start them. */
    private static String scanHint(UniHostActivity host, String language) throws Exception {
        // Robolectric only records activities started for result. Each hop's intent is therefore
        // read back and its activity built by hand: the host opens SaoMaActivity, which opens
        // CaptureActivity, where the hint is read.
        host.callJs("doScan", language, "", null);
        Intent saoMa = shadowOf(host).getNextStartedActivityForResult().intent;
        SaoMaActivity scanner = Robolectric.buildActivity(SaoMaActivity.class, saoMa).setup().get();
        Intent capture = shadowOf(scanner).getNextStartedActivityForResult().intent;
        CaptureActivity screen = Robolectric.buildActivity(CaptureActivity.class, capture).setup().get();
        return ((TextView) screen.findViewById(R.id.scan_hint)).getText().toString();
    }
}

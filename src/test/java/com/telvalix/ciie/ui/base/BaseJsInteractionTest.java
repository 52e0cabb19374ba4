/*
 * Exercises the JavaScript interface that MainActivity's current web view registers as "Android"
 * by calling its methods directly from Java, as a page would. Each call is checked by the intent,
 * broadcast, toast, dialog, preference or web view URL it leaves behind. setUp waits for the
 * single tab fragment, drains the main looper, then takes the interface from the web view's
 * shadow. The first test runs the methods one after another, so each check reads only the next
 * started intent. The second test follows a photo from the picker through the cropper to the
 * upload.
 */
package com.telvalix.ciie.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import cn.com.ec.module.activity.CropImageActivity;
import cn.com.ec.module.translation.TranslateActivity;

import com.telvalix.ciie.R;
import com.telvalix.ciie.Shell;
import com.tencent.translator.SdkTest;
import com.telvalix.ciie.model.MobileInfoModel;
import com.telvalix.ciie.ui.activity.MainActivity;
import com.telvalix.ciie.ui.dialog.WifiNotLoginDialog;
import com.telvalix.ciie.ui.wifi.InternetProtocolActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Locale;

import prefs.SharedPrefs;
import stubs.server.AppBackend;

/**
 * The "Android" bridge that the site's pages in the tabs call, each method to its result.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseJsInteractionTest {

    private AppBackend backend;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private BaseJsInteraction android;

    @Before
    public void setUp() throws Exception {
        backend = Shell.backend();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Waits until exactly one fragment exists before reading currentWebView(); the extra idle
        // runs whatever the fragment posted while attaching.
        SdkTest.await("tabs", () -> main.getSupportFragmentManager().getFragments().size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        android = (BaseJsInteraction) shadowOf(main.currentWebView()).getJavascriptInterface("Android");
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only activities
     * started since the previous call, and null when there are none.
     */
    private Intent started() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void eachMethodReachesItsResult() throws Exception {
        // Called on its own thread, the way a page's bridge call arrives off the main thread; join
        // and then idle let the posted tab switch run before the URL is checked.
        Thread page = new Thread(() -> android.changeBottomTab(4));
        page.start();
        page.join();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 4 must load the url of the fifth entry in the backend's foot menu.
        assertEquals(backend.footMenu.get(4).get("url").getAsString(), shadowOf(main.currentWebView()).getLastLoadedUrl());

        android.languageSwitch("en-US");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("en-US", SharedPrefs.get(main, "language", null));
        assertEquals(Locale.forLanguageTag("en-US"), Locale.getDefault());
        // The language switch restarts the screen with FLAG_ACTIVITY_CLEAR_TOP as its only flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started().getFlags());
        android.languageHome("en-US");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the same language again relaunches nothing", started());

        assertEquals("1.0", android.getVersionName());

        android.OpenInternet("https://www.expo-site.example/guide");
        assertEquals(Uri.parse("https://www.expo-site.example/guide"), started().getData());
        // A javascript: address must start no activity.
        android.OpenInternet("javascript:alert(1)");
        assertNull(started());

        // The string "3" must become the integer 3: the info view appears and the last broadcast
        // carries it as badge_count.
        android.setBadgeNumber("3");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.infoView).getVisibility());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(3, broadcasts.get(broadcasts.size() - 1).getIntExtra("badge_count", -1));

        // ACTION_DIAL only fills the dialer, so the number arrives as a tel: URI and no call is
        // placed.
        android.callPhone("02112345678");
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02112345678", dial.getDataString());

        android.openView("Terms", "https://www.expo-site.example/terms");
        Intent view = started();
        assertEquals(InternetProtocolActivity.class.getName(), view.getComponent().getClassName());
        // The first argument travels as the title extra of InternetProtocolActivity.
        assertEquals("Terms", view.getStringExtra("title"));

        android.translate();
        assertEquals(TranslateActivity.class.getName(), started().getComponent().getClassName());

        android.launchMiniProgram("gh_0123456789ab", "pages/index");
        // In the test sandbox this call ends with the not_wixin_app string as a toast rather than
        // a started activity.
        assertEquals(main.getString(R.string.not_wixin_app), ShadowToast.getTextOfLatestToast());

        android.pushUserInfo("login", "Li Lei", "310101199001011234", "13900000000");
        assertEquals("login", MobileInfoModel.getInstance().getUserState());
        assertEquals("13900000000", MobileInfoModel.getInstance().getMobile());
        // The MobileInfoModel singleton outlives this test, so its user state is cleared for later
        // tests.
        MobileInfoModel.getInstance().setUserState(null);

        android.navigateWifi();
        shadowOf(Looper.getMainLooper()).idle();
        // navigateWifi must show a WifiNotLoginDialog and leave MainActivity finishing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof WifiNotLoginDialog);
        assertTrue(main.isFinishing());
        android.nativeClose();
        // nativeClose leaves RESULT_OK as the activity's result.
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chosenPhotoIsUploadedAndHandedToThePage() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File picture = Shell.jpeg("picked.jpg", bitmap);
        // Upload names are numbered by how many files are already stored: with 3 stored, this
        // upload is expected as upload3.
        int stored = backend.files.size();
        // An empty argument opens the chooser popup, which is read from the application shadow.
        android.chosePhoto("");
        shadowOf(Looper.getMainLooper()).idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.text_choose_from_album).performClick();
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Returns the picked file to MainActivity as the system's picker would, which makes it
        // start the cropper for a result.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        IntentForResult cropRequest = shadowOf(main).getNextStartedActivityForResult();
        // Robolectric starts no real activity, so the cropper is built from the intent
        // MainActivity requested.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest.intent).setup().get();
        crop.findViewById(R.id.text_complete).performClick();
        SdkTest.await("cropped", crop::isFinishing);
        // Passes the cropper's own result code and intent back, completing the round trip by hand.
        shadowOf(main).receiveResult(cropRequest.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        String uploaded = backend.fileUrl("upload" + stored);
        // The page receives the stored file's URL through a javascript:uploadCallBack call loaded
        // into the web view.
        SdkTest.await("upload handed to the page", () -> ("javascript:uploadCallBack('" + uploaded + "')")
                .equals(shadowOf(main.currentWebView()).getLastLoadedUrl()));
        // The stored upload must hold bytes, not just exist under the expected name.
        assertFalse(backend.files.get("upload" + stored).length == 0);
    }
}

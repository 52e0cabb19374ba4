/*
 * Runs MainActivity against the test backend. Tests change the backend's footMenu list and
 * clockShift, and tearDown restores them. start builds the activity through build, which records
 * every controller for tearDown to destroy, then waits until the home tab label shows. page idles
 * the main looper and reads the current web view's last loaded URL, which tests compare with a
 * menu entry's url through tabUrl. Besides tab switching, the tests cover the Wi-Fi tab's login,
 * bind and waiting paths, the retry that prompts for the time when the backend clock is off, a
 * three-entry menu, and an exit caught by a security manager.
 */
package com.telvalix.ciie.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telvalix.ciie.R;
import com.telvalix.ciie.Shell;
import com.tencent.translator.SdkTest;
import com.telvalix.ciie.event.ChangeMainTabEvent;
import com.telvalix.ciie.model.MobileInfoModel;
import com.telvalix.ciie.ui.dialog.PromptDialog;
import com.telvalix.ciie.ui.dialog.WifiNotBindDialog;
import com.telvalix.ciie.ui.dialog.WifiNotLoginDialog;
import com.telvalix.ciie.ui.wifi.WifiWaitingActivity;
import com.telvalix.ciie.util.BusUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import stubs.server.AppBackend;

/**
 * The main screen: the five tabs of the backend's menu, switched by tap, intent, broadcast and bus;
 * the time prompt; the Wi-Fi tab's dialogs; the double back that exits.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private AppBackend backend;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Holds every controller built, since a test may build more than one (wifiTabDialogs calls
     * start twice), while controller holds only the latest.
     */
    private final List<ActivityController<MainActivity>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = Shell.backend();
        // Reset to null so each test starts with no user state, which the Wi-Fi tab treats as not
        // logged in.
        MobileInfoModel.getInstance().setUserState(null);
    }

    @After
    public void tearDown() {
        for (ActivityController<MainActivity> started : controllers) {
            started.destroy();
        }
        // Undoes what tests change: the clock offset, and the url of menu entry 3, which
        // wifiTabDialogs sets to OFF. addProperty replaces the existing value.
        backend.clockShift = 0;
        backend.footMenu.get(3).addProperty("url", "ON");
    }

    private void start() throws InterruptedException {
        controller = build();
        main = controller.get();
        // The tabs are filled from the backend after setup, so the test waits until the home label
        // reads 首页.
        SdkTest.await("tabs", () -> "首页".contentEquals(text(R.id.text_home).getText()));
    }

    private ActivityController<MainActivity> build() {
        ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(started);
        return started;
    }

    private TextView text(int id) {
        return main.findViewById(id);
    }

    private String page() {
        // Idles first, so a tab switch queued by a click, intent or broadcast has loaded before
        // the URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main.currentWebView()).getLastLoadedUrl();
    }

    private String tabUrl(int tab) {
        return backend.footMenu.get(tab).get("url").getAsString();
    }

    @Test
    public void tabsFromTheBackend() throws Exception {
        start();
        assertEquals("我的", text(R.id.text_me).getText().toString());
        assertEquals(tabUrl(0), page());
        // The selected tab's text is #3C86F1. After switching away, the home text turns #999999.
        assertEquals(Color.parseColor("#3C86F1"), text(R.id.text_home).getCurrentTextColor());
        SdkTest.await("tab icons", () -> ((ImageView) main.findViewById(R.id.img_me)).getDrawable() != null);

        main.findViewById(R.id.ll_news).performClick();
        assertEquals(tabUrl(1), page());
        assertEquals(Color.parseColor("#999999"), text(R.id.text_home).getCurrentTextColor());

        // The result extra counts from 1: "5" selects menu entry 4.
        controller.newIntent(new Intent().putExtra("result", "5"));
        assertEquals(tabUrl(4), page());

        // The CHANGE_TAB broadcast selects entry 1.
        main.sendOrderedBroadcast(new Intent("CHANGE_TAB"), null);
        assertEquals(tabUrl(1), page());

        // The event is posted from another thread and joined before the check. The switch must
        // reach the main thread, where page() idles it into effect. Event 2 selects entry 2.
        Thread page = new Thread(() -> BusUtil.getInstance().post(new ChangeMainTabEvent(2)));
        page.start();
        page.join();
        assertEquals(tabUrl(2), page());
    }

    @Test
    public void wifiTabDialogs() throws Exception {
        start();
        // The discovery tab follows menu entry 3's url. With no user state it shows the login
        // dialog, whose confirm opens the login page for result with code 11 and the title hidden.
        main.findViewById(R.id.ll_discovery).performClick();
        WifiNotLoginDialog login = (WifiNotLoginDialog) ShadowDialog.getLatestDialog();
        login.findViewById(R.id.dialog_confirm).performClick();
        IntentForResult page = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(11, page.requestCode);
        assertTrue(page.intent.getStringExtra("URL").endsWith("/#/loginNew?from=wifi"));
        assertTrue(page.intent.getBooleanExtra("HIDE_TITLE", false));
        // Pausing and resuming, as on return from that page, leaves tab 0 showing.
        controller.pause().resume();
        assertEquals(tabUrl(0), page());

        main.findViewById(R.id.ll_news).performClick();
        assertEquals(tabUrl(1), page());
        main.findViewById(R.id.ll_discovery).performClick();
        // Closing the dialog leaves the news tab in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_close).performClick();
        assertEquals(tabUrl(1), page());

        // Logged in, but with id card and mobile both "undefined", the tab shows the bind dialog.
        // Its confirm opens the myInfo page.
        MobileInfoModel.getInstance().setUserState("login");
        MobileInfoModel.getInstance().setIdCard("undefined");
        MobileInfoModel.getInstance().setMobile("undefined");
        main.findViewById(R.id.ll_discovery).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof WifiNotBindDialog);
        assertTrue(shadowOf(main).getNextStartedActivityForResult().intent.getStringExtra("URL").endsWith("/#/myInfo?from=wifi"));

        // With entry 3's url set to OFF, a freshly started activity opens WifiWaitingActivity
        // instead of a dialog.
        backend.footMenu.get(3).addProperty("url", "OFF");
        start();
        main.findViewById(R.id.ll_discovery).performClick();
        assertEquals(WifiWaitingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongClockPromptsForTheTime() throws Exception {
        // The menu is copied and emptied so the first load shows the retry view. It is restored in
        // finally, so later steps and tests see the full menu.
        List<JsonObject> menu = new ArrayList<>(backend.footMenu);
        backend.footMenu.clear();
        try {
            controller = build();
            main = controller.get();
            View retry = main.findViewById(R.id.text_base_retry);
            SdkTest.await("retry shown", retry::isShown);
        } finally {
            backend.footMenu.addAll(menu);
        }
        // Shifting the backend clock by 3,600,000 ms (one hour) makes the retry show the
        // PromptDialog with the reset_time title. Its OK button opens the date settings.
        backend.clockShift = 3600_000;
        main.findViewById(R.id.text_base_retry).performClick();
        SdkTest.await("time prompt", () -> ShadowDialog.getLatestDialog() instanceof PromptDialog);
        PromptDialog prompt = (PromptDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.reset_time), ((TextView) prompt.findViewById(R.id.dialog_prompt_title)).getText().toString());
        prompt.findViewById(R.id.dialog_prompt_ok).performClick();
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        // Pausing and resuming stands for the user coming back from settings.
        controller.pause().resume();

        // With the clock matched again, the retry loads the tabs and tab 0's page.
        backend.clockShift = 0;
        main.findViewById(R.id.text_base_retry).performClick();
        SdkTest.await("tabs after the retry", () -> "首页".contentEquals(text(R.id.text_home).getText()));
        assertEquals(tabUrl(0), page());
    }

    @Test
    public void aMenuOfThreeEntriesGivesThoseTabs() throws Exception {
        List<JsonObject> menu = new ArrayList<>(backend.footMenu);
        // subList(3, size).clear() keeps only entries 0 to 2. For example, from five entries it
        // removes the last two.
        backend.footMenu.subList(3, menu.size()).clear();
        try {
            controller = build();
            main = controller.get();
            SdkTest.await("first tab", () -> main.getSupportFragmentManager().getFragments().size() == 1
                    && tabUrl(0).equals(page()));
            // The me tap is run to completion before news, whose page must still be entry 1 of the
            // shortened menu.
            main.findViewById(R.id.ll_me).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(R.id.ll_news).performClick();
            assertEquals(tabUrl(1), page());
        } finally {
            // Cleared before addAll, since the list still holds the three kept entries.
            backend.footMenu.clear();
            backend.footMenu.addAll(menu);
        }
    }

    @Test
    public void secondBackWithinTwoSecondsExits() throws Exception {
        start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back returns false and only shows the click_again toast.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(main.getString(R.string.click_again), ShadowToast.getTextOfLatestToast());
        List<Integer> exits = new ArrayList<>();
        SecurityManager before = System.getSecurityManager();
        // Allows every permission but records and refuses any exit. System.exit therefore throws
        // SecurityException instead of ending the test JVM. The previous manager is restored in
        // finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        } catch (SecurityException expected) {
            // the exit that the test's security manager refuses
        } finally {
            System.setSecurityManager(before);
        }
        // The second back within the window exits with status 0.
        assertEquals(0, (int) exits.get(0));
    }
}

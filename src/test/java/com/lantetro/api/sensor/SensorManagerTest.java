/*
 * Checks the beacon watchdog. With Bluetooth on and no beacon in range, starting the beacon search
 * through the page bridge starts a BeaconScanThread, and the user is told only after enough silent
 * checks. Time is advanced 10 s at a time, draining the scan thread's looper between steps. No
 * toast is expected after four steps (40 s), and the interruption toast after the fifth (50 s).
 */
package com.lantetro.api.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.lantetro.api.maps.MapView;
import com.lantetro.api.maps.Page;
import com.telvalix.ciie.R;
import com.tencent.translator.SdkTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import beacon.BeaconScanThread;
import cn.com.ec.module.activity.MapActivity;

@RunWith(RobolectricTestRunner.class)
public class SensorManagerTest {

    private ActivityController<MapActivity> controller;

    @After
    public void tearDown() {
        System.clearProperty("lantetro.map.url");
        controller.pause().stop().destroy();
    }

    /** Lets time pass on the main thread and on the scan thread. */
    private static void pass(BeaconScanThread scanThread, long millis) {
        // The order matters. The main looper is advanced first so that delayed checks fire. Then
        // the scan thread's looper is drained so the work handed to it runs. Then the main looper
        // is idled again to run what the scan thread posted back, such as the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(scanThread.handler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void silenceOfTheBeaconsIsReportedAtTheFifthCheck() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        System.setProperty("lantetro.map.url", "http://127.0.0.1/mp6/index.html");
        controller = Robolectric.buildActivity(MapActivity.class, new Intent().putExtra("defaultLang", "en")).setup();
        MapView mapView = controller.get().findViewById(R.id.mapView);
        Page page = new Page(mapView);

        page.call("startBeaconSearch", null);
        BeaconScanThread scanThread = BeaconScanThread.instance;
        // The scan thread's handler is not there at once, so the test waits for it before pass
        // touches its looper.
        SdkTest.await("scan thread ready", () -> scanThread.handler != null);
        // no beacon in range: the 5th check of the watchdog (one each 10 s) tells the user
        for (int i = 0; i < 4; i++) {
            pass(scanThread, 10000);
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        pass(scanThread, 10000);
        assertEquals("beacon signal interruption!", ShadowToast.getTextOfLatestToast());
    }
}

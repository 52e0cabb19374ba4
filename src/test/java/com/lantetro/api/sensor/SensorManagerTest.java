package com.lantetro.api.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Looper;

import com.lantetro.api.maps.MapView;
import com.lantetro.api.maps.Page;
import com.telvalix.ciie.R;
import com.tencent.translator.SdkTest;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import beacon.BeaconScanThread;
import beacon.BeaconScanThreadTest;
import cn.com.ec.module.activity.MapActivity;

@RunWith(RobolectricTestRunner.class)
public class SensorManagerTest {

    private static final String KNOWN = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825";
    private static final String UNKNOWN = "11111111-2222-3333-4444-555555555555";

    private ActivityController<MapActivity> controller;

    @After
    public void tearDown() {
        System.clearProperty("lantetro.map.url");
        controller.pause().stop().destroy();
    }

    private static ScanResult iBeacon(String uuid, int major, int minor, int rssi) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"),
                ScanRecord.parseFromBytes(BeaconScanThreadTest.iBeaconRecord(uuid, major, minor)), rssi, 0L);
    }

    /** Lets time pass on the main thread and on the scan thread. */
    private static void pass(BeaconScanThread scanThread, long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(scanThread.handler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scannedBeaconsReachThePageFilteredUniqueStrongestFirstAndSilenceIsReported() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        System.setProperty("lantetro.map.url", "http://127.0.0.1/mp6/index.html");
        controller = Robolectric.buildActivity(MapActivity.class, new Intent().putExtra("defaultLang", "en")).setup();
        MapView mapView = controller.get().findViewById(R.id.mapView);
        Page page = new Page(mapView);

        page.call("startBeaconSearch", null);
        BeaconScanThread scanThread = BeaconScanThread.instance;
        SdkTest.await("scan thread ready", () -> scanThread.handler != null);
        // no beacon in range: the 5th check of the watchdog (one each 10 s) tells the user
        for (int i = 0; i < 4; i++) {
            pass(scanThread, 10000);
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        pass(scanThread, 10000);
        assertEquals("beacon signal interruption!", ShadowToast.getTextOfLatestToast());

        for (ScanResult result : new ScanResult[]{iBeacon(KNOWN, 1, 1, -80), iBeacon(KNOWN, 1, 2, -60),
                iBeacon(KNOWN, 1, 1, -50), iBeacon(UNKNOWN, 1, 3, -40)}) {
            for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
        pass(scanThread, 1000);
        JSONArray beacons = new JSONArray(page.lastPush("onBeaconUpdate"));
        assertEquals(2, beacons.length());
        assertEquals("2", beacons.getJSONObject(0).getString("minor"));
        assertEquals(-60, beacons.getJSONObject(0).getInt("rssi"));
        assertEquals("1", beacons.getJSONObject(1).getString("minor"));
        assertEquals(-80, beacons.getJSONObject(1).getInt("rssi"));
    }
}

/*
 * Opens the map screen the way a page does, through the host's doMap. It checks which screens the
 * map starts, the page address and appData it loads, and its replies to page messages. The beacon
 * test then plays the Bluetooth stack: advertise hands scan results to every registered LE scan
 * callback, lets the library's threads and the scan thread's looper run, and reads what the page
 * last received. Each test leaves its screen in controller, which tearDown destroys after clearing
 * the map address property.
 */
package cn.com.ec.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.lantetro.api.maps.MapView;
import com.lantetro.api.maps.Page;
import com.telvalix.ciie.R;
import com.tencent.translator.SdkTest;

import io.dcloud.feature.uniapp.UniHostActivity;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.service.ScanJob;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import beacon.BeaconScanThread;
import beacon.BeaconScanThreadTest;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    /**
     * Beacons with the KNOWN UUID reach the page. UNKNOWN is a UUID outside that list, and its
     * beacons never appear in the expected data.
     */
    private static final String KNOWN = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825";
    private static final String UNKNOWN = "11111111-2222-3333-4444-555555555555";

    private ActivityController<MapActivity> controller;

    /** The map screen that CiieModule.doMap opens, called through the example host as a page does. */
    private MapActivity doMap(String defaultLang, String location, String navPosName, String dataToken) throws Exception {
        UniHostActivity host = Robolectric.buildActivity(UniHostActivity.class).setup().get();
        host.callJs("doMap", defaultLang, location, navPosName, dataToken);
        // doMap uses a plain start, so the map screen's intent is the host's next started
        // activity.
        Intent intent = shadowOf(host).getNextStartedActivity();
        controller = Robolectric.buildActivity(MapActivity.class, intent).setup();
        return controller.get();
    }

    /** The actions of the activities it started, oldest first. */
    private static List<String> startedActions(MapActivity activity) {
        List<String> actions = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // Each call takes the newest intent that is left, so adding at the front puts them
            // oldest first.
            actions.add(0, intent.getAction());
        }
        return actions;
    }

    private static JSONObject appDataOf(String url) throws Exception {
        // Skips the 9 characters of "?appData=" and URL-decodes the rest, so "...?appData=%7B%7D"
        // gives {}. The URL must contain that marker.
        return new JSONObject(URLDecoder.decode(url.substring(url.indexOf("?appData=") + 9), "UTF-8"));
    }

    @After
    public void tearDown() {
        System.clearProperty("lantetro.map.url");
        if (controller != null) {
            // Takes the screen through the rest of its lifecycle so that it does not outlive the
            // test.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void doMapChecksBluetoothAndLocationLoadsTheMapPageAndAnswersOpenLocation() throws Exception {
        System.setProperty("lantetro.map.url", "http://127.0.0.1/mp6/index.html");
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // With GPS off and the Bluetooth adapter left in its default state, the screen prompts for
        // both before it asks for location permission.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MapActivity activity = doMap("en", "A1-03", "Hall A", "token-7");

        assertEquals(Arrays.asList(BluetoothAdapter.ACTION_REQUEST_ENABLE, Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                PackageManager.ACTION_REQUEST_PERMISSIONS), startedActions(activity));
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        MapView mapView = activity.findViewById(R.id.mapView);
        String url = shadowOf(mapView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1/mp6/index.html?appData="));
        JSONObject appData = appDataOf(url);
        assertEquals("en", appData.getString("defaultLang"));
        // A location of "A1-03" turns on autoNav and becomes navPos, while projectCode is fixed.
        assertEquals("true", appData.getString("autoNav"));
        assertEquals("A1-03", appData.getString("navPos"));
        assertEquals("Hall A", appData.getString("navPosName"));
        assertEquals("token-7", appData.getString("syCode"));
        assertEquals("shgzxz_all", appData.getString("projectCode"));

        String openLocation = "{\"longitude\":121.3,\"latitude\":31.19,\"name\":\"Hall A\",\"address\":\"A1-03\","
                + "\"scale\":18,\"endPos\":{\"x\":1,\"y\":2}}";
        // The page posts openLocation as a JSON string under value, and the app's reply carries
        // success "true".
        String reply = new Page(mapView).call("postMessage",
                new JSONObject().put("title", "openLocation").put("value", openLocation).toString());
        assertEquals("true", new JSONObject(reply).getString("success"));
    }

    @Test
    public void doMapWithoutTargetAsksNoNavigationAndPromptsNothingThatIsOn() throws Exception {
        // With Bluetooth on and GPS left as it is, the permission request is the only start.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        MapActivity activity = doMap("cn", "", null, null);

        assertEquals(Arrays.asList(PackageManager.ACTION_REQUEST_PERMISSIONS), startedActions(activity));
        JSONObject appData = appDataOf(shadowOf((MapView) activity.findViewById(R.id.mapView)).getLastLoadedUrl());
        // "cn" becomes zhcn. An empty location leaves out autoNav and navPos, and a null token
        // leaves out syCode.
        assertEquals("zhcn", appData.getString("defaultLang"));
        assertFalse(appData.has("autoNav"));
        assertFalse(appData.has("navPos"));
        assertNull(appData.optString("syCode", null));
    }

    private static ScanResult iBeacon(String uuid, int minor, int rssi) {
        // Every result comes from the same device address with major 1 and timestamp 0, so the
        // beacons differ only in UUID, minor and rssi.
        return new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"),
                ScanRecord.parseFromBytes(BeaconScanThreadTest.iBeaconRecord(uuid, 1, minor)), rssi, 0L);
    }

    /**
     * Hands the advertisements to every running LE scan, as the system does, gives the library's
     * parsing threads a moment, lets a second pass and gives the data of the app's last message to
     * the page.
     */
    private static String advertise(Page page, ScanResult... results) {
        for (ScanCallback callback : scans()) {
            for (ScanResult result : results) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
        // The short park gives the library's own threads time to work. idleFor then moves the main
        // looper's clock on by a second and runs whatever falls due, and finally the scan thread's
        // looper is drained.
        LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(50));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(BeaconScanThread.instance.handler.getLooper()).idle();
        // optString returns an empty string, not null, when the last message has no data.
        return page.lastMessage().optString("data");
    }

    private static Set<ScanCallback> scans() {
        return shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks();
    }

    private static String beacons(int minor1, int rssi1, int minor2, int rssi2) {
        // For example, beacons(2, -60, 1, -80) gives
        // [{"major":"1","minor":"2","rssi":-60},{"major":"1","minor":"1","rssi":-80}].
        return String.format("[{\"major\":\"1\",\"minor\":\"%d\",\"rssi\":%d},"
                + "{\"major\":\"1\",\"minor\":\"%d\",\"rssi\":%d}]", minor1, rssi1, minor2, rssi2);
    }

    @Test
    public void venueBeaconsReachThePageStrongestFirstThroughTheLibrarysScannerThenItsRangingAlone() throws Exception {
        // a new process: the library's beacon manager of an earlier test's application goes
        ReflectionHelpers.setStaticField(BeaconManager.class, "sInstance", null);
        Application app = RuntimeEnvironment.getApplication();
        // LE support, the fine location permission and an adapter that is on are all in place
        // before the screen opens.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        Page page = new Page((MapView) doMap("en", "", null, null).findViewById(R.id.mapView));
        page.call("startBeaconSearch", null);
        // Waits for exactly one registered scan and for the scan thread's handler, which advertise
        // uses.
        SdkTest.await("the app's scan", () -> scans().size() == 1 && BeaconScanThread.instance.handler != null);
        ScanCallback ownScan = scans().iterator().next();
        // the venue's beacons 1 and 2 (the first signal of 1 in a second stands) and one of another UUID
        ScanResult near = iBeacon(KNOWN, 2, -60), other = iBeacon(UNKNOWN, 3, -40);
        ScanResult[] seen = {iBeacon(KNOWN, 1, -80), near, iBeacon(KNOWN, 1, -50), other};
        // The expected order puts minor 2 at -60 before minor 1 at -80, strongest first. The later
        // -50 signal of minor 1 is ignored and the UNKNOWN beacon is dropped. advertise is
        // repeated until the page has this.
        SdkTest.await("the app's beacons", () -> advertise(page, seen).equals(beacons(2, -60, 1, -80)));

        // the system runs the ranging's scan job; 5 s after its second ranging the app's own scan ends
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(ScanJob.getImmediateScanJobId(app));
        ScanJob scanJob = Robolectric.buildService(ScanJob.class).create().get();
        JobParameters parameters = new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false,
                false, false, null, null, null);
        scanJob.onStartJob(parameters);
        // advertise runs on every check, which keeps the loopers going until the app's own scan
        // callback is no longer registered.
        SdkTest.await("the app's scan ended", () -> advertise(page, near, other) != null && !scans().contains(ownScan));
        try {
            // Through the ranging alone, the new minor 4 at -80 follows minor 2 at -60, and
            // UNKNOWN is still left out.
            SdkTest.await("the ranging", () -> advertise(page, iBeacon(KNOWN, 4, -80), near, other)
                    .equals(beacons(2, -60, 4, -80)));
        } catch (AssertionError e) {
            // The failure message adds the page's last message and the number of scans still
            // registered.
            throw new AssertionError("the ranging: the page last had " + page.lastMessage() + ", with " + scans().size() + " scans", e);
        }
        // Stops the job that was started above.
        scanJob.onStopJob(parameters);
    }
}

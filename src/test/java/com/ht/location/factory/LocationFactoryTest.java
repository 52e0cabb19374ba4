/*
 * Exercises the mixed location service built by LocationFactory, using Robolectric's shadow
 * Bluetooth scanner, sensors and location manager, and also tests the BLE service alone. Beacon
 * adverts are built with iBeaconRecord and pushed straight into scan callbacks. VenueBeacons maps
 * major 10 with minors 1 to 4 onto fixed Mercator points and floors. The first test goes from a
 * beacon fix to steps that move it, then to GPS once beacons are stale. The second shows how the
 * floor is chosen between the strongest beacon and the current floor.
 */
package com.ht.location.factory;

import static beacon.BeaconScanThreadTest.iBeaconRecord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.ht.bletooth_scan.data.ScannedDevice;
import com.ht.location.LocationService;
import com.ht.location.data.LocationBean;
import com.ht.location.data.MercatorPositionBean;
import com.ht.location.imp.indoor.ble.BleLocationService;
import com.ht.location.imp.indoor.ble.IbeconLocationDelegate;
import com.ht.location.imp.indoor.ble.InertialBleScanDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationFactoryTest {
    static final String VENUE_UUID = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825";

    /**
     * Builds a scan result for an iBeacon with major 10 and the given uuid, minor and signal
     * strength. It is delivered as an all-matches callback with timestamp 0.
     */
    static void hear(ScanCallback callback, String address, String uuid, int minor, int rssi) {
        BluetoothManager manager = (BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(manager.getAdapter().getRemoteDevice(address),
                ScanRecord.parseFromBytes(iBeaconRecord(uuid, 10, minor)), rssi, 0));
    }

    /**
     * The venue's beacons: minor 1 to 3 on floor 3, minor 4 on floor 2.
     */
    static class VenueBeacons extends InertialBleScanDelegate {
        @Override
        public MercatorPositionBean findPositionByMajorAndMinor(String major, String minor, String osVersion) {
            // Each row holds x, y and floor. Minor 1 reads row 0, so minor 4 is the one beacon on
            // floor 2.
            double[][] beacons = {{13502700, 3657700, 3}, {13502740, 3657700, 3}, {13502720, 3657730, 3}, {13502800, 3657650, 2}};
            int i = Integer.parseInt(minor) - 1;
            // Any major other than "10", or a minor above 4, has no position and gives null.
            return "10".equals(major) && i < beacons.length ? new MercatorPositionBean(beacons[i][0], beacons[i][1], 0, (int) beacons[i][2], 0) : null;
        }
    }

    private static Location gps() {
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLongitude(121.3);
        gps.setLatitude(31.19);
        gps.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return gps;
    }

    private void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void beaconsGiveTheFloorStepsMoveItAndGpsTakesOverOutdoors() {
        Application app = RuntimeEnvironment.getApplication();
        // The BLE feature, fine location permission and both sensors are set up before the service
        // is built and started.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor compass = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(compass);

        LocationService service = new LocationFactory().orderMixLocation(app, new VenueBeacons());
        List<LocationBean> fixes = new ArrayList<>();
        service.setLocationListener(fixes::add);
        service.start();

        BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        // Starting the service registered a scan callback on the shadow scanner. The test takes
        // the first one and feeds adverts to it directly.
        ScanCallback scan = shadowOf(manager.getAdapter().getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        // Minors 1 to 3 on floor 3 are heard loudest, and minor 4 on floor 2 is weak at -80.
        hear(scan, "00:00:00:00:00:01", VENUE_UUID, 1, -60);
        hear(scan, "00:00:00:00:00:02", VENUE_UUID, 2, -62);
        hear(scan, "00:00:00:00:00:03", VENUE_UUID, 3, -64);
        hear(scan, "00:00:00:00:00:04", VENUE_UUID, 4, -80);
        // This beacon is the loudest at -40, but its uuid is not the venue's, and the fix still
        // lands on floor 3.
        hear(scan, "00:00:00:00:00:05", "00000000-0000-0000-0000-000000000000", 4, -40);
        // Idling 1000 ms lets the scan results be processed and a fix delivered to the listener.
        idleFor(1000);
        LocationBean indoor = fixes.get(fixes.size() - 1);
        assertEquals(0, indoor.getLocation_type());
        assertEquals(3, indoor.getMercatorPosition().getGroupId());
        double x = indoor.getMercatorPosition().getX();
        double y = indoor.getMercatorPosition().getY();
        // The fix must fall inside the box spanned by minors 1 to 3: x between 13502700 and
        // 13502740, y between 3657700 and 3657730.
        assertTrue(x > 13502700 && x < 13502740 && y > 3657700 && y < 3657730);

        // A compass reading is sent first, so the steps that follow have a heading.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(compass).setValues(new float[]{0, 20, -40}).build());
        // Each step is an acceleration peak of 12 followed by 8.5 one hundred milliseconds later.
        // Steps fall at 0.5 s and 1.0 s.
        for (int step = 1; step <= 2; step++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{0, 0, 12}).setTimestamp(step * 500_000_000L).build());
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{0, 0, 8.5f}).setTimestamp(step * 500_000_000L + 100_000_000L).build());
        }
        LocationBean walked = fixes.get(fixes.size() - 1);
        assertEquals(3, walked.getMercatorPosition().getGroupId());
        assertEquals(x, walked.getMercatorPosition().getX(), 0.01);
        // Two steps move the fix 1.4 along y with x unchanged, which is 0.7 per step in the +y
        // direction.
        assertEquals(y + 1.4, walked.getMercatorPosition().getY(), 0.01);

        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // A GPS fix arriving just after the beacon fix does not replace it, so the type stays 0.
        shadowOf(locations).simulateLocation(gps());
        idleFor(0);
        assertEquals(0, fixes.get(fixes.size() - 1).getLocation_type());
        // After 12 seconds with no beacons heard, the next GPS fix takes over as type 1 and
        // carries its longitude of 121.3.
        idleFor(12000);
        shadowOf(locations).simulateLocation(gps());
        idleFor(0);
        LocationBean outdoor = fixes.get(fixes.size() - 1);
        assertEquals(1, outdoor.getLocation_type());
        assertEquals(121.3, outdoor.getGpsLocationBean().getLongitude(), 1e-9);
        service.stop();
    }

    private static ScannedDevice beacon(int minor, int rssi) {
        // The address is built from the minor, which keeps it valid only for single-digit minors.
        ScannedDevice device = new ScannedDevice(rssi, "00:00:00:00:00:0" + minor);
        device.setScanRecord(iBeaconRecord(VENUE_UUID, 10, minor));
        return device;
    }

    @Test
    public void theStrongestBeaconsFloorWinsUnlessTheCurrentFloorHearsAsMany() {
        BleLocationService ble = new BleLocationService(RuntimeEnvironment.getApplication(), new VenueBeacons(), new IbeconLocationDelegate());
        List<LocationBean> fixes = new ArrayList<>();
        ble.setLocationListener(fixes::add);
        // Minor 4 on floor 2 is the strongest at -60. Minor 1 on floor 3 is at -65, so each floor
        // hears exactly one beacon.
        List<ScannedDevice> heard = Arrays.asList(beacon(4, -60), beacon(1, -65));

        // With no current position, the strongest beacon's floor wins: floor 2 at minor 4's x of
        // 13502800.
        ble.onScanDevices(heard);
        assertEquals(2, fixes.get(0).getMercatorPosition().getGroupId());
        assertEquals(13502800, fixes.get(0).getMercatorPosition().getX(), 0.001);

        // Once the current position is on floor 3, that floor hears as many beacons as floor 2.
        // The same scan then keeps floor 3, placed at minor 1's x of 13502700.
        ble.setNowPosition(new LocationBean(new MercatorPositionBean(13502710, 3657700, 0, 3, 0)));
        ble.onScanDevices(heard);
        assertEquals(3, fixes.get(1).getMercatorPosition().getGroupId());
        assertEquals(13502700, fixes.get(1).getMercatorPosition().getX(), 0.001);
    }
}

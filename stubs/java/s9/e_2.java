// Stand-in for the beacon library's beacon manager (altbeacon-style name; not served): ranges beacons
// on Android's BLE scanner (the cycled scanner stand-in, bluetooth.BleScanner). Every scan cycle it
// parses what was seen with its parsers and hands the beacons of each ranged region to its notifiers.
package s9;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Region;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import bluetooth.BleScanCallback;
import bluetooth.BleScanner;
import scanconfig.ScanContext;

public class e_2 {

    private static final String TAG = "BeaconManager";
    private static e_2 instance;

    private Context context;
    private final List<BeaconParser> parsers = new CopyOnWriteArrayList<>();
    private final List<RangeListener> notifiers = new CopyOnWriteArrayList<>();
    private final List<Region> regions = new CopyOnWriteArrayList<>();
    private final Map<String, Beacon> seen = new LinkedHashMap<>();
    private long foregroundScanPeriod = 1100L;
    private long foregroundBetweenScanPeriod = 0L;
    private long backgroundScanPeriod = 1100L;
    private long backgroundBetweenScanPeriod = 0L;
    private boolean backgroundMode = false;
    private BleScanner scanner;

    private final BleScanCallback scanCallback = new BleScanCallback() {
        @Override
        public void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
            for (BeaconParser parser : parsers) {
                Beacon beacon = parser.fromScanData(scanRecord, rssi, timestamp);
                if (beacon != null) {
                    seen.put(beacon.l().toString(), beacon);
                    return;
                }
            }
        }

        @Override
        public void onScanFinished() {
            for (Region region : regions) {
                List<Beacon> ranged = new ArrayList<>();
                for (Beacon beacon : seen.values()) {
                    if (region.matches(beacon)) {
                        ranged.add(beacon);
                    }
                }
                for (RangeListener notifier : notifiers) {
                    notifier.onBeaconsRanged(ranged, region);
                }
            }
            seen.clear();
        }
    };

    /** the manager of the application */
    public static synchronized e_2 H(Context context) {
        if (instance == null) {
            instance = new e_2();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** the beacon layouts it parses */
    public List<BeaconParser> y() {
        return parsers;
    }

    /** background mode: the background periods apply from the next ranging start */
    public void m0(boolean backgroundMode) {
        this.backgroundMode = backgroundMode;
    }

    public void k0(long period) {
        foregroundScanPeriod = period;
    }

    public void h0(long period) {
        foregroundBetweenScanPeriod = period;
    }

    public void o0(long period) {
        backgroundScanPeriod = period;
    }

    public void n0(long period) {
        backgroundBetweenScanPeriod = period;
    }

    /** adds a range notifier */
    public void k(RangeListener notifier) {
        if (!notifiers.contains(notifier)) {
            notifiers.add(notifier);
        }
    }

    /** removes every range notifier */
    public void d0() {
        notifiers.clear();
    }

    /** starts ranging a region */
    public void t0(Region region) {
        if (!regions.contains(region)) {
            regions.add(region);
        }
        if (scanner == null) {
            scanner = BleScanner.create(context, backgroundMode ? backgroundScanPeriod : foregroundScanPeriod,
                    backgroundMode ? backgroundBetweenScanPeriod : foregroundBetweenScanPeriod, backgroundMode,
                    scanCallback, new ScanContext(context));
            scanner.startScan();
            log("start ranging %s", region);
        }
    }

    /** stops ranging a region; the scan stops with the last one */
    public void v0(Region region) {
        regions.remove(region);
        if (regions.isEmpty() && scanner != null) {
            scanner.release();
            scanner = null;
            seen.clear();
            log("stop ranging %s", region);
        }
    }

    private static void log(String message, Object... args) {
        v9.f_2 logger = v9.e_2.a();
        if (logger != null) {
            logger.b(TAG, message, args);
        }
    }
}

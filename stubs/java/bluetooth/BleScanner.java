// Stand-in for the beacon library's cycled LE scanner (not served), on Android's BluetoothLeScanner:
// scans in cycles of scanPeriod ms with betweenScanPeriod ms pauses (none when 0, the scan then runs
// on), reporting every advertisement and the end of every cycle. A scan that cannot start (adapter
// off or missing, no permission) is tried again at the next cycle.
package bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import scanconfig.ScanContext;

public class BleScanner {

    private final Context context;
    private final long scanPeriod;
    private final long betweenScanPeriod;
    private final BleScanCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothLeScanner leScanner;
    private boolean scanning;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            ScanRecord record = result.getScanRecord();
            if (record != null) {
                callback.onDeviceFound(result.getDevice(), result.getRssi(), record.getBytes(), System.currentTimeMillis());
            }
        }
    };

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            if (leScanner == null) {
                startLeScan();
            } else {
                callback.onScanFinished();
                if (betweenScanPeriod > 0) {
                    stopLeScan();
                    handler.postDelayed(this, betweenScanPeriod);
                    return;
                }
            }
            handler.postDelayed(this, scanPeriod);
        }
    };

    private BleScanner(Context context, long scanPeriod, long betweenScanPeriod, BleScanCallback callback) {
        this.context = context;
        this.scanPeriod = scanPeriod;
        this.betweenScanPeriod = betweenScanPeriod;
        this.callback = callback;
    }

    public static BleScanner create(Context context, long scanPeriod, long betweenScanPeriod, boolean backgroundFlag,
                                    BleScanCallback callback, ScanContext scanContext) {
        return new BleScanner(context, scanPeriod, betweenScanPeriod, callback);
    }

    private void startLeScan() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }
        try {
            leScanner = adapter.getBluetoothLeScanner();
            if (leScanner != null) {
                leScanner.startScan(scanCallback);
            }
        } catch (SecurityException e) {
            leScanner = null;
        }
    }

    private void stopLeScan() {
        if (leScanner != null) {
            try {
                leScanner.stopScan(scanCallback);
            } catch (RuntimeException ignored) {
            }
            leScanner = null;
        }
    }

    public void startScan() {
        if (!scanning) {
            scanning = true;
            cycle.run();
        }
    }

    public void stopScan() {
        scanning = false;
        handler.removeCallbacks(cycle);
        stopLeScan();
    }

    public void release() {
        stopScan();
    }
}

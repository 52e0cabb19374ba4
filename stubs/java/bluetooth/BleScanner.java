// Stand-in for the beacon library's cycled LE scanner (not served), on the blakequ scan manager's cycle scan
// (com.blakequ.bluetooth_manager_lib.scan.BluetoothScanManager): scans in cycles of scanPeriod ms with
// betweenScanPeriod ms pauses (none when 0, the scan then runs on), reporting every advertisement and the
// end of every cycle.
package bluetooth;

import android.bluetooth.le.ScanRecord;
import android.content.Context;

import com.blakequ.bluetooth_manager_lib.BleParamsOptions;
import com.blakequ.bluetooth_manager_lib.scan.BluetoothScanManager;
import com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat.ScanCallbackCompat;
import com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat.ScanResultCompat;

import scanconfig.ScanContext;

public class BleScanner {

    private final BluetoothScanManager cycles;

    private BleScanner(Context context, long scanPeriod, long betweenScanPeriod, BleScanCallback callback) {
        cycles = new BluetoothScanManager(context, new BleParamsOptions.Builder().setForegroundScanPeriod(scanPeriod)
                .setForegroundBetweenScanPeriod(betweenScanPeriod).build()) {
            @Override
            protected void pause() {
                callback.onScanFinished();
                super.pause();
            }
        };
        cycles.setScanCallbackCompat(new ScanCallbackCompat() {
            @Override
            public void onScanResult(int callbackType, ScanResultCompat result) {
                ScanRecord record = result.getScanRecord();
                if (record != null) {
                    callback.onDeviceFound(result.getDevice(), result.getRssi(), record.getBytes(), System.currentTimeMillis());
                }
            }
        });
    }

    public static BleScanner create(Context context, long scanPeriod, long betweenScanPeriod, boolean backgroundFlag,
                                    BleScanCallback callback, ScanContext scanContext) {
        return new BleScanner(context, scanPeriod, betweenScanPeriod, callback);
    }

    public void startScan() {
        cycles.startCycleScan();
    }

    public void stopScan() {
        cycles.stopCycleScan();
    }

    public void release() {
        stopScan();
    }
}

// Stand-in for the beacon library's cycled-scan callback (not served).
package bluetooth;

import android.bluetooth.BluetoothDevice;

public interface BleScanCallback {

    /** one advertisement: its device, signal strength, raw scan record and time of receipt (ms) */
    void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp);

    /** the end of a scan cycle */
    void onScanFinished();
}

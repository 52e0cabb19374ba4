/*
 * Drives a cycle-scanning BLE manager from the bluetooth_manager_lib library. The constructor sets
 * 10-second scan windows with 1-second pauses and creates a delegate. init registers for adapter
 * state broadcasts and prepares the device store, and startScan installs a result callback and
 * starts cycling. Each result is filtered by a 16-byte UUID taken from the raw record and by its
 * minor value before it reaches the ScanDataCallback, which getScanDevices reads. init must run
 * before startScan and getScanDevices; destory unregisters the receiver, releases the delegate and
 * stops scanning.
 */
package com.ht.bletooth_scan.scan.imp;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blakequ.bluetooth_manager_lib.BleManager;
import com.blakequ.bluetooth_manager_lib.BleParamsOptions;
import com.blakequ.bluetooth_manager_lib.scan.BluetoothScanManager;
import com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat.ScanCallbackCompat;
import com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat.ScanResultCompat;
import com.ht.bletooth_scan.a.BleLogger;
import com.ht.bletooth_scan.b.ScanDataCallback;
import com.ht.bletooth_scan.b.b.DefaultScanDataHandler;
import com.ht.bletooth_scan.c.BleScanStateListener;
import com.ht.bletooth_scan.c.BleScanner;
import com.ht.bletooth_scan.d.BluetoothUtils;
import com.ht.bletooth_scan.d.BleActivityUtils;
import com.ht.bletooth_scan.d.ScanConfig;
import com.ht.bletooth_scan.data.BluetoothRssiRecordBean;
import com.ht.bletooth_scan.data.ScannedDevice;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BleScan implements BleScanner {

    /**
     * The options go into BleManager before getScanManager is called, so the manager is fetched
     * after they are set. Only an Activity context is passed to BleActivityUtils.attach.
     */
    public BleScan(Context context) {
        this.context = context;
        BleParamsOptions options = new BleParamsOptions.Builder()
                .setBackgroundBetweenScanPeriod(1000L)
                .setBackgroundScanPeriod(10000L)
                .setForegroundBetweenScanPeriod(1000L)
                .setForegroundScanPeriod(10000L)
                .setDebugMode(false)
                .build();
        BleManager.setBleParamsOptions(options);
        scanManager = BleManager.getScanManager(this.context);
        if (context instanceof Activity) {
            BleActivityUtils.attach((Activity) context);
        }
        mDelegate = new BleScanDelegate(this);

    }

    private static final String BleScanTag = "BleScan";
    /**
     * Set only by init, on API 18 and up; stopScan does nothing while it is null.
     */
    private BluetoothAdapter mBTAdapter;
    private Context context;
    private BluetoothScanManager scanManager;

    private BleScanDelegate mDelegate;
    /**
     * Holds the most recent scan result built in onScanResult and is overwritten on every result.
     */
    private BluetoothRssiRecordBean mBluetooth;
    /**
     * Stores accepted devices; it is created in init only when an adapter was found.
     */
    private ScanDataCallback scanDataCallback;


    /**
     * Registered in init for adapter state changes. onStop stops the cycle scan; onRestart stops
     * it and then calls startScan, which installs a new scan callback.
     */
    private BleScanStateListener mBleScanListener = new BleScanStateListener() {
        @Override
        public void onStop() {
            stopScan();
        }

        @Override
        public void onRestart() {
            stopScan();
            startScan();
        }
    };

    /**
     * Copies the 16 bytes at offsets 9 to 24 of the raw record and writes each as two upper-case
     * hex digits, giving a 32-character string; a byte of 0x0A becomes "0A". A null record, or one
     * shorter than 25 bytes, yields null.
     */
    private String getUUID(byte[] scanRecord) {
        StringBuilder sbUUID = null;
        String uuid = null;
        if (scanRecord != null && scanRecord.length >= 9 + 16) {
            byte[] bs = new byte[16];
            for (int i = 0; i < 16; i++) {
                byte b = scanRecord[i + 9];
                bs[i] = b;
            }
            sbUUID = new StringBuilder(16);
            for (int i = 0; i < 16; i++) {
                sbUUID.append(String.format("%02X", bs[i]));
            }
            uuid = sbUUID.toString();
        }

        return uuid;
    }

    @Override
    public void clear() {
    }

    public void destory() {
        BleLogger.log(BleScanTag, "destory");
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, for example when init was not called, so the exception is caught and
        // teardown continues.
        try {
            this.context.unregisterReceiver(mBleScanListener);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // release Object
        mDelegate.release();

        // Runs after the delegate is released; stopScan acts only if the adapter exists and a scan
        // is running.
        this.stopScan();
    }

    public long getLastAddNewBeconTime() {
        return mDelegate.getLastNewBeaconTime();
    }

    @Override
    public List<ScannedDevice> getScanDevices() {
        // Relies on scanDataCallback having been created by init.
        return scanDataCallback.getDevices();
    }

    /**
     * Reads LocalBroadcastManager's private mReceivers map and each IntentFilter's private
     * mActions list by reflection, and returns true if any filter lists the action. The break
     * leaves only the inner loop, so the search continues through the remaining filters and
     * receivers. A missing field or a denied access is logged, and the result found so far is
     * returned.
     */
    private boolean isRegister(Context ct, String action) {
        boolean isFound = false;
        LocalBroadcastManager lbInstance = null;
        Field mReceiversFld = null;
        HashMap<BroadcastReceiver, ArrayList<IntentFilter>> lbReceivers = null;

        try {
            lbInstance = LocalBroadcastManager.getInstance(ct);
            mReceiversFld = lbInstance.getClass().getDeclaredField("mReceivers");
            mReceiversFld.setAccessible(true);
            lbReceivers = (HashMap<BroadcastReceiver, ArrayList<IntentFilter>>) mReceiversFld.get(lbInstance);

            Iterator<BroadcastReceiver> iter = lbReceivers.keySet().iterator();

            while (iter.hasNext()) {

                BroadcastReceiver broadcastReceiver = iter.next();
                ArrayList<IntentFilter> intentFilters = lbReceivers.get(broadcastReceiver);
                for (int i = 0; i < intentFilters.size(); i++) {
                    IntentFilter intentFilter = intentFilters.get(i);
                    Field mFld = intentFilter.getClass().getDeclaredField("mActions");
                    mFld.setAccessible(true);
                    ArrayList<String> actionsList = (ArrayList<String>) mFld.get(intentFilter);
                    for (int j = 0; j < actionsList.size(); j++) {
                        String curAction = actionsList.get(j);
                        if (curAction.equals(action)) {
                            isFound = true;
                            break;
                        }

                    }

                }
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return isFound;

    }

    @Override
    public String getVersion() {
        // Concatenates to the fixed string "BR13".
        return "B" + "R" + 13;
    }

    public void init() {
        try {
            // Registered before the support check, so the receiver is in place even when init
            // returns early; any registration error is only logged.
            this.context.registerReceiver(this.mBleScanListener, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!BluetoothUtils.isBluetoothSupported(this.context)) {
            Toast.makeText(this.context, "蓝牙不支持", Toast.LENGTH_SHORT).show();
            return;
        }

        BluetoothManager mBTManager = BluetoothUtils.getBluetoothManager(this.context);
        // For API level 18 and above, get a reference to BluetoothAdapter through BluetoothManager.
        if (null != mBTManager && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mBTAdapter = mBTManager.getAdapter();
        }
        if (mBTAdapter != null) {
            BleLogger.log(BleScanTag, "init");
          // Asks the adapter to turn on before any scan starts.
          mBTAdapter.enable();
          // The null check keeps the devices collected by an earlier init when init runs again.
          if (this.scanDataCallback == null) {
                this.scanDataCallback = new DefaultScanDataHandler();
            }
        } else {
            Toast.makeText(this.context, "蓝牙不可用,请确定蓝牙是否4.0", Toast.LENGTH_SHORT).show();
        }
    }

    private BluetoothLeScanner mBleScanner = null;
    private ScanSettings.Builder scanSettingBuilder = null;

    public void startScan() {
        // Each call installs a new callback object. Its onScanResult turns every result into a
        // record bean and applies the UUID and minor filters below.
        scanManager.setScanCallbackCompat(new ScanCallbackCompat() {
            @Override
            public void onBatchScanResults(List<ScanResultCompat> results) {
                super.onBatchScanResults(results);
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
            }

            @Override
            public void onScanResult(int callbackType, ScanResultCompat scanResult) {
                super.onScanResult(callbackType, scanResult);
                mBluetooth = new BluetoothRssiRecordBean(scanResult.getDevice(), scanResult.getRssi(), scanResult.getScanRecord().getBytes());
                // Starts as a default ScannedDevice. It is replaced by one built from the record
                // only when the device is present, the record is not empty and its UUID is in
                // ScanConfig.uuids; otherwise the default instance goes through the checks below.
                ScannedDevice Mbead = new ScannedDevice();
                if (mBluetooth.getDevice() != null && mBluetooth.isNotEmpty()) {
                    // only devices whose UUID is in the configured list are accepted
                    if (ScanConfig.uuids.contains(getUUID(mBluetooth.getNewScanRecord()))) {
                        Mbead = new ScannedDevice(mBluetooth);
                    }
                }
                if (Mbead.getDisplayAddress() != null) {
                    // A device is stored only when its minor is not empty, a single space or "0".
                    if (!Mbead.getMinor().equals("") && !Mbead.getMinor().equals(" ") && !Mbead.getMinor().equals("0")) {
                        scanDataCallback.addDevice(Mbead);
                    }
                }
            }
        });

        // Cycling uses the 10-second scan and 1-second pause periods set in the constructor.
        scanManager.startCycleScan();
    }


    /**
     * Does nothing before init has found an adapter or when no scan is running; otherwise it stops
     * cycling and clears the delegate's running flag.
     */
    public void stopScan() {

        if (mBTAdapter != null) {
            if (scanManager.isScanning()) {
                scanManager.stopCycleScan();
                mDelegate.running = false;

                BleLogger.log(BleScanTag, "stopScan");
            }
        }
    }
}

/*
 * Combines a location sensor, a BLE beacon scanner and a BLE advertiser behind one object, and in
 * debug mode adds a permission helper and a status dialog that asks for Bluetooth, location
 * services and location permission. The Context constructor drives real sensors, while the
 * no-argument constructor leaves mContext null so the transfer methods can push externally
 * captured signals into the sensors. The host Activity must forward onResume and
 * onRequestPermissionsResult, and the dialog buttons launch screens through startActivityForResult
 * with the request codes declared here. destroy stops and nulls every part, after which the null
 * checks turn later calls into no-ops.
 */
package com.lantetro.api.sensor;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.lantetro.api.bean.AdvertiseBean;
import com.lantetro.api.bean.BroadcastBean;
import com.lantetro.api.bean.ManufacturerBean;
import com.lantetro.api.callback.CommandCallback;
import com.lantetro.api.enums.ScanEnum;
import com.lantetro.api.listener.OnBeaconListener;
import com.lantetro.api.listener.OnBleSensorListener;
import com.lantetro.api.listener.OnCommonDialogListener;
import com.lantetro.api.listener.OnConfirmDialogListener;
import com.lantetro.api.listener.OnLocSensorListener;
import com.lantetro.api.listener.OnTransmitterListener;

import java.util.ArrayList;
import java.util.Collection;

import app.location.LocationSensor;

import beacon.BluetoothTransmitter;
import beacon.BeaconBuffer;
import beacon.BeaconScanThread;
import beacon.DebugEnableTask;
import beacon.DebugLogger;
import beacon.DebugDisableTask;

import permission.PermissionHelper;
import constant.PermissionCodes;
import log.Logger;
import dialog.SensorStatusDialog;
import dialog.LocationDialog;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.logging.LogManager;

import sdk.core.sensor.ble.scan.BleSensorManager;

/**
 * 传感器管理器
 * 实现蓝牙和定位识别
 */
public class SensorManager {

    /**
     * tag
     */
    public String TAG = "SensorManager";

    /**
     * 位置
     * 作用：返回用户的位置的近似经纬度等
     */
    public LocationSensor locationSensor = null;

    /**
     * 蓝牙
     * 作用：返回识别的beacon定位信息
     */
    public BleSensorManager bluetoothSensor = null;

    /**
     * 蓝牙发射
     * 作用：向外发出蓝牙广播
     */
    public BluetoothTransmitter bluetoothTransmitter = null;

    /**
     * PermissionHelper, 作用：动态权限获取
     */
    public PermissionHelper permissionHelper = null;

    /**
     * 是否已执行过首次onResume
     */
    public boolean isLoad = false;

    /**
     * 蓝牙，位置，弹窗
     */
    public SensorStatusDialog lantetroDialog = null;

    /**
     * 位置设置弹窗
     */
    public LocationDialog locationDialog = null;

    /**
     * 作用：获取动态授权的requestCode
     */
    public static final int REQUEST_CODE = 9111;

    /**
     * 作用：获取蓝牙处理中的requestCode
     */
    public static final int BEACON_RESULT_CODE = 9112;

    /**
     * 作用：获取定位处理中的requestCode
     */
    public static final int GPS_RESULT_CODE = 9113;

    /**
     * 作用：获取进入设置页面的requestCode
     */
    public static final int LOCATION_RESULT_CODE = 9114;

    /**
     * Context
     */
    public Context mContext;

    /**
     * 构造方法
     */
    public SensorManager() {
        // With a null context, initSensor builds the no-argument BleSensorManager and mContext
        // stays null, which is the state the transfer methods require; permissionHelper and both
        // dialogs also stay null.
        initSensor(null, false);
    }

    /**
     * 初始化传感器
     *
     * @param context Context
     * @param debug   是否调试模式
     */
    public SensorManager(Context context, final boolean debug) {
        // mContext keeps the caller's context because startForResult casts it to Activity, while
        // the sensors receive the application context.
        mContext = context;
        initSensor(mContext.getApplicationContext(), debug);
        // 开启调试模式创建PermissionHelper和Dialog
        if (debug) {
            // The helper must exist before initDialog runs, because initDialog and checkBleUseable
            // call permissionHelper.hasPermissions; swapping these two calls would throw a
            // NullPointerException.
            initPermission(context);
            // Without debug, permissionHelper, lantetroDialog and locationDialog stay null.
            initDialog(context);
        }
    }

    /**
     * 初始化传感器
     *
     * @param context Context
     * @param debug   是否调试模式
     */
    private void initSensor(Context context, final boolean debug) {
        // In the no-argument path this receives a null context.
        locationSensor = new LocationSensor(context);
        // A null Context means the no-argument BleSensorManager is used.
        bluetoothSensor = (context == null) ? new BleSensorManager() : new BleSensorManager(context, ScanEnum.Mixed, debug);
    }

    /**
     * 初始化PermissionHelper
     *
     * @param context Context
     */
    private void initPermission(Context context) {
        permissionHelper = new PermissionHelper(context);
    }

    /**
     * 初始化弹窗
     */
    private void initDialog(Context context) {
        // 初始化弹窗
        lantetroDialog = new SensorStatusDialog(context);
        locationDialog = new LocationDialog(context);
        // 获取蓝牙、GPS、定位权限状态
        boolean beaconOpen = checkBleUseable();
        // These three checks seed the dialog before its listener is attached, so the first display
        // already shows the real state.
        boolean gpsOpen = locationSensor.isAnyProviderEnabled();
        boolean locationOpen = permissionHelper.hasPermissions(PermissionCodes.LOCATION);
        lantetroDialog.setBleEnabled(beaconOpen);
        lantetroDialog.setGpsEnabled(gpsOpen);
        lantetroDialog.setLocationGranted(locationOpen);
        // 监听弹窗
        lantetroDialog.setListener(new OnCommonDialogListener() {
            @Override
            public void onLocOpen() {
                Logger.debug(TAG, "lantetroDialog location按钮点击了!");
                // The outcome comes back through onRequestPermissionsResult under REQUEST_CODE,
                // where a denial swaps this dialog for locationDialog.
                permissionHelper.requestPermissions(REQUEST_CODE, PermissionCodes.LOCATION);
            }

            @Override
            public void onBleOpen() {
                Logger.debug(TAG, "lantetroDialog beacon开关按钮点击了!");
                // From Android 12 (API 31) Bluetooth needs runtime permissions, so the enable
                // prompt is launched only when requestPermissions returns true; on older versions
                // the prompt is launched directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (permissionHelper.requestPermissions(BEACON_RESULT_CODE, PermissionCodes.BLUETOOTH)) {
                        // 打开蓝牙权限申请
                        Intent beaconIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startForResult(beaconIntent, BEACON_RESULT_CODE);
                    }
                } else {
                    // 打开蓝牙权限申请
                    Intent beaconIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startForResult(beaconIntent, BEACON_RESULT_CODE);
                }
            }

            @Override
            public void onGpsOpen() {
                Logger.debug(TAG, "lantetroDialog gps按钮点击了!");
                // Gps权限申请
                Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Opens the system location-source settings; onResume re-reads the provider state
                // when the user comes back.
                startForResult(gpsIntent, GPS_RESULT_CODE);
            }
        });
        // This dialog is shown only after the location permission is denied in
        // onRequestPermissionsResult.
        locationDialog.setListener(new OnConfirmDialogListener() {
            @Override
            public void onConfirm() {
                // lantetroDialog was dismissed when location was denied, so both buttons show it
                // again.
                lantetroDialog.show();
                Intent locationIntent = new Intent();
                locationIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package:" URI opens this app's own details page, where a permission denied
                // earlier can be granted by hand; context is the one passed to initDialog.
                locationIntent.setData(Uri.parse("package:" + context.getPackageName()));
                startForResult(locationIntent, LOCATION_RESULT_CODE);
            }

            @Override
            public void onRefuse() {
                lantetroDialog.show();
            }
        });
        // 部分权限未开启弹窗
        if (!beaconOpen || !gpsOpen || !locationOpen) {
            // The dialog opens only when at least one of the three checks fails; with all three
            // true nothing is shown.
            lantetroDialog.show();
        }
    }

    /**
     * beacon是否可用
     */
    private boolean checkBleUseable() {
        // On API 31 and later the adapter must be on and the permission granted: an enabled
        // adapter without permission yields false. Below that, only the adapter state counts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return bluetoothSensor.isBluetoothEnabled() && permissionHelper.hasPermissions(PermissionCodes.BLUETOOTH);
        } else {
            return bluetoothSensor.isBluetoothEnabled();
        }
    }

    /**
     * 通过Activity跳转并等待结果
     */
    private void startForResult(Intent intent, int resultCode) {
        ((Activity) mContext).startActivityForResult(intent, resultCode);
    }

    /**
     * appendUuid
     * 作用：发起过程中动态添加uuid
     */
    public void appendUuid(String uuid) {
        // A single UUID is wrapped in a one-item list and passed with true, while setUuidList
        // passes its whole list with false.
        if (bluetoothSensor != null && bluetoothSensor.beaconBuffer != null) {
            final ArrayList<String> uuidList = new ArrayList<>();
            uuidList.add(uuid);
            bluetoothSensor.beaconBuffer.updateUuids(uuidList, true);
        }
    }

    /**
     * destroy
     * 作用：销毁传感器
     */
    public void destroy() {
        // The listener is detached before stopBeacon(null), which receives no callback either.
        if (bluetoothSensor != null) {
            bluetoothSensor.setSensorListener(null);
            bluetoothSensor.stopBeacon(null);
            bluetoothSensor.releaseScanner();
            // Android throws IllegalArgumentException when an unregistered receiver is
            // unregistered, so this runs only when the mode is not Unuse and stateReceiverEnabled
            // is set.
            if (bluetoothSensor.scanmode != ScanEnum.Unuse && bluetoothSensor.stateReceiverEnabled) {
                bluetoothSensor.context.unregisterReceiver(bluetoothSensor.stateReceiver);
            }
            // Both BeaconScanThread.class, the same monitor startBle holds while replacing the
            // scan thread, and BeaconScanThread.LOCK are held, so this message cannot interleave
            // with a thread swap; it sends an empty message with what = 4 to the current thread's
            // handler.
            synchronized (BeaconScanThread.class) {
                synchronized (BeaconScanThread.LOCK) {
                    BeaconScanThread scanThread = BeaconScanThread.instance;
                    if (scanThread != null) {
                        Handler handler = scanThread.handler;
                        if (handler != null) {
                            // 通知扫描线程
                            handler.sendEmptyMessage(4);
                        }
                    }
                }
            }
            if (bluetoothSensor.signalWatchdog != null) {
                bluetoothSensor.signalWatchdog.running = false;
            }
            // Nulling the field makes every later Bluetooth call on this object a no-op.
            bluetoothSensor = null;
        }
        if (locationSensor != null) {
            locationSensor.setListener(null);
            locationSensor.stop(null);
            // The manager reference is dropped after stop so the sensor no longer holds it.
            locationSensor.locationManager = null;
            locationSensor = null;
        }
        if (bluetoothTransmitter != null) {
            bluetoothTransmitter.setListener(null);
            bluetoothTransmitter.stop(null);
            bluetoothTransmitter = null;
        }
        // Both dialogs are dismissed before their references are dropped so neither stays attached
        // to the Activity's window.
        if (locationDialog != null) {
            locationDialog.dismiss();
            locationDialog = null;
        }
        if (lantetroDialog != null) {
            lantetroDialog.dismiss();
            lantetroDialog = null;
        }
        permissionHelper = null;
        // After this, mContext == null would pass the transfer guards, but the nulled sensors
        // still stop them.
        mContext = null;
    }

    /**
     * onReload
     * 作用：重新初始化扫描器并扫描
     */
    public void onReload() {
        // Runs only while scanning and performs a full stop, release, re-init and start cycle
        // using the sensor's own context and scan mode; onRescan only restarts ranging.
        if (bluetoothSensor != null && bluetoothSensor.scanning) {
            bluetoothSensor.stopRanging();
            bluetoothSensor.releaseScanner();
            bluetoothSensor.initScanner(bluetoothSensor.context, bluetoothSensor.scanmode);
            bluetoothSensor.startRanging();
        }
    }

    /**
     * onRequestPermissionsResult 权限申请回调
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mContext != null) {
            // Only the first result is read; an empty array, as for a cancelled request, counts as
            // denied.
            final boolean permission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            switch (requestCode) {
                case REQUEST_CODE:
                    // location 权限
                    lantetroDialog.setLocationGranted(permission);
                    // On denial the status dialog is dismissed and the settings prompt shown
                    // instead; either prompt button shows the status dialog again.
                    if (!permission) {
                        lantetroDialog.dismiss();
                        locationDialog.show();
                    }
                    break;
                case BEACON_RESULT_CODE:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // On API 31 and later a granted permission still reads as off while the
                        // adapter is disabled.
                        lantetroDialog.setBleEnabled(permission && bluetoothSensor.isBluetoothEnabled());
                    } else {
                        lantetroDialog.setBleEnabled(permission);
                    }
                    break;
                // These codes are the ones startForResult passes to startActivityForResult, so
                // they arrive here only if the host routes them to this method.
                case GPS_RESULT_CODE:
                    lantetroDialog.setGpsEnabled(permission);
                    break;
                case LOCATION_RESULT_CODE:
                    lantetroDialog.setLocationGranted(permission);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * onRescan
     * 作用：重新扫描信号
     */
    public void onRescan() {
        // Only ranging restarts; the scanner object is kept, unlike onReload.
        if (bluetoothSensor != null && bluetoothSensor.scanning) {
            bluetoothSensor.stopRanging();
            bluetoothSensor.startRanging();
        }
    }

    /**
     * onResume
     * - 初始化后不弹窗
     * - 返回弹窗动态设置按钮
     */
    public void onResume() {
        // The first call only sets the flag, so the state read in initDialog is not re-read
        // immediately.
        if (!isLoad) {
            isLoad = true;
        } else if (mContext != null && lantetroDialog != null && lantetroDialog.isShowing()) {
            boolean beaconOpen = checkBleUseable();
            boolean gpsOpen = locationSensor.isAnyProviderEnabled();
            boolean locationOpen = permissionHelper.hasPermissions(PermissionCodes.LOCATION);
            if (!beaconOpen || !gpsOpen || !locationOpen) {
                lantetroDialog.setBleEnabled(beaconOpen);
                lantetroDialog.setGpsEnabled(gpsOpen);
                lantetroDialog.setLocationGranted(locationOpen);
            } else {
                lantetroDialog.dismiss();
            }
        }
    }

    /**
     * pauseAdvertise
     * 作用：暂停广播
     */
    public void pauseAdvertise() {
        // Only a running transmitter is paused.
        if (mContext != null && bluetoothTransmitter != null && bluetoothTransmitter.running) {
            bluetoothTransmitter.pause();
        }
    }

    /**
     * resumeAdvertise
     * 作用：恢复广播
     */
    public void resumeAdvertise() {
        // Replaying cached broadcasts needs mContext as well, so an instance from the no-argument
        // constructor never advertises.
        if (mContext != null && bluetoothTransmitter != null && bluetoothTransmitter.running) {
            // Every cached broadcast is started again with no callback. running must still be
            // true, so pause must not clear it.
            if (bluetoothTransmitter.advertiser != null && bluetoothTransmitter.broadcasts.size() > 0) {
                // 重新广播
                for (BroadcastBean bean : bluetoothTransmitter.broadcasts) {
                    // startAdvertise marks its broadcasts cacheable, which is what fills
                    // broadcasts.
                    bluetoothTransmitter.startBroadcast(bean, null);
                }
            }
        }
    }

    /**
     * setBleDebug
     * 作用：beacon控制debug功能
     */
    public void setBleDebug(boolean isDebug) {
        // Enabling installs a DebugEnableTask as the AltBeacon logger only once: enable, enable
        // installs one logger. Disabling always installs a DebugDisableTask and clears
        // debugTaskStarted, so the next enable installs again. The enabled flag is set in both
        // cases.
        if (bluetoothSensor != null) {
            DebugLogger signalWatchdog = bluetoothSensor.signalWatchdog;
            if (signalWatchdog != null) {
                if (isDebug) {
                    // The enable task runs once until debug is disabled, which resets
                    // debugTaskStarted.
                    if (!signalWatchdog.debugTaskStarted) {
                        LogManager.setLogger(new DebugEnableTask(signalWatchdog));
                        signalWatchdog.debugTaskStarted = true;
                    }
                } else {
                    LogManager.setLogger(new DebugDisableTask(signalWatchdog));
                    signalWatchdog.debugTaskStarted = false;
                }
                signalWatchdog.enabled = isDebug;
            }
        }
    }

    /**
     * setLocationAccuracy
     * 作用：设置定位精度
     */
    public void setLocationAccuracy(int accuracy) {
        if (locationSensor != null) {
            // The value is stored on the sensor even when criteria is null, and is pushed into
            // criteria only when it exists.
            locationSensor.accuracy = accuracy;
            if (locationSensor.criteria != null) {
                locationSensor.criteria.setAccuracy(accuracy);
            }
        }
    }

    /**
     * setLocationPower
     * 作用：设置定位功耗要求
     */
    public void setLocationPower(int power) {
        if (locationSensor != null) {
            // Same pattern as setLocationAccuracy: stored always, applied to criteria when
            // present.
            locationSensor.power = power;
            if (locationSensor.criteria != null) {
                locationSensor.criteria.setPowerRequirement(power);
            }
        }
    }

    /**
     * setOnLocSensorListener
     * 作用：设置定位信息回调
     */
    public void setOnLocSensorListener(OnLocSensorListener listener) {
        if (locationSensor != null) {
            locationSensor.setListener(listener);
        }
    }

    /**
     * setOnBleSensorListener
     * 作用：设置蓝牙信息回调
     */
    public void setOnBleSensorListener(OnBleSensorListener listener) {
        if (bluetoothSensor != null) {
            bluetoothSensor.setSensorListener(listener);
        }
    }

    /**
     * setUuidList
     * 作用：设置需要识别的uuid列表
     */
    public void setUuidList(ArrayList<String> uuidList) {
        if (bluetoothSensor != null && bluetoothSensor.beaconBuffer != null) {
            // Passes false, where appendUuid passes true for a single entry.
            bluetoothSensor.beaconBuffer.updateUuids(uuidList, false);
        }
    }

    /**
     * startAdvertise 开始广播
     */
    public void startAdvertise(AdvertiseBean bean, CommandCallback callback, OnTransmitterListener listener) {
        // The transmitter is created lazily, once, and the listener is attached only at creation,
        // so a listener passed on a later call is ignored.
        if (mContext != null) {
            if (bluetoothTransmitter == null) {
                bluetoothTransmitter = new BluetoothTransmitter(mContext);
                bluetoothTransmitter.setListener(listener);
            }
            final ManufacturerBean manufacturerData;
            // Advertising needs an advertiser, a bean and manufacturer data; the assignment inside
            // the condition captures the manufacturer for the branch below.
            if (bluetoothTransmitter.advertiser != null && bean != null && (manufacturerData = bean.getManufacturer()) != null) {
                final byte[] manufacturerBytes = manufacturerData.toBytes();
                // 厂商数据有效时发起广播
                if (manufacturerBytes != null && manufacturerBytes.length > 0) {
                    AdvertiseSettings.Builder settingsBuilder = new AdvertiseSettings.Builder();
                    // The bean's frequency becomes the advertise mode and its power level the TX
                    // power; the advertisement is non-connectable.
                    settingsBuilder.setAdvertiseMode(bean.getFrequency());
                    settingsBuilder.setTxPowerLevel(bean.getPowerLevel());
                    settingsBuilder.setConnectable(false);
                    AdvertiseData.Builder dataBuilder = new AdvertiseData.Builder();
                    dataBuilder.addManufacturerData(manufacturerData.getId(), manufacturerBytes);
                    BroadcastBean broadcastBean = new BroadcastBean();
                    broadcastBean.setCacheable(true);
                    broadcastBean.setSettings(settingsBuilder.build());
                    broadcastBean.setData(dataBuilder.build());
                    // A false return is reported as a failure; failure and skip messages reach the
                    // caller only when both the listener and the callback are non-null.
                    if (!bluetoothTransmitter.startBroadcast(broadcastBean, callback)) {
                        if (bluetoothTransmitter.listener != null) {
                            if (callback != null) {
                                bluetoothTransmitter.listener.onCallBack(callback, null, "Start Advertise Call Failed!");
                            }
                        }
                    }
                } else {
                    if (bluetoothTransmitter.listener != null) {
                        if (callback != null) {
                            bluetoothTransmitter.listener.onCallBack(callback, null, "Start Advertise Skip!");
                        }
                    }
                }
            } else {
                if (bluetoothTransmitter.listener != null) {
                    if (callback != null) {
                        bluetoothTransmitter.listener.onCallBack(callback, null, "Start Advertise Skip!");
                    }
                }
            }
        }
    }

    /**
     * startBle
     * 作用：开始蓝牙识别
     */
    public void startBle(CommandCallback callback) {
        if (bluetoothSensor != null) {
            // 蓝牙状态
            if (bluetoothSensor.scanmode != ScanEnum.Unuse) {
                // state holds the cached flag from before isBluetoothEnabled() runs, and the field
                // is read again afterwards. Example: cached false, adapter now on, so
                // onStatusChange(false, true) fires and no error is dispatched.
                boolean state = bluetoothSensor.bluetoothEnabled;
                bluetoothSensor.isBluetoothEnabled();
                if (!bluetoothSensor.bluetoothEnabled) {
                    // The error is dispatched but the method continues; the check below then
                    // prevents scanning.
                    bluetoothSensor.dispatchCallback(callback, null, "蓝牙未打开");
                }
                boolean changed = state != bluetoothSensor.bluetoothEnabled;
                if (changed && bluetoothSensor.sensorListener != null) {
                    bluetoothSensor.sensorListener.onStatusChange(state, bluetoothSensor.bluetoothEnabled);
                }
            }
            // In Unuse mode the Bluetooth check is skipped entirely and scanning starts anyway.
            if (bluetoothSensor.scanmode == ScanEnum.Unuse || bluetoothSensor.bluetoothEnabled) {
                // If scanning is already on, the call does nothing and dispatches no callback.
                if (!bluetoothSensor.scanning) {
                    // Any previous beacon session is stopped before the scan thread is rebuilt.
                    bluetoothSensor.stopBeacon(null);
                    BeaconBuffer beaconBuffer = bluetoothSensor.beaconBuffer;
                    OnBeaconListener beaconListener = bluetoothSensor.beaconListener;
                    // 重建扫描线程
                    synchronized (BeaconScanThread.class) {
                        // While paused is set, no thread is created, yet ranging still starts and
                        // success is still reported.
                        if (!BeaconScanThread.paused) {
                            BeaconScanThread oldThread = BeaconScanThread.instance;
                            if (oldThread != null) {
                                // The old thread is reset before the new one replaces instance,
                                // under the class lock that destroy also takes.
                                oldThread.reset();
                            }
                            BeaconScanThread scanThread = new BeaconScanThread();
                            BeaconScanThread.instance = scanThread;
                            scanThread.filter = beaconBuffer;
                            scanThread.listener = beaconListener;
                            // Both buffer timestamps restart at 0 for the new thread.
                            beaconBuffer.lastSeenTime = 0L;
                            beaconBuffer.lastMatchTime = 0L;
                            scanThread.start();
                        }
                    }
                    bluetoothSensor.startRanging();
                    bluetoothSensor.dispatchCallback(callback, "Start Beacon Success!", null);
                    // The flag is set after the success callback and gates onReload, onRescan and
                    // the transfer methods.
                    bluetoothSensor.scanning = true;
                }
            }
        }
    }

    /**
     * startLoc
     * 作用：开始定位识别
     */
    public void startLoc(CommandCallback callback) {
        if (locationSensor != null) {
            // Delegates directly, passing the callback to the location sensor.
            locationSensor.start(callback);
        }
    }

    /**
     * stopAdvertise 关闭硬件广播
     */
    public void stopAdvertise(CommandCallback callback) {
        if (mContext != null && bluetoothTransmitter != null) {
            // Requires mContext and a transmitter created earlier by startAdvertise.
            bluetoothTransmitter.stop(callback);
        }
    }

    /**
     * stopBle
     * 作用：停止蓝牙识别
     */
    public void stopBle(CommandCallback callback) {
        if (bluetoothSensor != null) {
            // Passes the callback through to stopBeacon.
            bluetoothSensor.stopBeacon(callback);
        }
    }

    /**
     * stopLoc
     * 作用：关闭定位识别
     */
    public void stopLoc(CommandCallback callback) {
        if (locationSensor != null) {
            // Delegates directly to the location sensor.
            locationSensor.stop(callback);
        }
    }


    /**
     * transferBle
     * 作用：蓝牙原始信号透传
     */
    public void transferBle(byte[] bytes, int rssi) {
        // Only an instance from the no-argument constructor (mContext null) that is scanning
        // accepts raw bytes with their RSSI; an instance built with a Context ignores them.
        if (mContext == null && bluetoothSensor != null && bluetoothSensor.scanning) {
            bluetoothSensor.dispatchSignal(bytes, rssi);
        }
    }

    /**
     * transferBle
     * 作用：蓝牙Beacon信号透传
     */
    public void transferBle(Collection<Beacon> beacons) {
        // Same guard as the raw-byte overload, but already parsed Beacon objects are forwarded.
        if (mContext == null && bluetoothSensor != null && bluetoothSensor.scanning) {
            bluetoothSensor.dispatchBeacons(beacons);
        }
    }

    /**
     * transferLoc
     * 作用：GPS定位信号透传
     */
    public void transferLoc(Location location) {
        // Injected locations are accepted only without a context and only while the location
        // sensor is running.
        if (mContext == null && locationSensor != null && locationSensor.running) {
            locationSensor.dispatchLocation(location);
        }
    }
}

/*
 * Bridges Android Bluetooth scanning to a sensor listener and a scan thread, using a cycled raw
 * BLE scanner, an AltBeacon ranging manager, or both, depending on the scan mode. Raw
 * advertisement bytes and ranged beacon collections are posted, under BeaconScanThread.LOCK, to
 * that thread's handler, and each delivery also updates a watchdog that reports gaps of 30 seconds
 * or more. A main-thread style handler, keyed by message codes 0 to 3, re-enables Bluetooth,
 * forwards beacon data and signal states to the listener, and releases the raw scanner. The
 * expected order is: construct (which sets up the scanners, the optional state receiver and the
 * watchdog), then startRanging and stopRanging or stopBeacon, and finally releaseAll.
 */
package sdk.core.sensor.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lantetro.api.bean.BeaconBean;
import com.lantetro.api.bean.SignalBean;
import com.lantetro.api.callback.CommandCallback;
import com.lantetro.api.enums.ScanEnum;
import com.lantetro.api.listener.OnBeaconListener;
import com.lantetro.api.listener.OnBleSensorListener;

import java.util.Collection;
import java.util.List;

import beacon.BeaconBuffer;
import beacon.BeaconScanThread;
import beacon.DebugLogger;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

import org.altbeacon.beacon.service.scanner.CycledLeScanCallback;
import org.altbeacon.beacon.service.scanner.CycledLeScanner;

import org.altbeacon.bluetooth.BluetoothCrashResolver;

public class BleSensorManager {

    /**
     * All three identifiers are null, so AltBeacon treats this region as matching any beacon the
     * parser accepts; the same instance must be used for both start and stop ranging.
     */
    public static final Region REGION = new Region("lantetroRegion", null, null, null);
    /**
     * Replaced by startEnableWatcher and cleared by releaseAll; checkSignalTimeout reads and
     * updates its lastWriteTime.
     */
    public DebugLogger signalWatchdog;
    public Context context = null;
    /**
     * Cached result of the last isBluetoothEnabled call, not a live value.
     */
    public boolean bluetoothEnabled = false;
    /**
     * Set to false by stopBeacon.
     */
    public boolean scanning = false;

    /**
     * BLE扫描仪
     */
    public CycledLeScanner scanner = null;

    /**
     * Beacon管理器
     */
    public BeaconManager beaconManager = null;


    /**
     * 扫描模式，默认Range
     */
    public ScanEnum scanmode = ScanEnum.Range;

    /**
     * Also serves as the "receiver is registered" flag: releaseAll unregisters only while it is
     * true and then clears it, so a second releaseAll does not unregister twice.
     */
    public boolean stateReceiverEnabled = false;

    /**
     * Counts non-empty ranging callbacks since startRanging in the mode that uses both scanners;
     * the second callback triggers the delayed scanner release.
     */
    public int rangeCount = 0;

    public BeaconBuffer beaconBuffer = new BeaconBuffer();

    /**
     * 传感器监听器，接收数据、信号和蓝牙状态回调
     * */
    public OnBleSensorListener sensorListener = null;

    public void setSensorListener(OnBleSensorListener sensorListener) {
        this.sensorListener = sensorListener;
    }


    /**
     * OnBeaconListener
     * 把Beacon数据和信号状态转发给Handler
     * */
    public OnBeaconListener beaconListener = new OnBeaconListener() {

        @Override
        public void onData(List<BeaconBean> list) {
            // Empty batches are dropped, so the listener's onData never sees an empty list from
            // this path.
            if (list.size() > 0) {
                // Message code 1 carries the list itself; the handler casts it back to
                // List<BeaconBean>.
                final Message msg = new Message();
                msg.what = 1;
                msg.obj = list;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onSignal(boolean advertisingFailure, boolean advertisingSuccess) {
            Message msg = new Message();
            // Both flags travel in one boolean array, read back as [failure, success] by case 2 of
            // the handler.
            msg.what = 2;
            msg.obj = new boolean[]{advertisingFailure, advertisingSuccess};
            handler.sendMessage(msg);
        }
    };


    /**
     * Beacon扫描监听器
     * */
    public RangeNotifier rangeListener = new RangeNotifier() {
        @Override
        public void didRangeBeaconsInRegion(Collection<Beacon> collection, Region region) {
            if (collection.size() > 0) {
                // Mixed模式下第二次收到Beacon数据后，5秒后释放BLE扫描仪
                if (scanmode == ScanEnum.Mixed && scanner != null) {
                    rangeCount++;
                    // Fires only on exactly the second callback; later callbacks do not
                    // reschedule. Once the release runs, scanner is null and counting stops.
                    // Example: callbacks at 0 s and 1.1 s schedule the release for about 6.1 s.
                    if (rangeCount == 2) {
                        // Dropping any pending code 3 first keeps at most one delayed release
                        // queued.
                        handler.removeMessages(3);
                        handler.sendEmptyMessageDelayed(3 ,5000);
                    }
                }

                dispatchBeacons(collection);
            }
        }
    };


    /**
     * Ble扫描监听器
     * */
    public CycledLeScanCallback scanCallback = new CycledLeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] bytes, long l) {
            // Only the record bytes and the int argument are forwarded; the device and the long
            // timestamp are not used.
            dispatchSignal(bytes, i);
        }

        @Override
        public void onCycleEnd() {
        }
    };


    /**
     * BleStateReceiver
     *  定义广播接收器
     *  主要接受蓝牙状态
     * */
    public BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // The default 0 matches neither case below, so an intent without the extra is
                // ignored.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);

                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        // Bluetooth has turned off; try to enable it again after 2 seconds.
                        if (sensorListener != null) {
                            sensorListener.onStatusChange(true, false);
                        }

                        // Code 0 makes the handler call adapter.enable() after 2 seconds if
                        // Bluetooth is still off; each STATE_OFF queues another attempt.
                        handler.sendEmptyMessageDelayed(0, 2*1000);
                        break;
                    case BluetoothAdapter.STATE_ON:
                        // Bluetooth has turned on.
                        if (sensorListener != null) {
                            sensorListener.onStatusChange(false, true);
                        }

                        // Cancels a re-enable attempt still waiting from an earlier STATE_OFF.
                        handler.removeMessages(0);
                        break;
                }
            }
        }
    };


    /**
     * Handler
     * 处理线程间消息，把数据分发给传感器监听器
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                // 开启蓝牙
                case 0:
                    // Any exception from the system service or enable() is swallowed, so a failed
                    // re-enable attempt has no effect and is not retried here.
                    try {
                        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
                        if (null != bluetoothManager) {
                            BluetoothAdapter adapter = bluetoothManager.getAdapter();
                            if (null != adapter && !adapter.isEnabled()) {
                                adapter.enable();
                            }
                        }
                    } catch (Exception ignored) {

                    }
                    break;

                // 处理Beacon数据
                case 1:
                    if (sensorListener != null) {
                        // The cast relies on only beaconListener.onData posting code 1 to this
                        // handler.
                        sensorListener.onData((List<BeaconBean>) msg.obj);
                    }
                    break;

                // 处理信号状态
                case 2:
                    if (sensorListener != null) {
                        boolean[] arrays = (boolean[]) msg.obj;
                        // Index 0 is the failure flag and index 1 the success flag, in the order
                        // beaconListener packed them.
                        sensorListener.onSignalChange(arrays[0], arrays[1]);
                    }
                    break;

                // 释放BLE扫描仪
                case 3:
                    releaseScanner();
                    break;
            }
        }
    };

    /**
     * 默认构造函数，扫描模式为Unuse
     */
    public BleSensorManager() {
        super();
        // Leaves context null, so isBluetoothEnabled and message code 0 need the three-argument
        // constructor.
        initScanner(null, ScanEnum.Unuse);
    }

    public BleSensorManager(Context context, ScanEnum scanmode, boolean stateReceiverEnabled) {
        super();

        this.context = context;
        this.stateReceiverEnabled = stateReceiverEnabled;

        // 初始化扫描仪
        initScanner(context, scanmode);

        // 注册状态接收器
        if (this.stateReceiverEnabled) {
            registerStateReceiver(context);
        }

        // 启动信号监视线程
        startEnableWatcher(context);
    }

    public void releaseScanner() {
        // Stops the scan before destroying it; releaseAll destroys it without stopping first.
        pauseScanner();

        if (scanner != null) {
            scanner.destroy();
            scanner = null;
        }
    }


    /**
     * Runs on every beacon or signal dispatch, so the gap measured is between two consecutive
     * deliveries. Example: last write at 10,000 ms and now 45,000 ms gives a delta of 35,000 ms,
     * which is at least 30,000, so the gap is logged and a toast shows 35 seconds.
     */
    public final void checkSignalTimeout() {
        if (signalWatchdog != null && signalWatchdog.enabled) {
            long currentTime = System.currentTimeMillis();
            long oldTime = signalWatchdog.lastWriteTime;
            // A lastWriteTime of 0 marks the first signal since the watchdog was created, so it
            // is reported as a start rather than a gap.
            if (oldTime == 0) {
                signalWatchdog.log("start receive beacon signal");
                Toast.makeText(signalWatchdog.context, "开始接收到蓝牙信号", Toast.LENGTH_SHORT).show();
            } else {
                long delta = currentTime - oldTime;
                if (delta >= 1000* 30) {
                    signalWatchdog.log(String.format("receive beacon signal more than %s ms", delta));
                    Toast.makeText(signalWatchdog.context, String.format("超过%s秒没有接收到蓝牙信号", delta/1000), Toast.LENGTH_SHORT).show();
                }
            }

            // Written on every call, whether or not a message was shown, so each report covers
            // only the latest gap.
            signalWatchdog.lastWriteTime = currentTime;
        }
    }


    // 注册状态接收器
    public final void registerStateReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(stateReceiver, filter);
    }


    /**
     * 配置Beacon管理器：清空解析器后添加iBeacon布局，并设置扫描周期
     */
    public final void configureBeaconManager(Context context, long scanBackgroundPeriod, long scanBackgroundDuration) {
        beaconManager = BeaconManager.getInstanceForApplication(context);

        beaconManager.getBeaconParsers().clear();
        // The parser list is cleared first so that only this single layout is used to recognise
        // beacons.
        beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("m:0-3=4c000215,i:4-19,i:20-21,i:22-23,p:24-24"));

        // With background mode off, the foreground periods below are the ones in effect; both
        // pairs are set to the same values.
        beaconManager.setBackgroundMode(false);

        if (beaconManager != null) {
            beaconManager.setBackgroundScanPeriod(scanBackgroundPeriod);
            beaconManager.setBackgroundBetweenScanPeriod(scanBackgroundDuration);
            beaconManager.setForegroundScanPeriod(scanBackgroundPeriod);
            beaconManager.setForegroundBetweenScanPeriod(scanBackgroundDuration);
        }
    }


    /**
     * 初始化扫描仪
     */
    public final void initScanner(Context context, ScanEnum scanmode) {
        // In the branches below, ordinal 2 creates the raw scanner and then deliberately falls
        // through into ordinal 1 to also configure the beacon manager; any other ordinal leaves
        // both unset.
        this.scanmode = scanmode;
        // 序号0：只用BLE扫描仪；序号1：只用Beacon管理器；序号2：两者都用
        switch (scanmode.ordinal()) {
            case 0:{
                // Scan period of 5500 ms with no pause between cycles, so the raw scanner runs
                // continuously once started.
                scanner = CycledLeScanner.createScanner(context, 5500L,  0L, true, scanCallback, new BluetoothCrashResolver(context));
                break;
            }
            case 2:{
                scanner = CycledLeScanner.createScanner(context, 5500L,  0L, true, scanCallback, new BluetoothCrashResolver(context));
            }
            case 1: {
                // Ranging cycles of 1100 ms with no gap between them.
                configureBeaconManager(context, 1100L, 0L);
                break;
            }
        }
    }


    public void stopBeacon(CommandCallback callback) {
        // Pending messages for the listener are not cleared, so data already queued can still
        // arrive after this call.
        stopRanging();

        if (callback != null) {
            dispatchCallback(callback, "Stop Beacon Success!", null);
        }

        scanning = false;
    }



    public final void dispatchCallback(CommandCallback callback, String code, String msg) {
        // Without a sensor listener the callback is silently dropped, even when one was supplied.
        if (callback != null && sensorListener != null) {
            sensorListener.onCallBack(callback, code, msg);
        }
    }


    /**
     * 把获取到的Beacon数据发送给扫描线程
     */
    public final void dispatchBeacons(Collection<Beacon> beacons) {

        // Reading the thread instance and its handler under the shared lock keeps them from
        // changing between the null check and sendMessage.
        synchronized (BeaconScanThread.LOCK){
            BeaconScanThread scanThread = BeaconScanThread.instance;

            // 扫描线程或其Handler可能为空
            if (scanThread != null && scanThread.handler != null) {
                // 将Beacon数据传给扫描线程
                final Message message = new Message();
                // Code 1 marks a beacon collection for the scan thread; code 0 in dispatchSignal
                // marks a SignalBean.
                message.what = 1;
                message.obj = beacons;
                scanThread.handler.sendMessage(message);
            }
        }
        // Called outside the lock and even when no scan thread exists, so the watchdog still
        // tracks reception.
        checkSignalTimeout();
    }


    /**
     * 把获取到的信号数据发送给扫描线程
     */
    public final void dispatchSignal(byte[] bytes, int operateTime) {

        // 把获取的信号数据封装为SignalBean类对象
        final SignalBean signalBean = new SignalBean(bytes, operateTime);

        synchronized (BeaconScanThread.LOCK){
            BeaconScanThread scanThread = BeaconScanThread.instance;

            // 扫描线程或其Handler可能为空
            if (scanThread != null && scanThread.handler != null) {
                // 将收集好的信号数据SignalBean传给扫描线程
                final Message message = new Message();
                message.what = 0;
                message.obj = signalBean;
                scanThread.handler.sendMessage(message);
            }
        }

        checkSignalTimeout();
    }



    /**
     * 判断蓝牙是否启用
     */
    public boolean isBluetoothEnabled() {
        boolean flag = false;
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            BluetoothAdapter adapter = bluetoothManager.getAdapter();
            if (adapter != null && adapter.isEnabled()) {
                flag = true;
            }
        }

        // Stores the result so bluetoothEnabled reflects this latest check.
        bluetoothEnabled = flag;
        return bluetoothEnabled;
    }


    public final void releaseAll() {
        if (scanner != null) {
            scanner.destroy();
            scanner = null;
        }

        if (beaconManager != null) {
            // Background mode is reset before the reference is dropped; ranging itself is stopped
            // only by stopRanging.
            beaconManager.setBackgroundMode(false);
            beaconManager = null;
        }

        if (stateReceiverEnabled && context != null) {
            context.unregisterReceiver(stateReceiver);
            stateReceiverEnabled = false;
        }

        if (signalWatchdog != null) {
            // Both flags are cleared before the reference is dropped, so a loop that still holds
            // the logger can see the shutdown.
            signalWatchdog.enabled = false;
            signalWatchdog.running = false;
            signalWatchdog = null;
        }
    }

    public final void startEnableWatcher(Context ctx) {
        if (signalWatchdog != null) {
            // Any previous watchdog is marked not running before it is replaced, so at most one is
            // referenced here.
            signalWatchdog.running = false;
            signalWatchdog = null;
        }

        signalWatchdog = new DebugLogger(ctx);
        signalWatchdog.start();
    }

    public final void startRanging() {
        // As in initScanner, ordinal 2 starts the raw scanner and falls through to also start
        // beacon ranging. After a delayed release, scanner is null, so a restart in that mode
        // ranges beacons only.
        switch (scanmode.ordinal()) {
            case 0:{
                if (scanner != null) {
                    scanner.start();
                }
                break;
            }
            case 2: {
                // Resetting the count lets the next second ranging callback schedule a release
                // again.
                rangeCount = 0;
                if (scanner != null) {
                    scanner.start();
                }
            }
            case 1:{
                if (beaconManager != null) {
                    // The notifier is added again on every start because stopRanging removes all
                    // notifiers.
                    beaconManager.addRangeNotifier(rangeListener);
                    beaconManager.startRangingBeacons(REGION);
                }
            }
        }
    }

    public final void stopRanging() {
        switch (scanmode.ordinal()) {
            case 0:{
                pauseScanner();
                break;
            }
            case 2: {
                // Cancels a delayed release so it cannot fire after stopping; ordinal 2 then falls
                // through to stop beacon ranging too.
                handler.removeMessages(3);
                pauseScanner();
            }
            case 1:{
                if (beaconManager != null) {
                    beaconManager.stopRangingBeacons(REGION);
                    // Removes every notifier on the shared manager, not only rangeListener.
                    beaconManager.removeAllRangeNotifiers();
                    beaconManager.setBackgroundMode(false);
                }
                break;
            }
        }
    }

    public final void pauseScanner() {
        if (scanner != null) {
            // Stops scanning but keeps the scanner, so startRanging can restart it; releaseScanner
            // is the call that destroys it.
            scanner.stop();
        }
    }

}

/*
 * Polls a BleScan on a Handler timer and hands the scanned devices to an IbeconReceiver. On each
 * poll it adjusts a pair of RSSI thresholds from the gap between the first and fifth devices.
 * setIbeconReceive must run first, because it creates the BleScan from the receiver's context.
 * startScan then starts the scan and schedules the first poll after scan_time, and destory cancels
 * polling and tears the scan down. Subclasses supply the lookup from major and minor values to a
 * position.
 */
package com.ht.location.imp.indoor.ble;

import android.os.Handler;
import android.util.Log;

import com.ht.bletooth_scan.data.ScannedDevice;
import com.ht.bletooth_scan.scan.imp.BleScan;
import com.ht.location.data.MercatorPositionBean;

import java.util.List;

public abstract class InertialBleScanDelegate {

    private IbeconReceiver ibeconReceive;

    private BleScan mBleScan;
    /**
     * Lower bound applied to maxDtRssi after each adjustment.
     */
    private final int MINRSSI = -85;        //最小信号值

    private long scan_time = 1000;     //扫描间隔
    private boolean IS_STOP = false;

    public abstract MercatorPositionBean findPositionByMajorAndMinor(String Major, String Minor, String osVersion);

    /**
     * Multiplies negative RSSI values, so it moves them further from zero: -70 becomes -77.
     */
    private float rssi_arg = 1.1f;


    private Handler handler;
    private Runnable runnable;
    /**
     * maxDtRssi is the adaptive threshold, and secondDtRssi is set 8 below it after each
     * adjustment; resetDtRssi restores these starting values.
     */
    int maxDtRssi = -85;
    int secondDtRssi = -93;
    private int DISTANCE_RSSI = 0;      //信号差距


    /**
     * Counts consecutive polls in which the scaled first RSSI stayed below maxDtRssi.
     */
    int num = 0;

    private int maxBleCount = 20;

    private String tag = "InertialBleScanDelegate";

    public InertialBleScanDelegate() {
        // The no-argument Handler binds to the Looper of the constructing thread, so each poll
        // runs on that thread.
        handler = new Handler();//扫描定时器
        MAX_RSSI_UPDATE_TIME = 5;  //信号稳定个数
        runnable = new Runnable() {
            @Override
            public void run() {
                // Once IS_STOP is true, the poll returns without rescheduling, which ends the
                // loop.
                if (IS_STOP) return;
                if (ibeconReceive != null) {
                    List<ScannedDevice> ibertList = mBleScan.getScanDevices();

                    if (ibertList != null && ibertList.size() > 0) {
                        //取出最强rssi
                        //取出第五强rssi
                        if (ibertList.size() > 5) {
                            // Runs only when there are more than five entries, so index 4 exists.
                            int firstRssi = ibertList.get(0).getRssiRecordAverage();
                            int fifthRssi = ibertList.get(4).getRssiRecordAverage();
                            if (firstRssi - fifthRssi > DISTANCE_RSSI) {
                                // 判断稳定性
                                if (maxDtRssi > firstRssi * rssi_arg) {
                                    num++;
                                } else {
                                    maxDtRssi = (int) (firstRssi * rssi_arg);
                                    num = 0;
                                }

                                // After MAX_RSSI_UPDATE_TIME + 1 such polls in a row, the
                                // threshold is scaled again and the int cast truncates toward
                                // zero: -77 times 1.1 is -84.7, stored as -84.
                                if (num > MAX_RSSI_UPDATE_TIME) {
                                    maxDtRssi = (int) (maxDtRssi * rssi_arg);
                                    num = 0;
                                }

                                // Stops the threshold from falling under -85: a further step from
                                // -84 gives -92, which is clamped to -85.
                                if (maxDtRssi < MINRSSI) {
                                    maxDtRssi = MINRSSI;
                                }

                                secondDtRssi = maxDtRssi - 8;

                            }
                        }

                        // Only the first 20 entries are delivered; subList returns a view of the
                        // scanned list, not a copy.
                        if (ibertList.size() > maxBleCount) {
                            ibertList = ibertList.subList(0, maxBleCount);

                        }
                        ibeconReceive.onScanDevices(ibertList);

                    } else {
                        // A null or empty scan list is reported as null rather than as an empty
                        // list.
                        ibeconReceive.onScanDevices(null);
                    }
                }
                // Reschedules even when no receiver is set, so polling continues until the
                // callbacks are removed or IS_STOP is set.
                handler.postDelayed(this, scan_time);
            }
        };
    }

    /**
     * Cancels pending polls before stopping and destroying the scan.
     */
    void destory() {
        Log.e(tag, "蓝牙标签停止扫描！");
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }

        if (mBleScan != null) {
            mBleScan.stopScan();
            mBleScan.destory();
        }
    }

    public long getLastUpdateBeconAddTime() {
        return mBleScan.getLastAddNewBeconTime();
    }
    /**
     * 获取版本
     */
    public String getVersion() {
        return mBleScan.getVersion();
    }

    public boolean hasNewIbeconAdd() {
        // True when BleScan reported a new beacon less than 8000 ms ago; it needs mBleScan from
        // setIbeconReceive.
        return System.currentTimeMillis() - mBleScan.getLastAddNewBeconTime() < 8000;//8S
    }


    void resetDtRssi() {        //重置
        maxDtRssi = -85;
        secondDtRssi = -93;
    }

    void setIbeconReceive(IbeconReceiver ibeconReceive) {
        this.ibeconReceive = ibeconReceive;
        // Creates a new BleScan on each call, so a receiver must be set before startScan,
        // getVersion or the beacon-time queries.
        mBleScan = new BleScan(this.ibeconReceive.getContext());
    }


    private int MAX_RSSI_UPDATE_TIME = 5;


    /**
     * A dwlevel of 0 allows 5 stable polls before the extra scaling step; any other value allows
     * 50.
     */
    public void setRssilimits(int dwlevel) {        //设置参数
        if (dwlevel == 0)
            this.MAX_RSSI_UPDATE_TIME = 5;
        else this.MAX_RSSI_UPDATE_TIME = 50;
    }


    /**
     * 设置扫描时间间隔
     */
    public void setScan_time(long scan_time) {
        // Also sets the delay before the first poll in startScan, and each poll reads it again
        // when it reschedules, so a change applies from the next scheduling.
        this.scan_time = scan_time;
    }

    /**
     * 开始扫描
     */
    void startScan() {
        // init registers the state receiver and enables the adapter before the cycle scan begins.
        mBleScan.init();
        mBleScan.startScan();
        // The first poll waits one scan_time, 1000 ms by default.
        handler.postDelayed(runnable, scan_time);
    }


}

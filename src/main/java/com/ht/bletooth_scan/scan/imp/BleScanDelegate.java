/*
 * Reports when an address was last seen for the first time. Each address is checked against a set
 * of known addresses, and release clears that set.
 */
package com.ht.bletooth_scan.scan.imp;

import com.ht.bletooth_scan.data.ScannedDevice;

import java.util.HashSet;
import java.util.Set;

/**
 * 记录最近一次扫到新标签的时间
 */
public class BleScanDelegate {
    /**
     * BleScan 停止扫描时置为 false
     */
    public boolean running = true;
    private BleScan bleScan;
    private Set<String> knownAddresses = new HashSet<>();
    private long lastNewBeaconTime;

    BleScanDelegate(BleScan bleScan) {
        this.bleScan = bleScan;
    }

    /**
     * Time comes from this call, not from the scan. The first call that meets an unknown address
     * sets it to now. Returns 0 until any address is new.
     */
    public long getLastNewBeaconTime() {
        for (ScannedDevice device : bleScan.getScanDevices()) {
            if (knownAddresses.add(device.getDisplayAddress())) {
                lastNewBeaconTime = System.currentTimeMillis();
            }
        }
        return lastNewBeaconTime;
    }

    /**
     * After this, every device currently in the scan counts as new on the next call.
     */
    public void release() {
        knownAddresses.clear();
    }
}

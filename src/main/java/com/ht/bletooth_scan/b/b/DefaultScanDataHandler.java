/*
 * Merges scan results by display address and drops devices that have not been seen for 3 seconds.
 * It returns the rest sorted by average signal, strongest first. Both methods lock on the handler,
 * so a scan thread can add while another thread reads. Stale devices are pruned only when
 * getDevices is called.
 */
package com.ht.bletooth_scan.b.b;

import android.os.SystemClock;

import com.ht.bletooth_scan.b.ScanDataCallback;
import com.ht.bletooth_scan.data.ScannedDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 同一地址的设备合并（记下新的信号），3 秒没再扫到的设备去掉；按平均信号从强到弱给出
 */
public class DefaultScanDataHandler implements ScanDataCallback {
    /**
     * Measured with SystemClock.elapsedRealtime, so changing the wall clock has no effect on
     * expiry.
     */
    private static final long STALE_TIME = 3000;
    private final Map<String, ScannedDevice> devices = new LinkedHashMap<>();
    private final Map<String, Long> lastSeen = new HashMap<>();

    @Override
    public synchronized void addDevice(ScannedDevice device) {
        // A repeat sighting updates only the signal of the stored object; the first object for
        // each address is kept.
        ScannedDevice known = devices.get(device.getDisplayAddress());
        if (known == null) {
            devices.put(device.getDisplayAddress(), device);
        } else {
            known.setRssi(device.getRssi());
        }
        // Each sighting restamps the address, and getDevices relies on this entry being present
        // for every stored device.
        lastSeen.put(device.getDisplayAddress(), SystemClock.elapsedRealtime());
    }

    @Override
    public synchronized List<ScannedDevice> getDevices() {
        long now = SystemClock.elapsedRealtime();
        for (Iterator<String> it = devices.keySet().iterator(); it.hasNext(); ) {
            // Strictly greater than: seen at 10000 ms, a device is kept when read at 13000 ms and
            // removed at 13001 ms.
            if (now - lastSeen.get(it.next()) > STALE_TIME) {
                it.remove();
            }
        }
        // A new list is returned, so the caller can sort or edit it without touching the stored
        // map.
        List<ScannedDevice> list = new ArrayList<>(devices.values());
        Collections.sort(list, new Comparator<ScannedDevice>() {
            @Override
            public int compare(ScannedDevice a, ScannedDevice b) {
                // Arguments are reversed for descending order, so a device averaging -55 comes
                // before one averaging -70.
                return Integer.compare(b.getRssiRecordAverage(), a.getRssiRecordAverage());
            }
        });
        return list;
    }
}

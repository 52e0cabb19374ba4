/*
 * Scanner contract: clear results, read scanned devices, report a version.
 */
package com.ht.bletooth_scan.c;

import com.ht.bletooth_scan.data.ScannedDevice;

import java.util.List;

public interface BleScanner {

    void clear();

    List<ScannedDevice> getScanDevices();

    String getVersion();
}

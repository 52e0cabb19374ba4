/*
 * Receives lists of Wi-Fi readings as WifiBean objects.
 */
package com.lantetro.api.listener;

import com.lantetro.api.bean.WifiBean;

import java.util.List;

public interface OnWifiDataListener {

    void onData(List<WifiBean> wifis);
}

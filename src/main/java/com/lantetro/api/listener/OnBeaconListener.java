/*
 * Receives beacon lists, and signal state as open and ready flags.
 */
package com.lantetro.api.listener;

import com.lantetro.api.bean.BeaconBean;

import java.util.List;

public interface OnBeaconListener {

    void onData(List<BeaconBean> beacons);

    void onSignal(boolean open, boolean ready);
}

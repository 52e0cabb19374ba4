/*
 * Receives sensor status, signal readiness and beacon lists. The status and signal events carry an
 * iBeacon flag, and onCallBack passes a CommandCallback with id and data strings.
 */
package com.lantetro.api.listener;

import com.lantetro.api.bean.BeaconBean;
import com.lantetro.api.callback.CommandCallback;

import java.util.List;

public interface OnBleSensorListener {

    void onStatusChange(boolean open, boolean iBeacon);

    void onSignalChange(boolean ready, boolean iBeacon);

    void onData(List<BeaconBean> beaconList);


    void onCallBack(CommandCallback cb, String id, String data);
}

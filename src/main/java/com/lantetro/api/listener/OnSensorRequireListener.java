package com.lantetro.api.listener;

import com.lantetro.api.bean.AdvertiseBean;
import com.lantetro.api.callback.CommandCallback;

/**
 * Requests to start or stop beacons, location and advertising. Each request carries a
 * CommandCallback, and starting advertising also takes an AdvertiseBean.
 */
public interface OnSensorRequireListener {

    void onBeacon(CommandCallback cb);

    void onStopBeacon(CommandCallback cb);

    void onLocation(CommandCallback cb);

    void onStopLocation(CommandCallback cb);

    void onStartAdvertise(AdvertiseBean dataBean, CommandCallback callback);

    void onStopAdvertise(CommandCallback callback);
}

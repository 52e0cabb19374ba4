/*
 * Location sensor events keyed by an id string: started status, signal readiness and LocationBean
 * data. A callback hook carries a CommandCallback and a second id.
 */
package com.lantetro.api.listener;

import com.lantetro.api.bean.LocationBean;
import com.lantetro.api.callback.CommandCallback;

public interface OnLocSensorListener {

    void onStatusChange(String id, boolean started);

    void onSignalChange(String id, boolean ready);

    void onData(String id, LocationBean location);

    void onCallBack(CommandCallback cb, String id, String oid);
}

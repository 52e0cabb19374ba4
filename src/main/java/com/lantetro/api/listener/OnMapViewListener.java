/*
 * Signals that the map is ready and delivers each MessageBean along with a CommandCallback.
 */
package com.lantetro.api.listener;

import com.lantetro.api.bean.MessageBean;
import com.lantetro.api.callback.CommandCallback;

public interface OnMapViewListener {

    void onMapReady();

    void onMessage(MessageBean message, CommandCallback callback);
}

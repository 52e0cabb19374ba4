/*
 * Reports start and stop outcomes as a success flag with a message, plus a callback hook taking an
 * id and data.
 */
package com.lantetro.api.listener;

import com.lantetro.api.callback.CommandCallback;

public interface OnTransmitterListener {

    void onStart(boolean success, String msg);

    void onStop(boolean success, String msg);

    void onCallBack(CommandCallback cb, String id, String data);
}

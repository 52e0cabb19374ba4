package com.tencent.translator.module;

import java.util.HashMap;

/**
 * Event bus between the recorder, player, network and services. Codes: 1001-1004 recorder
 * start/stop/pause/resume, 1102 recording ended, 1103 audio chunk; 2001-2004 network
 * start/stop/send/update, 2101 result, 2102 error; 3001/3002 player play/stop.
 */
public interface QbEventListener {
    void onEvent(int event, HashMap args);
}

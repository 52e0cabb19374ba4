/*
 * Routes recording events and the listener to the shared AudioRecorder while mode is 0, and
 * ignores both for any other mode. The recorder is looked up at construction and again whenever
 * setMode changes the mode.
 */
package com.tencent.translator.module.record;

import com.tencent.translator.module.QbEventListener;

import java.util.HashMap;

public class RecorderProxy {
    private int mode = 0;
    private AudioRecorder recorder = null;

    public RecorderProxy() {
        refreshRecorder();
    }

    private void refreshRecorder() {
       // For any other mode, recorder keeps its previous value, but the mode checks in
       // forwardEvent and setListener skip it.
       if (mode == 0) {
           recorder = AudioRecorder.getInstance();
       }
    }
    
    public void setMode(int mode) {
        // Setting the current mode again does nothing.
        if (this.mode == mode) {
            return;
        }
        
        this.mode = mode;
        refreshRecorder();
    }


    public void forwardEvent(int event, HashMap data) {
        if (mode == 0 && recorder != null) {
            recorder.handleEvent(event, data);
        }
    }


    public void setListener(QbEventListener listener) {
        if (mode == 0 && recorder != null) {
            recorder.setListener(listener);
        }

    }
}

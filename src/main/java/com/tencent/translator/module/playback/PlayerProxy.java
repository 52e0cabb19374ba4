/*
 * Routes playback events and the listener to the shared AudioPlayer while mode is 0; for any other
 * mode both calls do nothing. refreshPlayer chooses the player at construction and again on each
 * mode change.
 */
package com.tencent.translator.module.playback;

import com.tencent.translator.module.QbEventListener;

import java.util.HashMap;

public class PlayerProxy {
    private int mode = 0;
    private AudioPlayer player = null;

    public PlayerProxy() {
        refreshPlayer();
    }
    
    private void refreshPlayer() {
       // For any other mode, player keeps its previous value, but forwardEvent and setListener
       // still skip it because they check mode first.
       if (mode == 0) {
           player = AudioPlayer.getInstance();
       }
    }
    
    public void setMode(int mode) {
        if (this.mode != mode) {
            this.mode = mode;
            refreshPlayer();
        }
    }


    public void forwardEvent(int event, HashMap data) {
        if (mode == 0 && player != null) {
            player.handleEvent(event, data);
        }
    }


    public void setListener(QbEventListener listener) {
        if (mode == 0 && player != null) {
            player.setListener(listener);
        }

    }
}

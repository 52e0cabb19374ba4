/*
 * Callbacks for socket open, each parsed batch of location records, and close or failure.
 */
package com.evtevio.necc.net.socket;

import com.evtevio.necc.net.socket.res.WebSocketResUploadEntity;

import java.util.List;

public interface OnWebSocketListener {
    public void onSuccess();

    public void onMessage(List<WebSocketResUploadEntity> entities);

    public void onClose();
}

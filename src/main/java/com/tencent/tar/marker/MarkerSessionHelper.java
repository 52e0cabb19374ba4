/*
 * Exposes marker operations to the app: each request is forwarded to MarkerPlugin, which queues
 * it, and add and delete results come back through onMarkerAdded and onMarkerDeleted to whatever
 * MarkerListener is set at that moment.
 */
package com.tencent.tar.marker;

import com.tencent.tar.internal.SessionHelper;

public class MarkerSessionHelper extends SessionHelper {
    private MarkerPlugin mPlugin;
    /**
     * Volatile because it is set by the app and read on the plugin's callback executor thread.
     */
    private volatile MarkerListener mListener;

    MarkerSessionHelper(MarkerPlugin plugin) {
        mPlugin = plugin;
    }

    @Override
    public int appId() {
        return mPlugin.pluginId();
    }

    public void setMarkerListener(MarkerListener listener) {
        mListener = listener;
    }

    public void addMarker(MarkerDescription description) {
        mPlugin.addMarker(description);
    }

    public void removeMarker(int id) {
        mPlugin.removeMarker(id);
    }

    public void setMarkerEnabled(int id, boolean enable) {
        mPlugin.setMarkerEnabled(id, enable);
    }

    public void cleanMarkerFeature(String dir) {
        mPlugin.cleanMarkerFeature(dir);
    }

    void onMarkerAdded(MarkerDescription description) {
        // Copied to a local once so a listener cleared between the check and the call cannot cause
        // a null call; with no listener the event is dropped.
        MarkerListener listener = mListener;
        if (listener != null) {
            listener.onMarkerAdded(description);
        }
    }

    void onMarkerDeleted(int id) {
        MarkerListener listener = mListener;
        if (listener != null) {
            listener.onMarkerDeleted(id);
        }
    }

    public interface MarkerListener {
        void onMarkerAdded(MarkerDescription description);

        void onMarkerDeleted(int id);
    }
}

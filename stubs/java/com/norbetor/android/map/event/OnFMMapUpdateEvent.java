// Stand-in for the indoor map SDK: a map event.
package com.norbetor.android.map.event;

/**
 * Told after every change of the view: zoom, rotation, centre or floor.
 */
public interface OnFMMapUpdateEvent {
    void onMapUpdate(long timems);
}

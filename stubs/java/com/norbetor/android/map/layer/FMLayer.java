// Stand-in for the indoor map SDK: a layer of the map, holding its markers or nodes.
package com.norbetor.android.map.layer;

import com.norbetor.android.map.event.OnFMNodeListener;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.marker.FMNode;

import java.util.ArrayList;
import java.util.List;

public class FMLayer<T> {
    private final List<T> markers = new ArrayList<>();
    private OnFMNodeListener onFMNodeListener;

    public void addMarker(T marker) {
        markers.add(marker);
    }

    public void removeMarker(T marker) {
        markers.remove(marker);
    }

    public boolean contains(T marker) {
        return markers.contains(marker);
    }

    public void removeAll() {
        markers.clear();
    }

    public List<T> getAll() {
        return markers;
    }

    public void setOnFMNodeListener(OnFMNodeListener listener) {
        this.onFMNodeListener = listener;
    }

    /**
     * Tells the listener of a click on the node nearest to the point, if one lies within the radius.
     */
    public boolean click(FMMapCoord at, double radius) {
        FMNode nearest = null;
        for (T marker : markers) {
            FMNode node = (FMNode) marker;
            if (node.getPosition().distance(at) <= radius && (nearest == null || node.getPosition().distance(at) < nearest.getPosition().distance(at))) {
                nearest = node;
            }
        }
        return nearest != null && onFMNodeListener != null && onFMNodeListener.onClick(nearest);
    }
}

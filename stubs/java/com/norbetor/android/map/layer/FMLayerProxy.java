// Stand-in for the indoor map SDK: the layers of a map, per floor (group) where they belong to one.
package com.norbetor.android.map.layer;

import com.norbetor.android.map.marker.FMModel;

import java.util.HashMap;
import java.util.Map;

public class FMLayerProxy {
    private final Map<Integer, FMModelLayer> modelLayers = new HashMap<>();
    private final Map<Integer, FMFacilityLayer> facilityLayers = new HashMap<>();
    private final Map<Integer, FMImageLayer> imageLayers = new HashMap<>();
    private final FMLocationLayer locationLayer = new FMLocationLayer();
    private final FMLineLayer lineLayer = new FMLineLayer();

    public void addGroup(int groupId) {
        modelLayers.put(groupId, new FMModelLayer());
        facilityLayers.put(groupId, new FMFacilityLayer());
        imageLayers.put(groupId, new FMImageLayer(groupId));
    }

    public FMModelLayer getFMModelLayer(int groupId) {
        return modelLayers.get(groupId);
    }

    public FMFacilityLayer getFMFacilityLayer(int groupId) {
        return facilityLayers.get(groupId);
    }

    public FMImageLayer getFMImageLayer(int groupId) {
        return imageLayers.get(groupId);
    }

    public FMLocationLayer getFMLocationLayer() {
        return locationLayer;
    }

    public FMLineLayer getFMLineLayer() {
        return lineLayer;
    }

    public FMModel queryFMModelByFid(String fid) {
        for (FMModelLayer layer : modelLayers.values()) {
            for (FMModel model : layer.getAll()) {
                if (model.getFID().equals(fid)) {
                    return model;
                }
            }
        }
        return null;
    }
}

// Stand-in for the indoor map SDK: the picture markers of one floor.
package com.norbetor.android.map.layer;

import com.norbetor.android.map.marker.FMImageMarker;

public class FMImageLayer extends FMLayer<FMImageMarker> {
    private final int groupId;

    public FMImageLayer(int groupId) {
        this.groupId = groupId;
    }

    @Override
    public void addMarker(FMImageMarker marker) {
        marker.setGroupId(groupId);
        super.addMarker(marker);
    }
}

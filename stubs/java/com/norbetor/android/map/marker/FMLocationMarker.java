// Stand-in for the indoor map SDK: the user's position marker with its heading.
package com.norbetor.android.map.marker;

import com.norbetor.android.map.geometry.FMMapCoord;

public class FMLocationMarker extends FMNode {
    private float angle;
    private boolean visible = true;

    public FMLocationMarker(int groupId, FMMapCoord position, float angle) {
        super(0, groupId, position);
        this.angle = angle;
    }

    public void updateAngle(float angle) {
        this.angle = angle;
    }

    public void updateAngleAndPosition(int groupId, float angle, FMMapCoord position) {
        this.groupId = groupId;
        this.angle = angle;
        this.position = position;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}

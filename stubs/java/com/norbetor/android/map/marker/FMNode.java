// Stand-in for the indoor map SDK: anything placed on a floor of the map.
package com.norbetor.android.map.marker;

import com.norbetor.android.map.geometry.FMMapCoord;

public class FMNode {
    private final long nodeType;
    protected int groupId;
    protected FMMapCoord position;
    private boolean selected;

    protected FMNode(long nodeType, int groupId, FMMapCoord position) {
        this.nodeType = nodeType;
        this.groupId = groupId;
        this.position = position;
    }

    /**
     * 16 for a model, 32 for a facility, 0 for a marker.
     */
    public long getFMNodeType() {
        return nodeType;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public FMMapCoord getPosition() {
        return position;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

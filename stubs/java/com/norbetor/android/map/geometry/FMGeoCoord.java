// Stand-in for the indoor map SDK: a point on a floor (group).
package com.norbetor.android.map.geometry;

public class FMGeoCoord {
    private final int groupId;
    private final FMMapCoord coord;

    public FMGeoCoord(int groupId, FMMapCoord coord) {
        this.groupId = groupId;
        this.coord = coord;
    }

    public int getGroupId() {
        return groupId;
    }

    public FMMapCoord getCoord() {
        return coord;
    }
}

// Stand-in for the indoor map SDK: a model of the map data (shop, booth, hall...).
package com.norbetor.android.map.marker;

import com.norbetor.android.map.geometry.FMMapCoord;

public class FMModel extends FMNode {
    private final String fid;
    private final String name;
    private final String ename;
    private final long dataType;
    private int rank;

    public FMModel(String fid, String name, String ename, long dataType, int groupId, FMMapCoord center) {
        super(16, groupId, center);
        this.fid = fid;
        this.name = name;
        this.ename = ename;
        this.dataType = dataType;
    }

    public String getFID() {
        return fid;
    }

    public String getName() {
        return name;
    }

    public String getEname() {
        return ename;
    }

    public long getDataType() {
        return dataType;
    }

    public FMMapCoord getCenterMapCoord() {
        return position;
    }

    /**
     * Distance in metres from the searcher, set by a search; 0 when unknown.
     */
    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}

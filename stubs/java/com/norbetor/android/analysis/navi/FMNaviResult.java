// Stand-in for the indoor map SDK: one floor's part of a route.
package com.norbetor.android.analysis.navi;

import com.norbetor.android.map.geometry.FMMapCoord;

import java.util.ArrayList;

public class FMNaviResult {
    final int groupID;
    final double distance;
    final ArrayList<FMMapCoord> pathNodes;

    FMNaviResult(int groupID, ArrayList<FMMapCoord> pathNodes) {
        this.groupID = groupID;
        this.pathNodes = pathNodes;
        double length = 0;
        for (int i = 1; i < pathNodes.size(); i++) {
            length += pathNodes.get(i - 1).distance(pathNodes.get(i));
        }
        this.distance = length;
    }

    public int getGroupId() {
        return groupID;
    }

    /**
     * Length of this floor's part.
     */
    public double getDistance() {
        return distance;
    }

    public ArrayList<FMMapCoord> getPointList() {
        return pathNodes;
    }
}

// Stand-in for the indoor map SDK: a facility of the map data (lift, stairs...). Facilities of the same
// name on several floors link those floors for navigation.
package com.norbetor.android.map.marker;

import com.norbetor.android.map.geometry.FMMapCoord;

public class FMFacility extends FMNode {
    private final String name;

    public FMFacility(String name, int groupId, FMMapCoord position) {
        super(32, groupId, position);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

// Stand-in for the indoor map SDK: the floors (groups) of a map, bottom first.
package com.norbetor.android.map;

import java.util.ArrayList;

public class FMMapInfo {
    private final ArrayList<FMGroupInfo> groups;

    public FMMapInfo(ArrayList<FMGroupInfo> groups) {
        this.groups = groups;
    }

    public ArrayList<FMGroupInfo> getGroups() {
        return groups;
    }

    public int getGroupSize() {
        return groups.size();
    }
}

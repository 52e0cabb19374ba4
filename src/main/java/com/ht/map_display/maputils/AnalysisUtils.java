/*
 * Static lookup of a map model by its fid through the map's layer proxy.
 */
package com.ht.map_display.maputils;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.marker.FMModel;

public class AnalysisUtils {

    /**
     * 根据 fid 查找模块，没有时为 null
     */
    public static FMModel queryModelByFid(FMMap map, String fid) {
        return map.getFMLayerProxy().queryFMModelByFid(fid);
    }
}

/*
 * A navigation contract for the map module. navinit prepares the service, analyzeNavi returns the
 * route between two coordinates as one segment per floor, and locate places a position on a route
 * that analyzeNavi returned.
 */
package com.ht.map_display;

import com.norbetor.android.analysis.navi.FMNaviResult;
import com.norbetor.android.analysis.navi.FMNavigationInfo;
import com.norbetor.android.map.geometry.FMGeoCoord;

import java.util.ArrayList;

/**
 * 导航模块
 */
public interface NavService extends BaseModuleService {

    void navinit();

    /**
     * 路线：每层一段；没有路线时为空
     */
    ArrayList<FMNaviResult> analyzeNavi(FMGeoCoord start, FMGeoCoord end);

    /**
     * 位置落在路线上的哪一处；路线不经过其楼层时为 null
     */
    FMNavigationInfo locate(ArrayList<FMNaviResult> route, FMGeoCoord real);
}

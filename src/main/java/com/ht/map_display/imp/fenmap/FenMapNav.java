/*
 * Implements NavService on top of the map library: navinit builds an FMNaviAnalyser from the
 * view's current map, and the two other calls delegate to it. Until navinit has run, analyzeNavi
 * returns a new empty list and locate returns null instead of failing, so callers must treat those
 * results as "no route yet".
 */
package com.ht.map_display.imp.fenmap;

import com.norbetor.android.analysis.navi.FMNaviAnalyser;
import com.norbetor.android.analysis.navi.FMNaviResult;
import com.norbetor.android.analysis.navi.FMNavigationInfo;
import com.norbetor.android.map.FMMapView;
import com.norbetor.android.map.geometry.FMGeoCoord;
import com.ht.map_display.NavService;

import java.util.ArrayList;

/**
 * 导航模块：地图加载成功后（navinit）按地图数据建立路线分析；之前没有路线
 */
public class FenMapNav implements NavService {
    private FMMapView mapView;
    private FMNaviAnalyser naviAnalyser;

    public FenMapNav(FMMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void navinit() {
        // Calling this again replaces the analyser with one built from whatever map the view holds
        // at that moment.
        naviAnalyser = new FMNaviAnalyser(mapView.getFMMap());
    }

    @Override
    public ArrayList<FMNaviResult> analyzeNavi(FMGeoCoord start, FMGeoCoord end) {
        return naviAnalyser == null ? new ArrayList<>() : naviAnalyser.analyzeNavi(start, end);
    }

    @Override
    public FMNavigationInfo locate(ArrayList<FMNaviResult> route, FMGeoCoord real) {
        return naviAnalyser == null ? null : naviAnalyser.locate(route, real);
    }
}

package com.ht.map_display.imp.fenmap;

import com.norbetor.android.analysis.navi.FMNaviAnalyser;
import com.norbetor.android.map.FMMapView;
import com.ht.map_display.NavService;

/**
 * 导航模块：地图加载成功后（navinit）按地图数据建立路线分析
 */
public class FenMapNav implements NavService {
    private FMMapView mapView;
    private FMNaviAnalyser naviAnalyser;

    public FenMapNav(FMMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void navinit() {
        naviAnalyser = new FMNaviAnalyser(mapView.getFMMap());
    }
}

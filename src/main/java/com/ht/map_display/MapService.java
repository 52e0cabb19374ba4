/*
 * Declares what a map display over a view of type T offers. It can move and rotate the location
 * marker, draw and clear picture marks, switch floors and 2D/3D mode, and register load, click and
 * floor-change callbacks. getModuleService returns a module service of the BaseModuleService
 * subtype named by its Class argument.
 */
package com.ht.map_display;

import android.view.View;

import com.norbetor.android.map.marker.FMNode;
import com.ht.map_display.data.HtMapLocationBean;
import com.ht.map_display.data.HtMapModelBean;

import java.util.List;

public interface MapService<T extends View> {

    void updateMapLocationPosition(HtMapLocationBean point, boolean smoothMove);

    void destory();

    void clearPicMarks();

    void drawPicMark(HtMapLocationBean item);

    void drawPicMark(List<HtMapLocationBean> items);

    void updatePositionOrien(float orien);

    boolean setFirstPersonFollowing(int following);

    void setMapInMethod(int mapInMethod);

    void setDrawOrbit(boolean draw);

    void openClickPoint(boolean open);

    void setMapLanguage(MapLanguage mapLanguage);

    String getVersion();

    void setGroupChangeListener(GroupChangeListener groupChangeListener);

    void setMapLoadListener(MapLoadListener mapLoadListener);

    void setMapClickListener(MapClickListener mapClickListener);

    T getMapView();

    boolean change23D(boolean isMap2D);

    void moveToCenter(HtMapLocationBean mData, boolean b);

    void clickModulePosition(FMNode para);

    boolean updateGroup(int floor);

    void clearMarks();

    <N extends BaseModuleService> N getModuleService(Class<N> clazz);

    /**
     * Reports whether the map finished loading or failed.
     */
    interface MapLoadListener {
        void loadSuccess();

        void loadFailure();
    }

    /**
     * Receives the clicked model, its location bean and an extra string.
     */
    interface MapClickListener {
        void clickItem(HtMapModelBean type, HtMapLocationBean mData, String s);
    }

    /**
     * Receives the new group id after the displayed group changes.
     */
    interface GroupChangeListener {
        void groupChange(int newgroupId);
    }
}

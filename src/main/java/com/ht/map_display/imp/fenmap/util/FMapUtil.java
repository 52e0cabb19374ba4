/*
 * Static helpers for the map module: conversions between HtMapLocationBean and the library's
 * FMGeoCoord and FMMapCoord, a language-aware choice between a Chinese and an English name, and a
 * walking-time estimate.
 */
package com.ht.map_display.imp.fenmap.util;

import android.text.TextUtils;

import com.norbetor.android.map.geometry.FMGeoCoord;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.ht.map_display.data.HtMapLocationBean;

/**
 * 地图坐标与位置对象的转换
 */
public class FMapUtil {
    /**
     * 步行速度，米每分钟
     */
    private static final double WALK_METERS_PER_MINUTE = 72;

    /**
     * Carries over the group id and x, y and z; the bean's orgin, name and unid are not part of
     * the geo coordinate.
     */
    public static FMGeoCoord getFMLocation4HtLocation(HtMapLocationBean location) {
        HtMapLocationBean.HtMapPosition position = location.getPosition();
        return new FMGeoCoord(location.getGroupId(), new FMMapCoord(position.getX(), position.getY(), position.getZ()));
    }

    public static HtMapLocationBean getHtLocation4FMLocation(FMMapCoord coord, int groupId, float orgin) {
        return new HtMapLocationBean(new HtMapLocationBean.HtMapPosition(coord.x, coord.y, coord.z), groupId, orgin);
    }

    /**
     * Does the same as the FMMapCoord overload but takes raw coordinates; the int orgin widens to
     * float.
     */
    public static HtMapLocationBean getHtLocation4FMLocation(double x, double y, double z, int groupId, int orgin) {
        return new HtMapLocationBean(new HtMapLocationBean.HtMapPosition(x, y, z), groupId, orgin);
    }

    /**
     * 中文时取中文名，否则取英文名；所取为空时用另一个
     */
    public static String getRightString(String name, String ename, boolean isCn) {
        String first = isCn ? name : ename;
        // Example: isCn true, name empty and ename "Hall" gives "Hall"; when both are empty, the
        // second one is returned as it is.
        return TextUtils.isEmpty(first) ? (isCn ? ename : name) : first;
    }

    /**
     * 步行所需分钟数（向上取整）
     */
    public static int getTimeByWalk(double distance) {
        // Example: 150 m / 72 = 2.08, rounded up to 3 minutes; 0 gives 0, and any positive
        // distance gives at least 1 minute.
        return (int) Math.ceil(distance / WALK_METERS_PER_MINUTE);
    }
}

/*
 * Static factories for map markers: a location marker placed on a floor group with an angle, and
 * image markers whose bitmap is decoded from an app resource, with or without a text label.
 */
package com.ht.map_display.imp.fenmap.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.marker.FMImageMarker;
import com.norbetor.android.map.marker.FMLocationMarker;

/**
 * 创建地图上的标记
 */
public class ViewHelperNav {

    public static FMLocationMarker buildLocationMarker(Context context, int groupId, FMMapCoord coord, float angle) {
        return new FMLocationMarker(groupId, coord, angle);
    }

    public static FMImageMarker buildImageMarker(Resources resources, FMMapCoord coord, int resId) {
        // Passes null as the text, so the marker shows only the image; decodeResource returns null
        // when the resource cannot be decoded as an image.
        return new FMImageMarker(coord, BitmapFactory.decodeResource(resources, resId), null);
    }

    public static FMImageMarker buildImageTextMarker(Resources resources, FMMapCoord coord, int resId, String text) {
        return new FMImageMarker(coord, BitmapFactory.decodeResource(resources, resId), text);
    }
}

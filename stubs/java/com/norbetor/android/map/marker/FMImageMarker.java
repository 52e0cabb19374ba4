// Stand-in for the indoor map SDK: a picture (and optional text) placed on the map.
package com.norbetor.android.map.marker;

import android.graphics.Bitmap;

import com.norbetor.android.map.geometry.FMMapCoord;

public class FMImageMarker extends FMNode {
    private final Bitmap bitmap;
    private final String text;

    public FMImageMarker(FMMapCoord position, Bitmap bitmap, String text) {
        super(0, 0, position);
        this.bitmap = bitmap;
        this.text = text;
    }

    public void updatePosition(FMMapCoord position) {
        this.position = position;
    }

    public String getText() {
        return text;
    }
}

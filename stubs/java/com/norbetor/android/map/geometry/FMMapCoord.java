// Stand-in for the indoor map SDK: a point in map coordinates (Mercator metres).
package com.norbetor.android.map.geometry;

public class FMMapCoord {
    public double x;
    public double y;
    public double z;

    public FMMapCoord(double x, double y) {
        this(x, y, 0);
    }

    public FMMapCoord(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Distance on the plane.
     */
    public double distance(FMMapCoord other) {
        return Math.hypot(x - other.x, y - other.y);
    }
}

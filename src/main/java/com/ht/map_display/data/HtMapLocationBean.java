/*
 * Plain data holder for a map location: a mutable HtMapPosition with x, y and z, a floor group id
 * and an orgin angle, all set by the constructors, plus name and unid set afterwards. FMapUtil
 * converts these beans to and from the map library's coordinate types, and getPosition hands out
 * the same position object, so changes to it are seen by every holder of the bean.
 */
package com.ht.map_display.data;

/**
 * 地图上的一个位置：坐标、楼层、角度，以及名称和（成员标记的）唯一标识
 */
public class HtMapLocationBean {
    /**
     * Set only by the constructors; there is no setter, but the object's own coordinates can still
     * be changed through its setters.
     */
    private HtMapPosition position;
    private int groupId;
    private float orgin;
    private String name;
    private String unid;

    /**
     * Leaves groupId and orgin at 0 and name and unid at null.
     */
    public HtMapLocationBean(HtMapPosition position) {
        this.position = position;
    }

    public HtMapLocationBean(HtMapPosition position, int groupId, float orgin) {
        this.position = position;
        this.groupId = groupId;
        this.orgin = orgin;
    }

    public HtMapPosition getPosition() {
        return position;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setOrgin(float orgin) {
        this.orgin = orgin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnid() {
        return unid;
    }

    public void setUnid(String unid) {
        this.unid = unid;
    }

    /**
     * A mutable coordinate triple; the two-argument and no-argument constructors leave any
     * coordinate they do not take at 0.0.
     */
    public static class HtMapPosition {
        private double x;
        private double y;
        private double z;

        public HtMapPosition() {
        }

        public HtMapPosition(double x, double y) {
            this.x = x;
            this.y = y;
        }

        public HtMapPosition(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public double getX() {
            return x;
        }

        public void setX(double x) {
            this.x = x;
        }

        public double getY() {
            return y;
        }

        public void setY(double y) {
            this.y = y;
        }

        public double getZ() {
            return z;
        }

        public void setZ(double z) {
            this.z = z;
        }
    }
}

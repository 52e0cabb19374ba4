/*
 * Holds an indoor position with floor and heading. Only the description can change after
 * construction; it is null until set. Code that moves a position, such as the step tracker, builds
 * a new object rather than editing one.
 */
package com.ht.location.data;

/**
 * 墨卡托坐标下的位置：x、y、z（米），楼层，方向（度，北为 0），位置描述
 */
public class MercatorPositionBean {
    private double x;
    private double y;
    private double z;
    private int groupId;
    private float direction;
    private String positionDescribe;

    public MercatorPositionBean(double x, double y, double z, int groupId, float direction) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.groupId = groupId;
        this.direction = direction;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public int getGroupId() {
        return groupId;
    }

    public float getDirection() {
        return direction;
    }

    public String getPositionDescribe() {
        return positionDescribe;
    }

    public void setPositionDescribe(String positionDescribe) {
        this.positionDescribe = positionDescribe;
    }
}

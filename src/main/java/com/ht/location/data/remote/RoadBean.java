/*
 * Holds road-network data; neither type has any fields.
 */
package com.ht.location.data.remote;

/**
 * 路网数据（InertialDelegate.addRodateNet 接收，尚未使用）
 */
public class RoadBean {

    public static class RoadItemBean {
    }
}

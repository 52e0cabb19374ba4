/*
 * Value object for a detected beacon that is pushed to the front end. Equality and hashing use
 * only major and minor, so a set keeps one entry per beacon whatever the rssi.
 */
package com.lantetro.api.bean;

import lombok.Getter;

/**
 * 识别到的Beacon（推送给前端）；同一秒内按 major+minor 去重
 */
@Getter
public class BeaconBean {

    public String major;
    public String minor;
    public int rssi;

    public BeaconBean(String major, String minor, int rssi) {
        this.major = major;
        this.minor = minor;
        this.rssi = rssi;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BeaconBean)) {
            return false;
        }
        BeaconBean other = (BeaconBean) o;
        // rssi is ignored, so two readings of the same beacon compare equal.
        return String.valueOf(major).equals(other.major) && String.valueOf(minor).equals(other.minor);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal beans share a hash.
        return (major + ":" + minor).hashCode();
    }
}

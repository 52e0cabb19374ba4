package com.telvalix.ciie.model;

/**
 * 校验手机时间的结果
 */
public class TimestampModel {

    private boolean needResetTime;

    /**
     * @return whether the phone's clock is too far from the server's
     */
    public boolean needResetTime() {
        return needResetTime;
    }
}

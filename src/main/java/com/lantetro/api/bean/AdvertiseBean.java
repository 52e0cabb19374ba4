/*
 * Parses a BLE advertising request from the front end, sent as JSON, with Gson into manufacturer
 * data, a frequency mode and a TX power level.
 */
package com.lantetro.api.bean;

import com.google.gson.Gson;

import lombok.Getter;

/**
 * 前端请求的BLE广播：厂商数据、广播频率（AdvertiseSettings.ADVERTISE_MODE_*）、发射功率（ADVERTISE_TX_POWER_*）
 */
@Getter
public class AdvertiseBean {

    public ManufacturerBean manufacturer;
    public int frequency;
    public int powerLevel;

    /**
     * @return null when the JSON is not an AdvertiseBean
     */
    public static AdvertiseBean toObject(String json) {
        try {
            // Fields missing from the JSON keep their defaults: a null manufacturer and 0 for both
            // ints.
            return new Gson().fromJson(json, AdvertiseBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}

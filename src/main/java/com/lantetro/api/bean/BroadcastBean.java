/*
 * Mutable holder for one BLE advertisement: settings, data, callback and a cacheable flag, with
 * public fields as well as Lombok getters and setters.
 */
package com.lantetro.api.bean;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;

import lombok.Getter;
import lombok.Setter;

/**
 * 一路BLE广播：设置、数据、回调；cacheable 的广播启动成功后缓存，供暂停后恢复
 */
@Getter
@Setter
public class BroadcastBean {

    public boolean cacheable;
    public AdvertiseSettings settings;
    public AdvertiseData data;
    public AdvertiseCallback callback;
}

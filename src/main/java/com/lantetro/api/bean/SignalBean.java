/*
 * One BLE scan result: the raw bytes, the rssi and the local receipt time, stamped at construction
 * in epoch milliseconds.
 */
package com.lantetro.api.bean;

import lombok.Getter;

/**
 * 一次BLE扫描结果：原始广播数据、信号强度、接收时间
 */
@Getter
public class SignalBean {

    public byte[] data;
    public int rssi;
    public long time;

    public SignalBean(byte[] data, int rssi) {
        this.data = data;
        this.rssi = rssi;
        this.time = System.currentTimeMillis();
    }
}

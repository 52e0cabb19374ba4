/*
 * Each shown implementation keeps one listener, and setting a new one replaces it.
 */
package com.ht.location;

import com.ht.location.data.LocationBean;

/**
 * 定位服务：开始、停止，位置通过 LocationListener 回调
 */
public interface LocationService {

    void start();

    void stop();

    void setLocationListener(LocationListener listener);

    interface LocationListener {
        void onLocationChanged(LocationBean location);
    }
}

/*
 * Holds mutable map state: the location mode, whether location is enabled, a code string, and
 * whether the map is ready. The constructor and restore set the same defaults, so restore returns
 * an existing instance to its freshly built state without replacing the object.
 */
package com.lantetro.api.maps;

import com.lantetro.api.enums.LocationEnum;

public class MapStore {

    public LocationEnum mode;
    public boolean enableLocation;
    public String code;
    public boolean mapReady;

    public MapStore() {
        mode = LocationEnum.WORK;
        enableLocation = true;
        code = "";
        mapReady = false;
    }

    /**
     * Must match the constructor's defaults: WORK mode, location enabled, an empty code and a map
     * that is not ready.
     */
    public void restore() {
        mode = LocationEnum.WORK;
        enableLocation = true;
        code = "";
        mapReady = false;
    }

    public void setLocationMode(LocationEnum mode) {
        this.mode = mode;
    }

    public LocationEnum getMode() {
        return mode;
    }

    public boolean isEnableLocation() {
        return enableLocation;
    }

    public void setEnableLocation(boolean enableLocation) {
        this.enableLocation = enableLocation;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }


    public void setMapReady(boolean mapReady) {
        this.mapReady = mapReady;
    }

    public boolean isMapReady() {
        return mapReady;
    }
}

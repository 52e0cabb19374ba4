/*
 * Two display languages for the map, each carrying an int mode: 0 for Chinese and 1 for English.
 */
package com.ht.map_display;

/**
 * 地图展示语言
 */
public enum MapLanguage {
    LANGUAGE_CN(0),
    LANGUAGE_EN(1);

    private final int mode;

    MapLanguage(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}

/*
 * Holds a map model's fid (model_key), its display name and its numeric type, all fixed by the
 * constructor; only the key and the name have getters.
 */
package com.ht.map_display.data;

/**
 * 地图模块：fid（model_key）、显示名称、类型
 */
public class HtMapModelBean {
    private String model_key;
    private String name;
    private long type;

    public HtMapModelBean(String model_key, String name, long type) {
        this.model_key = model_key;
        this.name = name;
        this.type = type;
    }

    public String getModel_key() {
        return model_key;
    }

    public String getName() {
        return name;
    }
}

/*
 * Carries the places near the user to the AR view as JSON. toJsonString serializes the groups,
 * each with its id, name and height and its own list of POIs. The field names become the JSON
 * keys, so renaming a field changes the output.
 */
package com.evtevio.necc.view.fragment.bean;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;
import necc.app.core.util.GsonUtils;

/**
 * The places near the user for the AR view, by floor.
 */
@Data
public class MapNearPOIBean {
    List<MapNearPOIBeanItem> groups;

    public String toJsonString() {
        return GsonUtils.toJson(this);
    }

    @Data
    public static class MapNearPOIBeanItem {
        int groupID;
        String groupName;
        int groupHeight;
        List<MapNearPOIBeanItemPOI> poiDatas;

        @Data
        public static class MapNearPOIBeanItemPOI {
            int type;
            String name;
            String ename;
            String fID;
            BigDecimal x;
            BigDecimal y;
        }
    }
}

package com.evtevio.necc.view.fragment.bean;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;
import necc.app.core.util.GsonUtils;

/**
 * A route for the AR view: one slice of path nodes per floor.
 */
@Data
public class NavArPathBean {
    List<NavArPathItem> pathSlices;

    public String toJsonString() {
        return GsonUtils.toJson(this);
    }

    @Data
    public static class NavArPathItem {
        int groupID;
        double distance;
        List<NavArPathItemPosition> pathNodes;

        @Data
        public static class NavArPathItemPosition {
            BigDecimal x;
            BigDecimal y;
        }
    }
}

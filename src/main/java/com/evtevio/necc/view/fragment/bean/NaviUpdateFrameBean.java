/*
 * One navigation update serialized for the AR view by toJsonString. It holds a message and a type,
 * a start and an end coordinate, and two positions that also carry a groupID. The field names are
 * the JSON keys.
 */
package com.evtevio.necc.view.fragment.bean;

import lombok.AllArgsConstructor;
import lombok.Data;
import necc.app.core.util.GsonUtils;

/**
 * One navigation update for the AR view.
 */
@Data
@AllArgsConstructor
public class NaviUpdateFrameBean {
    String navMsg;
    int navType;
    Coord startCoord;
    Coord endCoord;
    Position position;
    Position realPosition;

    public String toJsonString() {
        return GsonUtils.toJson(this);
    }

    @Data
    @AllArgsConstructor
    public static class Coord {
        double x;
        double y;
    }

    @Data
    @AllArgsConstructor
    public static class Position {
        double x;
        double y;
        int groupID;
    }
}

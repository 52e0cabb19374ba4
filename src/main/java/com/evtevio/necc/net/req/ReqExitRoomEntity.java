/*
 * Pairs a unid with a room id; the two-argument constructor sets both at once, while the empty one
 * leaves both null until the setters fill them.
 */
package com.evtevio.necc.net.req;

public class ReqExitRoomEntity {
    String unid;
    String roomId;

    public ReqExitRoomEntity() {
    }

    public ReqExitRoomEntity(String unid, String roomId) {
        this.unid = unid;
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUnid() {
        return unid;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUnid(String unid) {
        this.unid = unid;
    }
}

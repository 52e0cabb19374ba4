/*
 * Holds a single unid string, which stays null until setUnid is called because no constructor sets
 * it.
 */
package com.evtevio.necc.net.req;

public class ReqCreateRoomEntity{
    String unid;

    public String getUnid() {
        return unid;
    }

    public void setUnid(String unid) {
        this.unid = unid;
    }
}

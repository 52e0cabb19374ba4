/*
 * Carries a unid plus two paging values that are held as strings, current "1" and size "1000", so
 * any caller overriding them must pass text rather than numbers.
 */
package com.evtevio.necc.net.req;

public class ReqGetCollectionEntity {

    String current = "1";
    String size = "1000";
    String unid;

    /**
     * The unid is the only value the constructor requires; current and size keep their defaults
     * unless set.
     */
    public ReqGetCollectionEntity(String unid) {
        this.unid = unid;
    }

    public String getCurrent() {
        return current;
    }

    public String getSize() {
        return size;
    }

    public String getUnid() {
        return unid;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setUnid(String unid) {
        this.unid = unid;
    }
}

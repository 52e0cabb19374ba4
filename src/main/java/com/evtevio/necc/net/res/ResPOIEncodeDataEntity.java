/*
 * Holds an fid string and an encode string; both stay null until their setters run, and nothing
 * here checks or transforms either value.
 */
package com.evtevio.necc.net.res;

public class ResPOIEncodeDataEntity {
    String fid;
    String encode;

    public String getEncode() {
        return encode;
    }

    public String getFid() {
        return fid;
    }

    public void setEncode(String encode) {
        this.encode = encode;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }
}

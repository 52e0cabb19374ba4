/*
 * Base holder for three identifying strings that start with fixed defaults on every new instance.
 * Setters can replace them per instance, and subclasses such as ReqARIntroductionInfoEntity and
 * InqueryReqParamsBean inherit all three.
 */
package com.evtevio.necc.net.req;

public class ReqAppInfoEntity {
    /**
     * These initialisers run at construction, so each instance keeps these values until a setter
     * changes them.
     */
    private String appcode = "gzjbh_201911";
    private String apptype = "YOUR_APP_TYPE";
    private String venueuuid = "e7d31e40-b88e-40ce-b000-f18012c4d567";

    public String getAppcode() {
        return appcode;
    }

    public String getApptype() {
        return apptype;
    }

    public String getVenueuuid() {
        return venueuuid;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public void setApptype(String apptype) {
        this.apptype = apptype;
    }

    public void setVenueuuid(String venueuuid) {
        this.venueuuid = venueuuid;
    }
}

/*
 * Holds one nmuuid string, which stays null until setNmuuid assigns it; no constructor takes it.
 */
package com.evtevio.necc.net.req;

public class ReqMsgDetailArticleEntity {

    private String nmuuid;

    public String getNmuuid() {
        return nmuuid;
    }

    public void setNmuuid(String nmuuid) {
        this.nmuuid = nmuuid;
    }
}

/*
 * Holds one user UUID string, which stays null until setUserUuid assigns it.
 */
package com.evtevio.necc.net.req;

public class ReqGetUserEntity {
    String userUuid;

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }
}

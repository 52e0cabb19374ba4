/*
 * One shared-location record received over the socket. Gson fills the fields by name from each
 * array element, after which the client rewrites x and y as plain decimals and replaces z with
 * "0".
 */
package com.evtevio.necc.net.socket.res;

public class WebSocketResUploadEntity {
    /**
     * Field names must match the JSON keys exactly, since Gson binds by name and a renamed field
     * stays null.
     */
    String groupid;
    String unid;
    String appcode;
    /**
     * Filled from the JSON number; stays 0 when the key is absent.
     */
    long currentTime;
    String venueuuid;
    String sessionId;
    /**
     * Kept as strings so that values in exponent form can be rewritten by formatE before use.
     */
    String x, y, z;
    String nickname;
    String mobilePhone;
    /**
     * False unless the record carries exitRoom set to true.
     */
    boolean exitRoom;

    public boolean isExitRoom() {
        return exitRoom;
    }

    public void setExitRoom(boolean exitRoom) {
        this.exitRoom = exitRoom;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getUnid() {
        return unid;
    }

    public String getAppcode() {
        return appcode;
    }

    public String getZ() {
        return z;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getVenueuuid() {
        return venueuuid;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUnid(String unid) {
        this.unid = unid;
    }

    public void setVenueuuid(String venueuuid) {
        this.venueuuid = venueuuid;
    }

    public void setZ(String z) {
        this.z = z;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setX(String x) {
        this.x = x;
    }

    public void setY(String y) {
        this.y = y;
    }
}

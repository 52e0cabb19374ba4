package com.evtevio.necc.view.activity.room;

//room member
public class RoomMemberEntity {
    /**
     * Position data arrives as strings: x, y and udirection. Readers must parse them and handle
     * null or non-numeric values.
     */
    private String appcode;//项目编号
    private String sessionId;
    private String unid;
    private String nickname;//标识
    private String mobilePhone;//标识
    private String venueuuid;
    private String groupid;
    private String x;
    private String y;
    private String udirection;
    /**
     * currentTime is a primitive long, so it reads 0 until it is set.
     */
    private long currentTime;
    /**
     * exitRoom is false unless set, so a member counts as present by default.
     */
    private boolean exitRoom;
    /**
     * @return the appcode
     */
    public String getAppcode() {
        return appcode;
    }

    /**
     * @param appcode
     *  the
     * appcode to set
     */
    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    /**
     * @return the sessionId
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * @param sessionId
     *  the
     * sessionId to set
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * @return the unid
     */
    public String getUnid() {
        return unid;
    }

    /**
     * @param unid
     *  the
     * unid to set
     */
    public void setUnid(String unid) {
        this.unid = unid;
    }

    /**
     * @return the nickname
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * @param nickname
     *  the
     * nickname to set
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * @return the mobilePhone
     */
    public String getMobilePhone() {
        return mobilePhone;
    }

    /**
     * @param mobilePhone
     *  the
     * mobilePhone to set
     */
    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    /**
     * @return the venueuuid
     */
    public String getVenueuuid() {
        return venueuuid;
    }

    /**
     * @param venueuuid
     *  the
     * venueuuid to set
     */
    public void setVenueuuid(String venueuuid) {
        this.venueuuid = venueuuid;
    }

    /**
     * @return the groupid
     */
    public String getGroupid() {
        return groupid;
    }

    /**
     * @param groupid
     *  the
     * groupid to set
     */
    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    /**
     * @return the x
     */
    public String getX() {
        return x;
    }

    /**
     * @param x
     *  the
     * x to set
     */
    public void setX(String x) {
        this.x = x;
    }

    /**
     * @return the y
     */
    public String getY() {
        return y;
    }

    /**
     * @param y
     *  the
     * y to set
     */
    public void setY(String y) {
        this.y = y;
    }

    /**
     * @return the udirection
     */
    public String getUdirection() {
        return udirection;
    }

    /**
     * @param udirection
     *  the
     * udirection to set
     */
    public void setUdirection(String udirection) {
        this.udirection = udirection;
    }

    /**
     * @return the currentTime
     */
    public long getCurrentTime() {
        return currentTime;
    }

    /**
     * @param currentTime
     *  the
     * time to set
     */
    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * True once the member is marked as having left the room.
     */
    public boolean isExitRoom() {
        return exitRoom;
    }

    public void setExitRoom(boolean exitRoom) {
        this.exitRoom = exitRoom;
    }
}

/*
 * Response data describing a room: its id, the current user count, and int flags for password,
 * full and existence state. All four numbers are primitive ints, so each reads 0 when unset.
 * Callers therefore cannot tell a missing value from a real 0 through these getters.
 */
package com.evtevio.necc.net.res;

import java.io.Serializable;

public class ResQueryRoomEntity implements Serializable {

    private String roomId;
    private int currentUserNum;
    private int isRoomPassword;
    private int roomFull;
    private int roomExist;

    public int getCurrentUserNum() {
        return currentUserNum;
    }

    public int getIsRoomPassword() {
        return isRoomPassword;
    }

    public int getRoomExist() {
        return roomExist;
    }

    public int getRoomFull() {
        return roomFull;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setCurrentUserNum(int currentUserNum) {
        this.currentUserNum = currentUserNum;
    }

    public void setIsRoomPassword(int isRoomPassword) {
        this.isRoomPassword = isRoomPassword;
    }

    public void setRoomExist(int roomExist) {
        this.roomExist = roomExist;
    }

    public void setRoomFull(int roomFull) {
        this.roomFull = roomFull;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}

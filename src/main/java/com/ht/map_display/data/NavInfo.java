/*
 * Read-only navigation prompt: the text to show, the command code, the remaining distance and the
 * destination name, all set once by the constructor, with getters only.
 */
package com.ht.map_display.data;

/**
 * 导航中的提示：提示语、指令、剩余距离、终点名称
 */
public class NavInfo {
    private String navMsg;
    private int cmd;
    private double distance;
    private String endName;

    public NavInfo(String navMsg, int cmd, double distance, String endName) {
        this.navMsg = navMsg;
        this.cmd = cmd;
        this.distance = distance;
        this.endName = endName;
    }

    public String getNavMsg() {
        return navMsg;
    }

    public int getCmd() {
        return cmd;
    }

    public double getDistance() {
        return distance;
    }

    public String getEndName() {
        return endName;
    }
}

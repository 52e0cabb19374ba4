/*
 * One step of the route details: a command code, a main and an extra message, the position and the
 * floor group id, all fixed at construction with no setters.
 */
package com.ht.map_display.data;

/**
 * 路线详情的一步：指令（100 起点，32 终点，1 直行，2/3/4/5 转向，8 掉头，16/-1/-2 电梯）、描述、位置
 */
public class MapRoadItem {
    private int cmd;
    private String roadMsg;
    private String moreMsg;
    /**
     * Stored as passed in, not copied, so later changes to that HtMapPosition show through
     * getPosition.
     */
    private HtMapLocationBean.HtMapPosition position;
    private int groupId;

    public MapRoadItem(int cmd, String roadMsg, String moreMsg, HtMapLocationBean.HtMapPosition position, int groupId) {
        this.cmd = cmd;
        this.roadMsg = roadMsg;
        this.moreMsg = moreMsg;
        this.position = position;
        this.groupId = groupId;
    }

    public int getCmd() {
        return cmd;
    }

    public String getRoadMsg() {
        return roadMsg;
    }

    public String getMoreMsg() {
        return moreMsg;
    }

    public HtMapLocationBean.HtMapPosition getPosition() {
        return position;
    }

    public int getGroupId() {
        return groupId;
    }
}

/*
 * Location payload sent upstream inside the update message; create copies a map location's group
 * id and x, y, z position into strings and attaches the user's uuid.
 */
package com.evtevio.necc.net.socket.req;

import com.ht.map_display.data.HtMapLocationBean;
import com.evtevio.necc.net.req.ReqAppInfoEntity;
import com.evtevio.necc.net.res.ResUserLoginEntity;

public class OperationParams extends ReqAppInfoEntity {

    /**
     * Field names double as the JSON keys when Gson serializes the enclosing message.
     */
    String unid;
    String groupid;
    String x, y, z;

    public String getGroupid() {
        return groupid;
    }

    public String getUnid() {
        return unid;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public String getZ() {
        return z;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setUnid(String unid) {
        this.unid = unid;
    }

    public void setX(String x) {
        this.x = x;
    }

    public void setY(String y) {
        this.y = y;
    }

    public void setZ(String z) {
        this.z = z;
    }

    /**
     * Each value becomes text through "" + value, so a group id of 7 becomes "7". A null user
     * leaves unid null instead of failing.
     */
    public static OperationParams create(HtMapLocationBean location, ResUserLoginEntity userInfoEntity) {
        OperationParams params = new OperationParams();
        params.setGroupid("" + location.getGroupId());
        params.setX("" + location.getPosition().getX());
        params.setY("" + location.getPosition().getY());
        params.setZ("" + location.getPosition().getZ());
        if (userInfoEntity != null)
            params.setUnid(userInfoEntity.getUserUuid());
        return params;
    }

}

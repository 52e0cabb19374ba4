/*
 * A shared location or place stored as a DbService row: getDb_Id gives shareId as the row's id,
 * and every instance reports the same type, so all shares are read or deleted together by that
 * type.
 */
package com.evtevio.necc.data;

import com.evvalio.mvp.db.DbBeanInterface;

import lombok.Data;

/**
 * A shared location or place, kept under its share id.
 */
@Data
public class HbShareBean implements DbBeanInterface {
    String shareId;
    String sharetype;
    String sharemode;
    String unid;
    String kcode;
    String currentX;
    String currentY;
    String currentZ;
    String sharecontent;
    String venuename;
    String venueuuid;
    String centerX;
    String centerY;
    String centerZ;
    String groupid;

    @Override
    public String getDb_Id() {
        return shareId;
    }

    @Override
    public String getDb_Type() {
        return "share_type";
    }
}

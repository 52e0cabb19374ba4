/*
 * Request data that adds an image resource id and an intro type to the three app fields inherited
 * from ReqAppInfoEntity. Java serialization writes only these two fields, because the parent is
 * not Serializable; on deserialization the parent's no-arg constructor resets the inherited fields
 * to their defaults.
 */
package com.evtevio.necc.net.req;

import java.io.Serializable;

public class ReqARIntroductionInfoEntity extends ReqAppInfoEntity implements Serializable {
    String imgResId;
    int introType;
    /**
     * This form sets introType to 0, the same value an unset int field would hold.
     */
    public ReqARIntroductionInfoEntity(String imgResId) {
        this.imgResId = imgResId;
        this.introType = 0;
    }

    public ReqARIntroductionInfoEntity(String imgResId,int introType) {
        this.imgResId = imgResId;
        this.introType = introType;
    }

    public String getImgResId() {
        return imgResId;
    }

    public int getIntroType() {
        return introType;
    }

    public void setImgResId(String imgResId) {
        this.imgResId = imgResId;
    }

    public void setIntroType(int introType) {
        this.introType = introType;
    }

}

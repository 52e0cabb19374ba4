/*
 * Holds one saved entry as plain string fields, plus a selection flag. The strings cover app and
 * client identifiers, center and current X/Y/Z coordinates, names, group, fid, upload and venue
 * data. The bean can be written as JSON through GsonUtils and serialized by Java serialization. It
 * is stored through DbBeanInterface with the fixed type "collection_type" and an id built from
 * fid.
 */
package com.evtevio.necc.data;

import necc.app.core.util.GsonUtils;

import com.evvalio.mvp.db.DbBeanInterface;

import java.io.Serializable;

public class CollectionBean implements DbBeanInterface, Serializable {
    String appcode;
    String apptype;
    /**
     * All coordinates are kept as strings, so callers must parse them, and a missing value arrives
     * as null rather than zero.
     */
    String centerX;
    String centerY;
    String centerZ;
    String clienttype;
    /**
     * The current X/Y/Z trio is held separately from the center trio; nothing here links them or
     * recomputes one from the other.
     */
    String currentX;
    String currentY;
    String currentZ;
    String ename;
    String fid;
    String groupid;
    String groupname;
    /**
     * This is a string, not a boolean, so its values are whatever producers write; isSelect below
     * is the only boolean field.
     */
    String isCollection;
    String name;
    String typeid;
    String unid;
    String upload;
    String venuename;
    String venueuuid;
    /**
     * Starts false; being non-transient, it is written by Java serialization along with the string
     * fields.
     */
    boolean isSelect = false;

    public String getAppcode() {
        return this.appcode;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public String getApptype() {
        return this.apptype;
    }

    public void setApptype(String apptype) {
        this.apptype = apptype;
    }

    public String getCenterX() {
        return this.centerX;
    }

    public void setCenterX(String centerX) {
        this.centerX = centerX;
    }

    public String getCenterY() {
        return this.centerY;
    }

    public void setCenterY(String centerY) {
        this.centerY = centerY;
    }

    public String getCenterZ() {
        return this.centerZ;
    }

    public void setCenterZ(String centerZ) {
        this.centerZ = centerZ;
    }

    public String getClienttype() {
        return this.clienttype;
    }

    public void setClienttype(String clienttype) {
        this.clienttype = clienttype;
    }

    public String getCurrentX() {
        return this.currentX;
    }

    public void setCurrentX(String currentX) {
        this.currentX = currentX;
    }

    public String getCurrentY() {
        return this.currentY;
    }

    public void setCurrentY(String currentY) {
        this.currentY = currentY;
    }

    public String getCurrentZ() {
        return this.currentZ;
    }

    public void setCurrentZ(String currentZ) {
        this.currentZ = currentZ;
    }

    public String getEname() {
        return this.ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getFid() {
        return this.fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getGroupid() {
        return this.groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupname() {
        return this.groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getIsCollection() {
        return this.isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeid() {
        return this.typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getUnid() {
        return this.unid;
    }

    public void setUnid(String unid) {
        this.unid = unid;
    }

    public String getUpload() {
        return this.upload;
    }

    public void setUpload(String upload) {
        this.upload = upload;
    }

    public String getVenuename() {
        return this.venuename;
    }

    public void setVenuename(String venuename) {
        this.venuename = venuename;
    }

    public String getVenueuuid() {
        return this.venueuuid;
    }

    public void setVenueuuid(String venueuuid) {
        this.venueuuid = venueuuid;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * Passes the whole bean to GsonUtils, so the output shape follows that helper's settings.
     */
    public String toJsonString() {
        return GsonUtils.toJson(this);
    }

    @Override
    public String getDb_Type() {
        // Returns the same constant for every instance, so all beans of this class share one type
        // regardless of content.
        return "collection_type";
    }

    @Override
    public String getDb_Id() {
        // Concatenates a fixed prefix with fid. For example, fid "F12" gives "collectionF12" and a
        // null fid gives "collectionnull"; two beans with equal fid get the same id.
        return "collection"+fid;
    }
}

/*
 * Records one search or locate event. The constructor copies an FMModel's name, ename, center
 * coordinates, group id and FID into string fields. It also stamps the device brand and model, the
 * system version and the current time. Fields the constructor does not touch either keep fixed
 * defaults (type "2", app code, app type, venue name and venue id) or stay null until set. As a
 * DbBeanInterface it reports a fixed type and a newly generated random id on each call.
 */
package com.evtevio.necc.data;

import necc.app.core.util.AppUtils;

import com.norbetor.android.map.marker.FMModel;
import com.evvalio.mvp.db.DbBeanInterface;

import java.util.UUID;

public class HbHotSearchBean implements DbBeanInterface {
    /**
     * The constructor never sets cx and cy; they stay null unless a setter fills them, while
     * sx/sy/sz come from the model's center.
     */
    private String cx;
    private String cy;
    private String sx;
    private String sy;
    private String sz;
    private String name;
    private String ename;
    /**
     * Filled with brand and model joined by an underscore.
     */
    private String phoneModel;
    /**
     * The constructor does not set this, so it stays null until setPhoneUuid is called.
     */
    private String phoneUuid;
    private String phoneVersion;

    private String uploadtime;
    /**
     * Only uploadtime gets a value at construction; networktype stays null until set.
     */
    private String networktype;

    public String getCx() {
        return cx;
    }

    public void setCx(String cx) {
        this.cx = cx;
    }

    public String getCy() {
        return cy;
    }

    public void setCy(String cy) {
        this.cy = cy;
    }

    public String getSx() {
        return sx;
    }

    public void setSx(String sx) {
        this.sx = sx;
    }

    public String getSy() {
        return sy;
    }

    public void setSy(String sy) {
        this.sy = sy;
    }

    public String getSz() {
        return sz;
    }

    public void setSz(String sz) {
        this.sz = sz;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getPhoneUuid() {
        return phoneUuid;
    }

    public void setPhoneUuid(String phoneUuid) {
        this.phoneUuid = phoneUuid;
    }

    public String getPhoneVersion() {
        return phoneVersion;
    }

    public void setPhoneVersion(String phoneVersion) {
        this.phoneVersion = phoneVersion;
    }

    public String getUploadtime() {
        return uploadtime;
    }

    public void setUploadtime(String uploadtime) {
        this.uploadtime = uploadtime;
    }

    public String getNetworktype() {
        return networktype;
    }

    public void setNetworktype(String networktype) {
        this.networktype = networktype;
    }

    //类型，1：蓝牙定位是调用，2：查询是调用
    private String type = "2";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAppcode() {
        return appcode;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    /**
     * Declared after its accessors, but Java runs every field initializer before the constructor
     * body, so each new bean starts with this fixed app code.
     */
    private String appcode = "gzjbh_201911";

    public String getApptype() {
        return apptype;
    }

    public void setApptype(String apptype) {
        this.apptype = apptype;
    }

    /**
     * A fixed default string that every instance carries until setApptype replaces it.
     */
    private String apptype = "YOUR_APP_TYPE";

    public String getVenuename() {
        return venuename;
    }

    public void setVenuename(String venuename) {
        this.venuename = venuename;
    }

    private String venuename = "\u56fd\u5bb6\u4f1a\u5c55\u4e2d\u5fc3(\u4e0a\u6d77)";
    private String venueuuid = "e7d31e40-b88e-40ce-b000-f18012c4d567";
    /**
     * groupName is separate from groupid, and the constructor does not fill it.
     */
    private String groupName;

    public String getVenueuuid() {
        return venueuuid;
    }

    public void setVenueuuid(String venueuuid) {
        this.venueuuid = venueuuid;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    private String fid;

    private String groupid;

    @Override
    public String getDb_Type() {
        return "hotsearch_type";
    }

    @Override
    public String getDb_Id() {
        // Returns a new random UUID on every call, so the id is not stable. Two calls on the same
        // bean differ, and callers needing one id must keep the first result.
        return UUID.randomUUID().toString();
    }

    public String getFid() {
        return fid;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    private String searchtime;

    public String getSearchtime() {
        return searchtime;
    }

    public void setSearchtime(String searchtime) {
        this.searchtime = searchtime;
    }

    /**
     * hbBean must be non-null. getCenterMapCoord is called three times here, once per coordinate;
     * each other getter is read once.
     */
    public HbHotSearchBean(FMModel hbBean) {
        name = hbBean.getName();
        ename = hbBean.getEname();
        // String concatenation turns each coordinate into text, so an x of 12.5 becomes "12.5".
        sx = hbBean.getCenterMapCoord().x + "";
        sy = hbBean.getCenterMapCoord().y + "";
        sz = hbBean.getCenterMapCoord().z + "";
        groupid = hbBean.getGroupId() + "";
        fid = hbBean.getFID();
        phoneModel = AppUtils.getBrand() + "_" + AppUtils.getModel();
        phoneVersion = AppUtils.getSystemVersion();
        // One getCurrentTime call feeds both fields, so searchtime and uploadtime start identical.
        searchtime = uploadtime = AppUtils.getCurrentTime();
    }


}

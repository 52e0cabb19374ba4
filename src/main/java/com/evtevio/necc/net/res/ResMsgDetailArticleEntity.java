/*
 * Response data for one message article: its nmuuid, a title in two languages, notice and detail
 * texts in two languages, creation and invalidation times, app and venue fields, importance and
 * deletion flags, and paging fields. Four fields, apptype, current, size and unid, are typed
 * Object, so their getters return whatever was stored and callers must check or cast the type
 * before use. Java serialization of this object throws NotSerializableException if any of those
 * Object fields holds a value that is not Serializable.
 */
package com.evtevio.necc.net.res;

import java.io.Serializable;

public class ResMsgDetailArticleEntity implements Serializable {

    /**
     * The nmuuid field shares its name with the field that ReqMsgDetailArticleEntity sends.
     */
    private String nmuuid;
    private String title;
    private String entitle;
    /**
     * Both times are kept as raw strings; nothing here parses or compares them.
     */
    private String createtime;
    private String invalidatetime;
    private String appcode;
    private Object apptype;
    private String venueuuid;
    private String noticemsg;
    private String ennoticemsg;
    /**
     * The important and del fields are primitive ints, so each reads 0 when never set.
     */
    private int important;
    private int del;
    /**
     * The current, size and unid fields are Strings in ReqGetCollectionEntity but Object here, so
     * a value read back is not guaranteed to be a String.
     */
    private Object current;
    private Object size;
    private Object unid;
    private String detailArticleZh;
    private String detailArticleEn;

    public String getAppcode() {
        return appcode;
    }

    public Object getApptype() {
        return apptype;
    }

    public String getCreatetime() {
        return createtime;
    }

    public Object getCurrent() {
        return current;
    }

    public int getDel() {
        return del;
    }

    public String getDetailArticleEn() {
        return detailArticleEn;
    }

    public String getDetailArticleZh() {
        return detailArticleZh;
    }

    public String getEnnoticemsg() {
        return ennoticemsg;
    }

    public String getEntitle() {
        return entitle;
    }

    public int getImportant() {
        return important;
    }

    public String getInvalidatetime() {
        return invalidatetime;
    }

    public String getNmuuid() {
        return nmuuid;
    }

    public String getNoticemsg() {
        return noticemsg;
    }

    public Object getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public Object getUnid() {
        return unid;
    }

    public String getVenueuuid() {
        return venueuuid;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public void setApptype(Object apptype) {
        this.apptype = apptype;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setCurrent(Object current) {
        this.current = current;
    }

    public void setDel(int del) {
        this.del = del;
    }

    public void setDetailArticleEn(String detailArticleEn) {
        this.detailArticleEn = detailArticleEn;
    }

    public void setDetailArticleZh(String detailArticleZh) {
        this.detailArticleZh = detailArticleZh;
    }

    public void setEnnoticemsg(String ennoticemsg) {
        this.ennoticemsg = ennoticemsg;
    }

    public void setEntitle(String entitle) {
        this.entitle = entitle;
    }

    public void setImportant(int important) {
        this.important = important;
    }

    public void setInvalidatetime(String invalidatetime) {
        this.invalidatetime = invalidatetime;
    }

    public void setNmuuid(String nmuuid) {
        this.nmuuid = nmuuid;
    }

    public void setNoticemsg(String noticemsg) {
        this.noticemsg = noticemsg;
    }

    public void setSize(Object size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnid(Object unid) {
        this.unid = unid;
    }

    public void setVenueuuid(String venueuuid) {
        this.venueuuid = venueuuid;
    }
}

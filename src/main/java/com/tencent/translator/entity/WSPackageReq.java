/*
 * Jce-serializable websocket request envelope holding a user description, an AbstractType payload
 * and a package id under tags 0, 1 and 2. writeTo emits each non-null field with its tag. readFrom
 * reads the same tags as optional, using the static cache_ instances as type templates for the two
 * struct fields. RequestData.createWSPackage fills appUserDesc and data, and
 * RequestData.getBytesFromWSPackageReq turns the result into bytes. Changing any tag number breaks
 * decoding on the other end.
 */
package com.tencent.translator.entity;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

public final class WSPackageReq extends JceStruct implements Cloneable {
    /**
     * Shared prototype instances passed to JceInputStream.read so it knows which struct type to
     * decode at each tag; this class never stores into them.
     */
    static AppUserDesc cache_appUserDesc = new AppUserDesc();
    static AbstractType cache_data = new AbstractType();
    public AppUserDesc appUserDesc = null;
    public AbstractType data = null;
    public String packageId = "";

    public WSPackageReq() {
    }

    public WSPackageReq(AppUserDesc appUserDesc2, AbstractType data2, String packageId2) {
        this.appUserDesc = appUserDesc2;
        this.data = data2;
        this.packageId = packageId2;
    }

    public String className() {
        return "QB.WSPackageReq";
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares appUserDesc and data with the
     * original.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.appUserDesc, "appUserDesc");
        jceDisplayer.display(this.data, "data");
        jceDisplayer.display(this.packageId, "packageId");
    }

    public void displaySimple(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.displaySimple(this.appUserDesc, true);
        jceDisplayer.displaySimple(this.data, true);
        jceDisplayer.displaySimple(this.packageId, false);
    }

    /**
     * Two requests are equal when all three fields match under JceUtil.equals; any
     * non-WSPackageReq argument, including null, gives false.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof WSPackageReq)) {
            return false;
        }
        WSPackageReq req = (WSPackageReq) obj;
        return JceUtil.equals(this.appUserDesc, req.appUserDesc) && JceUtil.equals(this.data, req.data)
                && JceUtil.equals(this.packageId, req.packageId);
    }

    public String fullClassName() {
        return "translatorapp.QB.WSPackageReq";
    }

    public AppUserDesc getAppUserDesc() {
        return this.appUserDesc;
    }

    public AbstractType getData() {
        return this.data;
    }

    public String getPackageId() {
        return this.packageId;
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The false flag marks each tag optional, and the tag numbers must stay identical to those
     * used in writeTo.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.appUserDesc = (AppUserDesc) jceInputStream.read(cache_appUserDesc, 0, false);
        this.data = (AbstractType) jceInputStream.read(cache_data, 1, false);
        this.packageId = jceInputStream.readString(2, false);
    }

    public void setAppUserDesc(AppUserDesc appUserDesc2) {
        this.appUserDesc = appUserDesc2;
    }

    public void setData(AbstractType abstractType) {
        this.data = abstractType;
    }

    public void setPackageId(String str) {
        this.packageId = str;
    }

    /**
     * Fields are written in tag order 0, 1, 2, and a null field is left out of the stream
     * entirely.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.appUserDesc != null) {
            jceOutputStream.write(this.appUserDesc, 0);
        }
        if (this.data != null) {
            jceOutputStream.write(this.data, 1);
        }
        if (this.packageId != null) {
            jceOutputStream.write(this.packageId, 2);
        }
    }
}

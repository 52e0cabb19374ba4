/*
 * Jce-serializable websocket response envelope holding an AbstractType payload at tag 0 and a
 * package id at tag 1. writeTo emits whichever of the two is non-null. readFrom reads both tags as
 * optional, with cache_data as the decode template for the payload. The tags differ from
 * WSPackageReq, where data sits at tag 1, so request and response layouts must not be swapped.
 */
package com.tencent.translator.entity;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

public final class WSPackageRsp extends JceStruct implements Cloneable {
    /**
     * Prototype passed to JceInputStream.read so the payload at tag 0 decodes as an AbstractType;
     * it is never written through this class.
     */
    static AbstractType cache_data = new AbstractType();
    public AbstractType data = null;
    public String packageId = "";

    public WSPackageRsp() {
    }

    public WSPackageRsp(AbstractType data2, String packageId2) {
        this.data = data2;
        this.packageId = packageId2;
    }

    public String className() {
        return "QB.WSPackageRsp";
    }

    /**
     * Object.clone makes a shallow copy, so data is shared between the copy and the original.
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
        jceDisplayer.display(this.data, "data");
        jceDisplayer.display(this.packageId, "packageId");
    }

    public void displaySimple(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.displaySimple(this.data, true);
        jceDisplayer.displaySimple(this.packageId, false);
    }

    /**
     * Equal when both data and packageId match under JceUtil.equals; any other type or null gives
     * false.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof WSPackageRsp)) {
            return false;
        }
        WSPackageRsp rsp = (WSPackageRsp) obj;
        return JceUtil.equals(this.data, rsp.data) && JceUtil.equals(this.packageId, rsp.packageId);
    }

    public String fullClassName() {
        return "translatorapp.QB.WSPackageRsp";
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
     * Both tags are optional, and their numbers must match writeTo.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.data = (AbstractType) jceInputStream.read(cache_data, 0, false);
        this.packageId = jceInputStream.readString(1, false);
    }

    public void setData(AbstractType abstractType) {
        this.data = abstractType;
    }

    public void setPackageId(String str) {
        this.packageId = str;
    }

    /**
     * A null field is skipped rather than written, and packageId follows data in tag order.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.data != null) {
            jceOutputStream.write(this.data, 0);
        }
        if (this.packageId != null) {
            jceOutputStream.write(this.packageId, 1);
        }
    }
}

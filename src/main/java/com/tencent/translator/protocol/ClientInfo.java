/*
 * Wire struct of eleven fields describing a client: ten strings and one int, netType, under tags 0
 * to 10 in declaration order. Setters cover only some fields, and longitude, latitude, ip and
 * appid are assigned directly. writeTo skips any null string but always writes netType, and
 * readFrom reads every tag back into the same field, so a field and its tag must be changed in
 * both methods together. AppDataPacket embeds one instance as appUserDesc.
 */
package com.tencent.translator.protocol;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

public final class ClientInfo extends JceStruct implements Cloneable {
    private static final boolean $assertionsOff;
    /**
     * Strings start as empty rather than null, so a fresh instance writes every tag from 0 to 10.
     */
    public String guid = "";
    public String longitude = "";
    public String latitude = "";
    public int netType = 0;
    public String platform = "";
    public String clientVersion = "";
    public String ip = "";
    public String moreInfo = "";
    public String deviceModel = "";
    public String tid = "";
    public String appid = "";

    public ClientInfo() {
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setMoreInfo(String moreInfo) {
        this.moreInfo = moreInfo;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    /**
     * Compares all eleven fields in tag order with JceUtil.equals; anything not a ClientInfo, null
     * included, is unequal.
     */
    public boolean equals(Object o) {
        if (!(o instanceof ClientInfo)) {
            return false;
        }
        ClientInfo other = (ClientInfo) o;
        return JceUtil.equals(this.guid, other.guid) && JceUtil.equals(this.longitude, other.longitude) && JceUtil.equals(this.latitude, other.latitude) && JceUtil.equals(this.netType, other.netType) && JceUtil.equals(this.platform, other.platform) && JceUtil.equals(this.clientVersion, other.clientVersion) && JceUtil.equals(this.ip, other.ip) && JceUtil.equals(this.moreInfo, other.moreInfo) && JceUtil.equals(this.deviceModel, other.deviceModel) && JceUtil.equals(this.tid, other.tid) && JceUtil.equals(this.appid, other.appid);
    }

    /**
     * Always returns 0, after printing a self-thrown exception's stack trace, so equal instances
     * share a hash.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Writes each field with its name, in tag order, for a labelled dump.
     */
    public void display(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.guid, "guid");
        displayer.display(this.longitude, "longitude");
        displayer.display(this.latitude, "latitude");
        displayer.display(this.netType, "netType");
        displayer.display(this.platform, "platform");
        displayer.display(this.clientVersion, "clientVersion");
        displayer.display(this.ip, "ip");
        displayer.display(this.moreInfo, "moreInfo");
        displayer.display(this.deviceModel, "deviceModel");
        displayer.display(this.tid, "tid");
        displayer.display(this.appid, "appid");
    }

    /**
     * Writes the same fields in the same order without names; appid alone passes false, as the
     * last field does in each struct here.
     */
    public void displaySimple(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displaySimple(this.guid, true);
        displayer.displaySimple(this.longitude, true);
        displayer.displaySimple(this.latitude, true);
        displayer.displaySimple(this.netType, true);
        displayer.displaySimple(this.platform, true);
        displayer.displaySimple(this.clientVersion, true);
        displayer.displaySimple(this.ip, true);
        displayer.displaySimple(this.moreInfo, true);
        displayer.displaySimple(this.deviceModel, true);
        displayer.displaySimple(this.tid, true);
        displayer.displaySimple(this.appid, false);
    }

    /**
     * With $assertionsOff true, a CloneNotSupportedException from super.clone yields null instead
     * of an AssertionError.
     */
    public Object clone() {
        Object o = null;

        try {
            o = super.clone();
            return o;
        } catch (CloneNotSupportedException e) {
            if (!$assertionsOff) {
                throw new AssertionError();
            } else {
                return o;
            }
        }
    }

    /**
     * Reads tags 0 to 10 in order, and netType's current value is passed into its read call.
     */
    public void readFrom(JceInputStream input) {
        this.guid = input.readString(0, false);
        this.longitude = input.readString(1, false);
        this.latitude = input.readString(2, false);
        this.netType = input.read(this.netType, 3, false);
        this.platform = input.readString(4, false);
        this.clientVersion = input.readString(5, false);
        this.ip = input.readString(6, false);
        this.moreInfo = input.readString(7, false);
        this.deviceModel = input.readString(8, false);
        this.tid = input.readString(9, false);
        this.appid = input.readString(10, false);
    }

    /**
     * Example: with platform set to null and the rest left at defaults, tags 0 to 3 and 5 to 10
     * are written and tag 4 is absent.
     */
    public void writeTo(JceOutputStream output) {
        if (this.guid != null) {
            output.write(this.guid, 0);
        }

        if (this.longitude != null) {
            output.write(this.longitude, 1);
        }

        if (this.latitude != null) {
            output.write(this.latitude, 2);
        }

        // netType is an int and cannot be null, so it is written even when it is 0.
        output.write(this.netType, 3);
        if (this.platform != null) {
            output.write(this.platform, 4);
        }

        if (this.clientVersion != null) {
            output.write(this.clientVersion, 5);
        }

        if (this.ip != null) {
            output.write(this.ip, 6);
        }

        if (this.moreInfo != null) {
            output.write(this.moreInfo, 7);
        }

        if (this.deviceModel != null) {
            output.write(this.deviceModel, 8);
        }

        if (this.tid != null) {
            output.write(this.tid, 9);
        }

        if (this.appid != null) {
            output.write(this.appid, 10);
        }

    }

    static {
        // This flag makes the clone fallback above return null.
        $assertionsOff = true;
    }
}

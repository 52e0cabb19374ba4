package com.tencent.translator.protocol;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

/**
 * Client device and app description sent with requests. Each field uses a fixed number from 0 to
 * 10, and readFrom and writeTo use the same number for the same field.
 */
public final class ClientInfo extends JceStruct implements Cloneable {
    private static final boolean $assertionsOff;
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
     * Null gives false. Otherwise all eleven fields must match, with netType compared as an int
     * and the rest as strings.
     */
    public boolean equals(Object o) {
        if (!(o instanceof ClientInfo)) {
            return false;
        }
        ClientInfo other = (ClientInfo) o;
        return JceUtil.f(this.guid, other.guid) && JceUtil.f(this.longitude, other.longitude) && JceUtil.f(this.latitude, other.latitude) && JceUtil.d(this.netType, other.netType) && JceUtil.f(this.platform, other.platform) && JceUtil.f(this.clientVersion, other.clientVersion) && JceUtil.f(this.ip, other.ip) && JceUtil.f(this.moreInfo, other.moreInfo) && JceUtil.f(this.deviceModel, other.deviceModel) && JceUtil.f(this.tid, other.tid) && JceUtil.f(this.appid, other.appid);
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void display(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.n(this.guid, "guid");
        displayer.n(this.longitude, "longitude");
        displayer.n(this.latitude, "latitude");
        displayer.h(this.netType, "netType");
        displayer.n(this.platform, "platform");
        displayer.n(this.clientVersion, "clientVersion");
        displayer.n(this.ip, "ip");
        displayer.n(this.moreInfo, "moreInfo");
        displayer.n(this.deviceModel, "deviceModel");
        displayer.n(this.tid, "tid");
        displayer.n(this.appid, "appid");
    }

    /**
     * Fields appear in the same order as in display. Only the last call passes false, so a field
     * added after appid would take false and appid would switch to true.
     */
    public void displaySimple(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.o(this.guid, true);
        displayer.o(this.longitude, true);
        displayer.o(this.latitude, true);
        displayer.i(this.netType, true);
        displayer.o(this.platform, true);
        displayer.o(this.clientVersion, true);
        displayer.o(this.ip, true);
        displayer.o(this.moreInfo, true);
        displayer.o(this.deviceModel, true);
        displayer.o(this.tid, true);
        displayer.o(this.appid, false);
    }

    /**
     * $assertionsOff is always true, so if super.clone fails this returns null instead of
     * throwing.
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
     * Each number here matches the one writeTo uses for the same field, so changing one side alone
     * breaks a round trip. netType passes its current value in, but the string fields do not.
     */
    public void readFrom(JceInputStream input) {
        this.guid = input.i(0, false);
        this.longitude = input.i(1, false);
        this.latitude = input.i(2, false);
        this.netType = input.d(this.netType, 3, false);
        this.platform = input.i(4, false);
        this.clientVersion = input.i(5, false);
        this.ip = input.i(6, false);
        this.moreInfo = input.i(7, false);
        this.deviceModel = input.i(8, false);
        this.tid = input.i(9, false);
        this.appid = input.i(10, false);
    }

    /**
     * Null strings are left out of the output. netType is always written, so a zero is sent as
     * well.
     */
    public void writeTo(JceOutputStream output) {
        if (this.guid != null) {
            output.j(this.guid, 0);
        }

        if (this.longitude != null) {
            output.j(this.longitude, 1);
        }

        if (this.latitude != null) {
            output.j(this.latitude, 2);
        }

        output.g(this.netType, 3);
        if (this.platform != null) {
            output.j(this.platform, 4);
        }

        if (this.clientVersion != null) {
            output.j(this.clientVersion, 5);
        }

        if (this.ip != null) {
            output.j(this.ip, 6);
        }

        if (this.moreInfo != null) {
            output.j(this.moreInfo, 7);
        }

        if (this.deviceModel != null) {
            output.j(this.deviceModel, 8);
        }

        if (this.tid != null) {
            output.j(this.tid, 9);
        }

        if (this.appid != null) {
            output.j(this.appid, 10);
        }

    }

    static {
        $assertionsOff = true;
    }
}

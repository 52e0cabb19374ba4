/*
 * Wire struct that pairs a ClientInfo describing the sender with a TypedData payload and a
 * packageId string, encoded as tags 0, 1 and 2. writeTo and readFrom must use the same tag for
 * each field. readFrom decodes the nested structs by handing the static prototype instances to
 * JceInputStream.read and casting the result. Null fields are left out on write, so a packet whose
 * appUserDesc is null encodes only tags 1 and 2.
 */
package com.tencent.translator.protocol;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

public final class AppDataPacket extends JceStruct implements Cloneable {
    private static final boolean $assertionsOff;
    // Prototype instances used when decoding the nested structs.
    static ClientInfo defaultClientInfo;
    static TypedData defaultData;
    public ClientInfo appUserDesc = null;
    public TypedData data = null;
    public String packageId = "";

    public AppDataPacket() {
    }

    public void setAppUserDesc(ClientInfo appUserDesc) {
        this.appUserDesc = appUserDesc;
    }

    public void setData(TypedData data) {
        this.data = data;
    }

    /**
     * Compares all three fields through JceUtil.equals; a null argument or any other type gives
     * false.
     */
    public boolean equals(Object o) {
        if (!(o instanceof AppDataPacket)) {
            return false;
        }
        AppDataPacket other = (AppDataPacket) o;
        return JceUtil.equals(this.appUserDesc, other.appUserDesc) && JceUtil.equals(this.data, other.data) && JceUtil.equals(this.packageId, other.packageId);
    }

    /**
     * Returns 0 for every instance after printing the stack trace of an exception it throws and
     * catches itself, so equal packets always hash alike.
     */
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
        displayer.display(this.appUserDesc, "appUserDesc");
        displayer.display(this.data, "data");
        displayer.display(this.packageId, "packageId");
    }

    public void displaySimple(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displaySimple(this.appUserDesc, true);
        displayer.displaySimple(this.data, true);
        displayer.displaySimple(this.packageId, false);
    }

    /**
     * The static block sets $assertionsOff to true, so a CloneNotSupportedException from
     * super.clone returns null instead of raising AssertionError.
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

    public void readFrom(JceInputStream input) {
        this.appUserDesc = (ClientInfo)input.read(defaultClientInfo, 0, false);
        this.data = (TypedData)input.read(defaultData, 1, false);
        this.packageId = input.readString(2, false);
    }

    public void writeTo(JceOutputStream output) {
        if (this.appUserDesc != null) {
            output.write(this.appUserDesc, 0);
        }

        if (this.data != null) {
            output.write(this.data, 1);
        }

        if (this.packageId != null) {
            output.write(this.packageId, 2);
        }

    }

    static {
        // Runs before any readFrom, so the prototypes exist whenever decoding starts.
        $assertionsOff = true;
        defaultClientInfo = new ClientInfo();
        defaultData = new TypedData();
    }
}

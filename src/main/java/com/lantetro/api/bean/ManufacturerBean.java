package com.lantetro.api.bean;

import lombok.Getter;

/**
 * 厂商数据：厂商ID与十六进制数据
 */
public class ManufacturerBean {

    @Getter
    public int id;
    public String data;

    /**
     * @return the hex data as bytes, null when it is not hex
     */
    public byte[] toBytes() {
        if (data == null || data.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[data.length() / 2];
        try {
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(data.substring(2 * i, 2 * i + 2), 16);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return bytes;
    }
}

/*
 * Two location modes, WORK and DRIVE, each mapped to a fixed integer value.
 */
package com.lantetro.api.enums;

public enum LocationEnum {
    WORK(1), DRIVE(0);

    public final int value;

    LocationEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

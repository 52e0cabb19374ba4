/*
 * Four scan choices, each carrying a fixed description string, read through the field or
 * getDescription.
 */
package com.lantetro.api.enums;

public enum ScanEnum {

    Scanner("CycledLeScanner"),
    Range("RegionRange"),
    Mixed("MixMode"),
    Unuse("Unuse");

    public final String description;

    ScanEnum(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}

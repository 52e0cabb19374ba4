/*
 * Log levels whose integers rise from 1 for VERBOSE to 6 for NOLOG.
 */
package com.lantetro.api.enums;

public enum LogEnum {
    VERBOSE(1), DEBUG(2), INFO(3), WARN(4), ERROR(5), NOLOG(6);

    public final int level;

    LogEnum(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}

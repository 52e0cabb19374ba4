// Stand-in for the indoor map SDK's error codes: the failures this stand-in can report.
package com.norbetor.android;

public class FMErrorMsg {
    public static final int MAP_FILE_ERROR = 1;
    public static final int THEME_FILE_ERROR = 2;
    public static final int UPGRADE_UNAVAILABLE = 3;

    public static String getErrorMsg(int code) {
        switch (code) {
            case MAP_FILE_ERROR:
                return "map file missing or unreadable";
            case THEME_FILE_ERROR:
                return "theme file missing";
            case UPGRADE_UNAVAILABLE:
                return "no map upgrade service";
            default:
                return "error " + code;
        }
    }
}

/*
 * Pairs each message code with the name of the argument it uses, or null when the message takes no
 * argument. Both values are fixed per constant and readable through the public fields or the
 * getters.
 */
package com.lantetro.api.enums;

public enum JSMessageEnum {
    Park("parkingMessage", "searchURL"),
    FindCar("findCarMessage", "value"),
    GetPos("getCurrentPos", null),
    NaviToPos("navigateToPosition", "value"),
    LocationMode("setLocationMode", "value"),
    Etcp("etcpMsg", "searchURL"),
    StartLocation("startLocation", null),
    BleChange("bluetoothStateChanged", "value"),
    StopLocation("stopLocation", null);

    public final String code;
    public final String arg;

    JSMessageEnum(String code, String arg) {
        this.code = code;
        this.arg = arg;
    }

    public String getCode() {
        return code;
    }

    public String getArg() {
        return arg;
    }
}

/*
 * Process-wide holder for the user details that the page pushes: login state, name, ID number and
 * mobile number, plus a WiFi flag that has only a getter. Every caller reads and writes the one
 * INSTANCE, so values set by one screen are seen by all of them until the process ends.
 */
package com.telvalix.ciie.model;

/**
 * 页面推送的用户信息（登录状态、姓名、证件号、手机号）
 */
public class MobileInfoModel {

    /**
     * Created when the class loads, so getInstance never returns null and needs no lazy
     * initialisation.
     */
    private static final MobileInfoModel INSTANCE = new MobileInfoModel();

    private String userState;
    private String userName;
    private String idCard;
    private String mobile;
    private boolean ciieWifiConnect;

    public static MobileInfoModel getInstance() {
        return INSTANCE;
    }

    public String getUserState() {
        return userState;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isCiieWifiConnect() {
        return ciieWifiConnect;
    }
}

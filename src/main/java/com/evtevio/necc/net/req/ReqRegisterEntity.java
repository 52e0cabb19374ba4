/*
 * Collects registration fields: email, mobile phone, nickname, password, verification code, job,
 * region, gender and device model type. Only systemtype starts with a value, "android"; every
 * other String is null and gender is 0 until its setter runs. Callers must therefore fill each
 * field they need before the object is used, since nothing here validates or defaults them.
 */
package com.evtevio.necc.net.req;

public class ReqRegisterEntity{

    private String email;
    /**
     * Gender is a primitive int, so an unset gender reads as 0, never null.
     */
    private int gender;
    private String mobilePhone;
    private String modeltype;
    private String nickname;
    private String password;
    /**
     * This is the only field with an initial value, and setSystemtype can still replace it.
     */
    private String systemtype = "android";
    private String userJob;
    private String userRegion;
    private String verifyCode;

    public String getEmail() {
        return email;
    }

    public int getGender() {
        return gender;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getModeltype() {
        return modeltype;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPassword() {
        return password;
    }

    public String getSystemtype() {
        return systemtype;
    }

    public String getUserJob() {
        return userJob;
    }

    public String getUserRegion() {
        return userRegion;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setModeltype(String modeltype) {
        this.modeltype = modeltype;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSystemtype(String systemtype) {
        this.systemtype = systemtype;
    }

    public void setUserJob(String userJob) {
        this.userJob = userJob;
    }

    public void setUserRegion(String userRegion) {
        this.userRegion = userRegion;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}

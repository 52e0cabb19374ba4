/*
 * User record returned after login, holding the user uuid, a token, a phone number, profile and
 * location details, app fields, and job and region. It implements DbBeanInterface through two
 * overridden getters that return constant keys. getGenderDesc turns the int gender into a display
 * label, and getLanguage hands back its String field typed as Object.
 */
package com.evtevio.necc.net.res;

import com.evvalio.mvp.db.DbBeanInterface;

import java.io.Serializable;

public class ResUserLoginEntity implements DbBeanInterface, Serializable {
    private String userUuid;
    private String token;
    private String mobilePhone;
    /**
     * Gender is a primitive int, so it is 0 until setGender runs, which getGenderDesc reports with
     * the unknown label.
     */
    private int gender;
    private String nickname;
    private String lastLogin;
    private String createTime;
    private String avatarUrl;
    private String language;
    private String city;
    private String province;
    private String country;
    private String email;
    private String appcode;
    private String apptype;
    private String userJob;
    private String userRegion;

    public String getAppcode() {
        return appcode;
    }

    public String getApptype() {
        return apptype;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Returns the constant "user_id" rather than a per-user value, so every instance reports the
     * same id whatever userUuid holds.
     */
    @Override
    public String getDb_Id() {
        return "user_id";
    }

    /**
     * Also a constant, so all instances share one type key.
     */
    @Override
    public String getDb_Type() {
        return "user_db_type";
    }

    public String getEmail() {
        return email;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Maps 0 to the unknown label and 1 to the male label; every other value, including 2,
     * negatives and out-of-range numbers, falls to the female label. For example, a gender of 5
     * yields the female label.
     */
    public String getGenderDesc() {
        if (gender == 0) {
            return "未知";
        } else if (gender == 1) {
            return "男";
        } else {
            return "女";
        }
    }

    /**
     * The return type is Object even though the field and setLanguage use String, so callers need
     * a cast to treat the result as text.
     */
    public Object getLanguage() {
        return language;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProvince() {
        return province;
    }

    public String getToken() {
        return token;
    }

    public String getUserJob() {
        return userJob;
    }

    public String getUserRegion() {
        return userRegion;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public void setApptype(String apptype) {
        this.apptype = apptype;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserJob(String userJob) {
        this.userJob = userJob;
    }

    public void setUserRegion(String userRegion) {
        this.userRegion = userRegion;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }
}

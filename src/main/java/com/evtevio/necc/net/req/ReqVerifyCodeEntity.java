/*
 * Holds a mobile phone number and a code type as strings. The two-argument constructor sets both
 * at once, while the empty constructor leaves them null for setters to fill. It has no superclass
 * fields, so Java serialization carries both values.
 */
package com.evtevio.necc.net.req;

import java.io.Serializable;

public class ReqVerifyCodeEntity implements Serializable {
    private String mobilePhone;
    private String codeType;

    public ReqVerifyCodeEntity() {
    }

    public ReqVerifyCodeEntity(String mobilePhone, String codeType) {
        this.mobilePhone = mobilePhone;
        this.codeType = codeType;
    }

    public String getCodeType() {
        return codeType;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}

package com.evtevio.necc.net.req;

import lombok.Data;

/**
 * A new password for the phone, proven by the verify code sent to it.
 */
@Data
public class ReqForgetPwdEntity {
    String mobilePhone;
    String newPwd;
    String verifyCode;
}

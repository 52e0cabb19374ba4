package com.evtevio.necc.net.req;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Login with the mobile phone and the password.
 */
@Data
@AllArgsConstructor
public class ReqUserLoginEntity {
    String mobilePhone;
    String password;
}

package com.evtevio.necc.net.req;

import lombok.Data;

/**
 * Asks whether a mobile phone is registered.
 */
@Data
public class ReqPhoneExistEntity {
    String mobilePhone;
}

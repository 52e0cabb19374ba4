package com.evtevio.necc.data;

import lombok.Data;

/**
 * Base of the venue service's replies: code 0 is success, msg tells why not.
 */
@Data
public class HbBaseBean {
    int code;
    String msg;
}

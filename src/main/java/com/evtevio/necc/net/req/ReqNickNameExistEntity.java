package com.evtevio.necc.net.req;

import lombok.Data;

/**
 * Asks whether a nickname is taken.
 */
@Data
public class ReqNickNameExistEntity {
    String nickname;
}

package com.evtevio.necc.net.req;

import lombok.Data;

/**
 * The profile fields the user edits, for the user userUuid.
 */
@Data
public class ReqUpdateUserEntity {
    String userUuid;
    String nickname;
    Integer gender;
    String userJob;
    String userRegion;
    String email;
}

package com.evtevio.necc.net.req;

import lombok.Data;

/**
 * The user unid joins the location-sharing room roomId.
 */
@Data
public class ReqJoinRoomEntity {
    String roomId;
    String unid;
}

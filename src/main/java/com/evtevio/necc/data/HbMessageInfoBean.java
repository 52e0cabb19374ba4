package com.evtevio.necc.data;

import lombok.Data;

/**
 * The venue's current messages, each a MsgInfo; important "1" marks those rolled on the map.
 */
public class HbMessageInfoBean {

    @Data
    public static class MsgInfo {
        String nmuuid;
        String title;
        String entitle;
        String create_time;
        Object important;
    }
}

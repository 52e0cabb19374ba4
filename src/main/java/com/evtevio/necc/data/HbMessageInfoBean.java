package com.evtevio.necc.data;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The venue's current messages; important "1" marks those rolled on the map.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class HbMessageInfoBean extends HbBaseBean {
    List<MsgInfo> data;

    @Data
    public static class MsgInfo {
        String nmuuid;
        String title;
        String entitle;
        String create_time;
        Object important;
    }
}

package com.evtevio.necc.data;

import java.util.List;

import lombok.Data;
import lombok.Getter;

/**
 * The venue service's reply of its current messages, each a MsgInfo in data; important "1" marks
 * those rolled on the map.
 */
@Getter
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

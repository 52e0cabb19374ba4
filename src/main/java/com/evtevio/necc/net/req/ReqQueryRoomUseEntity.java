/*
 * Wraps a query type string, which defaults to a fixed constant, around a nested parameter bean.
 * That bean carries a room id and a unid plus the three app fields it inherits from
 * ReqAppInfoEntity. The bean reference stays null until setInqueryReqParams is called, so callers
 * build and fill the bean first and then attach it.
 */
package com.evtevio.necc.net.req;

public class ReqQueryRoomUseEntity{

    private String queryType="LAST_CAN_USE_ROOM_INFO";
    private InqueryReqParamsBean inqueryReqParams;

    public InqueryReqParamsBean getInqueryReqParams() {
        return inqueryReqParams;
    }

    public String getQueryType() {
        return queryType;
    }

    public void setInqueryReqParams(InqueryReqParamsBean inqueryReqParams) {
        this.inqueryReqParams = inqueryReqParams;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    /**
     * Because it extends ReqAppInfoEntity, each new bean already carries the default app code, app
     * type and venue id alongside roomid and unid.
     */
    public static class InqueryReqParamsBean extends ReqAppInfoEntity {

        private String roomid;
        private String unid;

        public String getRoomid() {
            return roomid;
        }

        public String getUnid() {
            return unid;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public void setUnid(String unid) {
            this.unid = unid;
        }
    }
}

/*
 * Outgoing message wrapper that Gson turns into the frame sent by sendLocation, tagged by default
 * with the update-location type and flag.
 */
package com.evtevio.necc.net.socket.req;

import java.io.Serializable;

public class WebSocketUpdateLocationEntity implements Serializable {
    /**
     * These defaults apply to every new instance; the client only sets operationParams.
     */
    String operationType = "UPDATE_LOCATION";
    String extraData = "MY_UPDATE_LOCATION_FLAG";

    public String getExtraData() {
        return extraData;
    }

    OperationParams operationParams;

    public OperationParams getOperationParams() {
        return operationParams;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setOperationParams(OperationParams operationParams) {
        this.operationParams = operationParams;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }
}

/*
 * Handles commands for the websocket path: 2001 stores the Context passed under context, 2003
 * serializes request_instance, wraps it with RequestFactory under class_name and hands the packet
 * and current listener to WebSocketManager, and 2002 calls a stop that does nothing. 2001 must
 * come before any 2003, since packet building reads device info from the stored Context.
 */
package com.tencent.translator.module.network;

import android.content.Context;

import com.tencent.translator.protocol.AppDataPacket;
import com.tencent.translator.module.QbEventListener;
import com.tencent.translator.utils.LogUtil;

import java.util.HashMap;

public class WebsocketImpl{

    private QbEventListener listener = null;
    private Context context;

    private void stop(){
    }

    private void sendRequest(HashMap<String, Object> params){
        // Both keys must be present; a missing request_instance makes writeTo throw
        // NullPointerException.
        z0.JceStruct reqInstance = (z0.JceStruct)params.get("request_instance");
        String className = (String)params.get("class_name");
        z0.JceOutputStream os = new z0.JceOutputStream();
        os.setServerEncoding("UTF-8");
        reqInstance.writeTo(os);
        // The bytes from os.toByteArray() become the packet data under class_name.
        AppDataPacket reqPacket = RequestFactory.buildRequest(context,className,os.toByteArray());
        WebSocketManager.getInstance().sendRequest(reqPacket,listener);
    }

    public void handleCommand(int type,HashMap<String, Object> params){
        if (type == 2001){
            setContext(params);
        }else if (type == 2002){
            stop();
        }else if (type == 2003){
            sendRequest(params);
        }
    }

    public void setListener(QbEventListener qbEventListener){
        listener = qbEventListener;
    }

    private void setContext(HashMap<String,Object> params) {

        // Logs the context held before this call, which is null on the first start.
        LogUtil.e("NetworkWebsocketImpl","startWebsocketRequest mContext = "+context);


        // Null params leave any earlier context in place.
        if (params == null){
            return;
        }

        //get Context
        context = (Context) params.get("context");
    }

}

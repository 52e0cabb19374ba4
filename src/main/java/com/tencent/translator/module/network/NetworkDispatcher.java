/*
 * Routes commands and the listener to one network implementation chosen by implType: 1 websocket,
 * the default built by the constructor, 0 HTTP, 2 WUP. Any other type builds nothing, and commands
 * and listeners are then dropped.
 */
package com.tencent.translator.module.network;

import com.tencent.translator.module.QbEventListener;

import java.util.HashMap;

public class NetworkDispatcher {

    private int implType = 1;
    private WebsocketImpl websocketImpl = null;
    private HttpNetworkImpl httpImpl = null;
    private WupImpl wupImpl = null;

    public NetworkDispatcher() {
        createImpl();
    }

    private void createImpl(){
        if (implType == 1){
            websocketImpl = new WebsocketImpl();
        }else if (implType == 0){
            httpImpl = new HttpNetworkImpl();
        }else if (implType == 2){
            wupImpl = new WupImpl();
        }
    }

    /**
     * Builds a fresh instance of the new type with no listener, so setListener must be called
     * again afterwards; instances of other types stay assigned but go unused.
     */
    public void setImplType(int type){
        implType = type;
        createImpl();
    }

    public void handleCommand(int type, HashMap<String, Object> params){
        if (implType == 1){
            if (websocketImpl != null){
                websocketImpl.handleCommand(type,params);
            }
        }else if (implType == 0){
            if (httpImpl != null){
                httpImpl.handleCommand(type,params);
            }
        }else if (implType == 2){
            if (wupImpl != null){
                wupImpl.handleCommand(type,params);
            }
        }
    }


    public void setListener(QbEventListener listener){
        if (implType == 1){
            if (websocketImpl != null){
                websocketImpl.setListener(listener);
            }
        }else if (implType == 0){
            if (httpImpl != null){
                httpImpl.setListener(listener);
            }
        }else if (implType == 2){
            if (wupImpl != null){
                wupImpl.setListener(listener);
            }
        }
    }
}

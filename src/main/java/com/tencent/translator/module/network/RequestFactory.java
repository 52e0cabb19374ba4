/*
 * Wraps serialized request bytes and their type name into an AppDataPacket carrying fresh device
 * info.
 */
package com.tencent.translator.module.network;

import android.content.Context;

import com.tencent.translator.protocol.AppDataPacket;
import com.tencent.translator.protocol.TypedData;

public class RequestFactory {

    public static AppDataPacket buildRequest(Context context, String typeName, byte[] content){

        // Returns null for an empty type name or null content; a null type name throws on isEmpty.
        if (typeName.isEmpty() || content == null){
            return null;
        }

        AppDataPacket reqPacket = new AppDataPacket();
        TypedData typedData = new TypedData();
        typedData.setTypeName(typeName);
        typedData.setData(content);

        reqPacket.setData(typedData);
        // Device info is rebuilt for every request, so the guid lookup runs each time.
        reqPacket.setAppUserDesc(DeviceInfoFactory.buildDeviceInfo(context));

        return reqPacket;
    }
}

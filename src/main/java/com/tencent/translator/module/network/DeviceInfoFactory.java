/*
 * Builds the ClientInfo that RequestFactory attaches to each request packet. The guid comes from
 * UserUtils.getUserID, falling back to the telephony device id when READ_PHONE_STATE is granted;
 * the rest is network type, platform, client version, model, a fixed tid and a channel tag chosen
 * from ChannelIds.getChannelId.
 */
package com.tencent.translator.module.network;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tencent.translator.protocol.ClientInfo;
import com.tencent.translator.utils.UserUtils;

public class DeviceInfoFactory {

    public static ClientInfo buildDeviceInfo(Context context) {
        ClientInfo clientInfo = new ClientInfo();

        // A non-empty user id wins; the telephony path only runs when it is null or empty.
        String str_qimei = UserUtils.getUserID(context);
        if (str_qimei == null || str_qimei.isEmpty()) {

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without a telephony service the guid stays whatever getUserID returned, possibly
            // null.
            if (telephonyManager != null) {
                int hasReadPhonePermission = context.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName());
                if (hasReadPhonePermission == PackageManager.PERMISSION_GRANTED) {
                    str_qimei = telephonyManager.getDeviceId();
                } else {
                    // Without the permission the guid becomes the empty string rather than null.
                    str_qimei = "";
                }
            }

        }

        Log.e("devtrace","qimei = "+str_qimei);
        clientInfo.setGuid(str_qimei);

        // NetworkUtil.getNetworkType returns 4 for every context, so this field is constant.
        int int_net_type = NetworkUtil.getNetworkType(context);
        clientInfo.setNetType(int_net_type);
        clientInfo.setPlatform("Android_APP");
        clientInfo.setClientVersion(ClientVersionUtil.getClientVersion(context));
        clientInfo.setDeviceModel(DeviceModelInfo.getDeviceModel());
        clientInfo.setTid("TID");

        String channelTag = "";
        // getChannelId returns 104, so the AR glasses case is the one that runs; the default
        // branch would return early with moreInfo left unset.
        switch (ChannelIds.getChannelId()) {
            case ChannelIds.CHANNEL_ID_GOOGLE:
                channelTag = "google";
                break;
            case ChannelIds.CHANNEL_ID_NMT:
                channelTag = "nmt";
                break;
            case ChannelIds.CHANNEL_ID_NMT_NATIVE:
                channelTag = "nmt_cpp";
                break;
            case ChannelIds.CHANNEL_ID_XIAONIU:
                channelTag = "xiaoniu";
                break;
            case ChannelIds.CHANNEL_ID_XIAONIU_NMT:
                channelTag = "xiaoniu_nmt";
                break;
            case ChannelIds.CHANNEL_ID_BAIDU:
                channelTag = "baidu";
                break;
            case ChannelIds.CHANNEL_ID_BING:
                channelTag = "bing";
                break;
            case ChannelIds.CHANNEL_ID_YOUDAO:
                channelTag = "youdao";
                break;
            case ChannelIds.CHANNEL_ID_SDK_INTERNAL:
                channelTag = "sdk_internal";
                break;
            case ChannelIds.CHANNEL_ID_SDK_NUBIA:
                channelTag = "sdk_nubia";
                break;
            case ChannelIds.CHANNEL_ID_SDK_OPPO:
                channelTag = "sdk_oppo";
                break;
            case ChannelIds.CHANNEL_ID_SDK_VIVO:
                channelTag = "sdk_vivo";
                break;
            case ChannelIds.CHANNEL_ID_AR_GLASSES:
                channelTag = "sdk_ar_glasses";
                break;
            default:
                return clientInfo;
        }

        clientInfo.setMoreInfo(channelTag);
        return clientInfo;
    }
}

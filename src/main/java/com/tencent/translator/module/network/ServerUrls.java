package com.tencent.translator.module.network;

public class ServerUrls {

    /**
     * Nothing in this class sets either flag, so both stay false and getServerUrl returns the wss
     * gateway URL.
     */
    private static boolean useAppHost;
    private static boolean insecure;

    public static boolean isAppHost() {
        return useAppHost;
    }

    public static String getServerUrl(){

        if (isAppHost()) {
            if (insecure) {
                return "ws://app.speech-service.example/";
            } else {
                return "wss://app.speech-service.example/";
            }
        } else {
            if (insecure) {
                return "ws://gateway.speech-service.example/";
            } else {
                return "wss://gateway.speech-service.example/";
            }
        }
    }

    public static String getProxyPath(){
        String path = "appproxy";
        return path;
    }
}

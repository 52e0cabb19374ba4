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

    /**
     * Each server's address is one setting, a system property, that defaults to the address the
     * SDK is given: the speech websocket, the image translation WUP host and the simultaneous
     * interpretation host (the text and TTS WUP host is RequestData.getWupUrl).
     */
    public static String getWebsocketUrl() {
        return System.getProperty("translator.websocket.url", "wss://sdk.example/");
    }

    public static String getImageTranslateUrl() {
        return System.getProperty("translator.image.url", "https://wup.service.example");
    }

    public static String getSiUrl() {
        return System.getProperty("translator.si.url", "https://api.speech-service.example");
    }

    public static String getProxyPath(){
        String path = "appproxy";
        return path;
    }
}

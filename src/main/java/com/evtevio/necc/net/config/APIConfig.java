package com.evtevio.necc.net.config;

public class APIConfig {

    /**
     * Holds only the scheme and host, so the services' slash-prefixed paths append directly.
     */
    public final static String BASE_PATH = "https://service.example";

}

package com.evtevio.necc.net.config;

public class APIConfig {

    /**
     * Holds only the scheme and host, so the services' slash-prefixed paths append directly. The
     * system property necc.api.base points it at another server (runs and tests: the stand-in).
     */
    public final static String BASE_PATH = System.getProperty("necc.api.base", "https://service.example");

}

// Stand-in for the indoor map SDK's entry point (the SDK is not served): keeps the application.
package com.norbetor.android;

import android.app.Application;

public class FMMapSDK {
    private static Application application;

    /**
     * The stand-in keeps no files of its own, so the resource directory is not used.
     */
    public static void init(Application app, String resourceDirectory) {
        application = app;
    }

    public static String getPackageName() {
        return application.getPackageName();
    }

    public static FMResourceManager getFMResourceManager() {
        return new FMResourceManager(application);
    }
}

/*
 * Fetches the running Application without a Context by calling the static
 * ActivityThread.currentApplication() through reflection.
 */
package com.evtevio.necc.net.utils;

import android.app.Application;

/**
 * The running Application, found without a Context through the framework's ActivityThread.
 */
public class ApplicationUtils {

    public static Application getApplication() throws ReflectUtils.ReflectException {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app == null) {
                // Before the Application exists the call returns null. This exception is caught
                // just below and, like any reflective failure, reaches callers wrapped as a
                // ReflectException.
                throw new IllegalStateException("no application yet");
            }
            return (Application) app;
        } catch (Exception e) {
            throw new ReflectUtils.ReflectException(e);
        }
    }
}

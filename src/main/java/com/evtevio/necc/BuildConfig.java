package com.evtevio.necc;

/**
 * The build's constants, as an Android build would generate them for this library package.
 */
public final class BuildConfig {
    public static final String BUILD_TYPE = "debug";
}

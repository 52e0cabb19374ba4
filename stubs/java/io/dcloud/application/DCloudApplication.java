package io.dcloud.application;

import android.app.Application;

/**
 * Stand-in for the uni-app runtime's Application (the runtime is not served): the app's Application
 * extends it; it adds nothing of its own here.
 */
public class DCloudApplication extends Application {
}

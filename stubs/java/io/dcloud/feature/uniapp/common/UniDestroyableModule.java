package io.dcloud.feature.uniapp.common;

import android.content.Intent;

import io.dcloud.feature.uniapp.UniSDKInstance;

/**
 * Stand-in for the uni-app runtime's module base (the runtime is not served). The runtime creates the
 * module, sets {@link #mUniSDKInstance} over its page Activity, calls the module's
 * {@code @UniJSMethod}s and forwards that Activity's results to {@link #onActivityResult}.
 */
public abstract class UniDestroyableModule {

    public UniSDKInstance mUniSDKInstance;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public abstract void destroy();
}

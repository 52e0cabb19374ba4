package io.dcloud.feature.uniapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.ec.module.CiieModule;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;

import java.lang.reflect.Method;

/**
 * Example host (README, "Examples"): does the uni-app runtime's part for {@link CiieModule} and no
 * more. It creates the module, sets its instance over this Activity, calls a JS method by name as a
 * page's {@code uni.requireNativePlugin(...).name(args)} does, and forwards this Activity's results
 * to the module's onActivityResult.
 */
public class UniHostActivity extends Activity {

    public final CiieModule module = new CiieModule();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        module.mUniSDKInstance = new UniSDKInstance(this);
    }

    /**
     * Calls the module's {@code @UniJSMethod} of this name that takes as many arguments.
     */
    public void callJs(String name, Object... args) throws Exception {
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(UniJSMethod.class)
                    && method.getParameterTypes().length == args.length) {
                method.invoke(module, args);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        module.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        module.destroy();
        super.onDestroy();
    }
}

package com.evtevio.necc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evtevio.necc.view.activity.CommonManagerActivity;
import com.evtevio.necc.view.base.SdkBaseFragment;

import org.robolectric.Robolectric;

import java.io.Serializable;
import java.util.function.BooleanSupplier;

/** Test helpers of the venue screens: their host opened as the app opens it, and waiting on the stand-in server. */
public final class Waits {

    /** Runs the main looper until the condition holds (replies of the stand-in server come on other threads). */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** CommonManagerActivity as openActivity starts it from another screen, showing the fragment. */
    public static CommonManagerActivity open(Class<? extends SdkBaseFragment> fragment, Serializable argument) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CommonManagerActivity.openActivity(caller, fragment, argument, 1);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(CommonManagerActivity.class, intent).setup().get();
    }
}

package com.evtevio.necc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evtevio.necc.view.activity.CommonManagerActivity;
import com.evtevio.necc.view.base.SdkBaseFragment;
import com.tencent.translator.SdkTest;

import org.robolectric.Robolectric;

import java.io.Serializable;
import java.util.function.BooleanSupplier;

/** Test helpers of the venue screens: their host opened as the app opens it, and waiting on the stand-in server. */
public final class Waits {

    /** Runs the main looper until the condition holds (replies of the stand-in server come on other threads). */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        SdkTest.await("the awaited state", condition);
    }

    /** CommonManagerActivity as openActivity starts it from another screen, showing the fragment. */
    public static CommonManagerActivity open(Class<? extends SdkBaseFragment> fragment, Serializable argument) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CommonManagerActivity.openActivity(caller, fragment, argument, 1);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(CommonManagerActivity.class, intent).setup().get();
    }
}

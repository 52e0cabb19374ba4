/*
 * Starts CommonManagerActivity straight from an intent whose CLASS extra names ScanHomeFragment.
 * It then checks that this fragment is the first one added and that its layout is on screen.
 */
package com.evtevio.necc.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;

import com.evtevio.necc.view.activity.scan.ScanHomeFragment;
import com.naviguy.necc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CommonManagerActivityTest {

    @Test
    public void opensTheFragmentNamedInItsExtrasWithItsLayout() {
        // The extra carries the Class object itself.
        Intent intent = new Intent().putExtra(CommonManagerActivity.CLASS, ScanHomeFragment.class);
        // setup() runs create, start and resume, so the fragment's views exist when the next lines
        // look them up.
        ActivityController<CommonManagerActivity> controller =
                Robolectric.buildActivity(CommonManagerActivity.class, intent).setup();
        CommonManagerActivity activity = controller.get();

        WebView page = activity.findViewById(R.id.idWebViewFromScanHomeFragment);
        // The shadow records the URL given to loadUrl; nothing is fetched.
        assertEquals(ScanHomeFragment.workUrl, shadowOf(page).getLastLoadedUrl());
        Button openAr = activity.findViewById(R.id.idOpenArScanHomeFragment);
        assertEquals(activity.getString(R.string.open_ar), openAr.getText().toString());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof ScanHomeFragment);
    }
}

package com.evtevio.necc.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.evvalio.mvp.framework.BaseView;
import com.naviguy.necc.R;
import com.telvalix.ciie.ui.activity.MapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {
    static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};

    /**
     * MapActivity started with the extra the web shell's bridge puts (getLocateInfo: the place, navigation(): "").
     */
    static ActivityController<MapActivity> open(String local) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtra("local", local);
        return Robolectric.buildActivity(MapActivity.class, intent);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MapFragment mapOf(ActivityController<MapActivity> activity) {
        return (MapFragment) activity.get().getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    @Test
    public void permissionsAskedThenTheMapLoadsWithItsFloors() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        ActivityController<MapActivity> activity = open("").setup();
        assertTrue(shadowOf(activity.get()).getLastRequestedPermission().requestedPermissions.length > 0);
        assertNull(mapOf(activity));
        shadowOf(app).grantPermissions(PERMISSIONS);
        activity.get().onRequestPermissionsResult(124, PERMISSIONS, new int[PERMISSIONS.length]);
        idle();
        MapFragment map = mapOf(activity);
        assertNotNull(map);
        assertEquals(BaseView.VIEW_STATE.LOAD_SUCCESS, map.getViewState());
        assertEquals(View.VISIBLE, map.fny_map.getVisibility());
        assertEquals(3, map.rv_floor.getAdapter().getItemCount());
        assertEquals("F2", map.tv_floor.getText().toString());
    }
}

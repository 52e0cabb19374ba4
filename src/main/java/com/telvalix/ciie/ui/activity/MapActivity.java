/*
 * Hosts a single MapFragment in the R.id.fl_content container of the activity_map layout, built
 * from the "local" extra of the starting intent. The fragment is attached only when the base
 * activity calls havePermissions. After that, activity results and back presses are forwarded to
 * it, and the default back handling runs only when the fragment returns true. The key and touch
 * overrides pass straight to the superclass.
 */
package com.telvalix.ciie.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evvalio.mvp.utils.LogUtils;
import com.evtevio.necc.proxy.TrackProxy;
import com.evtevio.necc.view.base.SdkMvpBaseActivity;
import com.evtevio.necc.view.fragment.MapFragment;
import com.telvalix.ciie.R;

public class MapActivity extends SdkMvpBaseActivity {


    /**
     * Null until havePermissions creates it; onBackPressed returns early while it is still null.
     */
    private MapFragment mapFragment;
    private String local = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map screen's start: the venue map's graph and map SDK, before the map view inflates.
        TrackProxy.Companion.getInstance(getApplication());
        setContentView(R.layout.activity_map);


        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so the starter must pass a
        // bundle; the value under "local" may itself be null and is passed on as is.
        local = bundle.getString("local");

    }

    @Override
    public void havePermissions() {

        loadFragmentMapAndAR();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 加载地图fragment
     */
    private void loadFragmentMapAndAR() {
        // Reuses an existing fragment so repeated permission callbacks do not build a second
        // instance.
        if (mapFragment == null) {

            mapFragment = MapFragment.getInstance(local);
        }

        FragmentManager s = getSupportFragmentManager();
        FragmentTransaction t = s.beginTransaction();
        // The isAdded check keeps a repeated call from adding the same fragment twice.
        // commitAllowingStateLoss lets the commit proceed even after the activity's state has been
        // saved.
        if (!mapFragment.isAdded()) {
            t.add(R.id.fl_content, mapFragment);
            t.commitAllowingStateLoss();
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every result to the map fragment after the base handling, whatever the request
        // code.
        mapFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        LogUtils.w("点击返回");
        if (mapFragment == null)
            return;
        // The fragment decides whether it consumed the back press; false keeps the activity open.
        boolean isBack = mapFragment.onBackPressed();
        if (isBack) {
            super.onBackPressed();
        }
    }

    private MapFragment getArFragment() {
        if (mapFragment == null) {
            return null;
        } else {
            return mapFragment;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}

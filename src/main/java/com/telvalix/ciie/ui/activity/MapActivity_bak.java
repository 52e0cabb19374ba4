/*
 * Inflates activity_main, reads an "fid" string extra and, once permissions are granted, attaches
 * a MapFragment to R.id.fl_content. Activity results and back presses are then forwarded to that
 * fragment. The default back handling runs only when the fragment returns true.
 */
package com.telvalix.ciie.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evvalio.mvp.utils.LogUtils;
import com.evtevio.necc.view.base.SdkMvpBaseActivity;
import com.evtevio.necc.view.fragment.MapFragment;
import com.telvalix.ciie.R;

public class MapActivity_bak extends SdkMvpBaseActivity {


    private MapFragment mapFragment;
    /**
     * Stays null when the intent lacks the "fid" extra.
     */
    private String fid = null;
    private String local = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        fid = getIntent().getStringExtra("fid");

    }

    @Override
    public void havePermissions() {
        loadFragmentMap();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 加载fragment
     */
    private void loadFragmentMap() {
        if (mapFragment == null) {
            // Null and empty fid both lead to getInstance(null), so an empty string is never
            // passed to the fragment.
            if (fid != null && fid.length() > 0) {
                mapFragment = MapFragment.getInstance(fid);
            }else{
                mapFragment = MapFragment.getInstance(null);
            }
        }

        FragmentManager s = getSupportFragmentManager();
        FragmentTransaction t = s.beginTransaction();
        // Adds and commits only when the fragment is not yet attached, so a repeated
        // havePermissions call adds nothing.
        if (!mapFragment.isAdded()) {
            t.add(R.id.fl_content, mapFragment);
            t.commitAllowingStateLoss();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        mapFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        LogUtils.w("点击返回");
        if (mapFragment == null)
            return;
        // False from the fragment means it handled the press and the activity stays.
        boolean isBack =  mapFragment.onBackPressed();
        if (isBack) {
            super.onBackPressed();
        }
    }
}

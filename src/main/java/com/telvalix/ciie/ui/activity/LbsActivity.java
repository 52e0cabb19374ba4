/*
 * Screen that inflates a layout holding a fragment container and a back control; the back control
 * only closes the activity.
 */
package com.telvalix.ciie.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.evtevio.necc.view.fragment.MapFragment;
import com.telvalix.ciie.R;

public class LbsActivity extends AppCompatActivity {

    private LinearLayout back;
    private FrameLayout frameLayout;
    private MapFragment mapFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lbs);

        // The container with id fl_fragment is looked up but nothing is placed in it here.
        frameLayout = (FrameLayout) findViewById(R.id.fl_fragment);
        // The back control is a LinearLayout, so the whole row can be tapped.
        back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getSupportFragmentManager().beginTransaction();

    }

    @Override
    public void onBackPressed() {
        // The system back key keeps the default behaviour.
        super.onBackPressed();

    }
}

/*
 * Each call to showDialog builds and shows a new alert asking to turn on location. The positive
 * button calls the listener's open(), and the cancel button only closes the dialog.
 */
package com.evtevio.necc.weight;

import android.app.Activity;
import android.app.AlertDialog;

import com.naviguy.necc.R;

/**
 * Asks to turn the location service on; "open" hands over to the listener.
 */
public class GPSOpenDialog {

    public interface OpenGpsListener {
        void open();
    }

    private final Activity activity;
    private OpenGpsListener listener;

    public GPSOpenDialog(Activity activity) {
        this.activity = activity;
    }

    public void setListener(OpenGpsListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.open_gps_msg)
                .setPositiveButton(R.string.open_gps, (dialog, which) -> {
                    // With no listener set, the positive button only dismisses the dialog.
                    if (listener != null) {
                        listener.open();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}

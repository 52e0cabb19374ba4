/*
 * Builds and shows an alert with the place name as its message. Go calls the listener, and Cancel
 * only closes. The chained setters take effect at the next show().
 */
package necc.app.core.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.naviguy.necc.R;

/**
 * Shows a place found by its location code, with "Go" to navigate there.
 */
public class LocationDialog {

    public interface OnGoClickListener {
        void onGo();
    }

    private final Context context;
    private OnGoClickListener goClickListener;
    private String name;
    /**
     * Holds the dialog from the latest show(); a dismiss() before any show() does nothing.
     */
    private AlertDialog dialog;

    public LocationDialog(Context context) {
        this.context = context;
    }

    public LocationDialog setGoClickListener(OnGoClickListener listener) {
        this.goClickListener = listener;
        return this;
    }

    public LocationDialog setName(String name) {
        this.name = name;
        return this;
    }

    public void show() {
        // Each call builds a new dialog and replaces this reference, so dismiss() reaches only the
        // most recent one.
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.location_code_place)
                .setMessage(name)
                .setPositiveButton(R.string.go, (d, which) -> {
                    if (goClickListener != null) {
                        goClickListener.onGo();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

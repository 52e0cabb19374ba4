/*
 * Shows three stacked buttons for Bluetooth, GPS and the location permission. Each button shows
 * whether its item is on. While an item is off, a click on its button goes to the matching
 * OnCommonDialogListener callback. The caller reports each state through the setters; the dialog
 * checks nothing itself.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lantetro.api.listener.OnCommonDialogListener;

/**
 * 蓝牙、GPS、定位权限状态弹窗：未开启的一项可点击去开启
 */
public class SensorStatusDialog extends Dialog {

    private final Button bleButton;
    private final Button gpsButton;
    private final Button locationButton;
    /**
     * Read at click time, so setListener may come after construction.
     */
    private OnCommonDialogListener listener;

    public SensorStatusDialog(Context context) {
        super(context);
        setTitle("室内定位需要开启以下功能");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        bleButton = addButton(layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onBleOpen();
            }
        });
        gpsButton = addButton(layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onGpsOpen();
            }
        });
        locationButton = addButton(layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onLocOpen();
            }
        });
        setContentView(layout);
        // All three items start as off, clickable and labelled to go enable, until the caller
        // reports the real state.
        setBleEnabled(false);
        setGpsEnabled(false);
        setLocationGranted(false);
    }

    /**
     * Each button takes the layout's context and is appended in call order, which sets the order
     * Bluetooth, GPS, permission from top to bottom.
     */
    private static Button addButton(LinearLayout layout, View.OnClickListener onClick) {
        Button button = new Button(layout.getContext());
        button.setOnClickListener(onClick);
        layout.addView(button);
        return button;
    }

    private static void showState(Button button, String name, boolean open) {
        button.setText(name + (open ? "：已开启" : "：去开启"));
        // A button is disabled once its item is on, so only items that are off can be clicked.
        button.setEnabled(!open);
    }

    public void setBleEnabled(boolean enabled) {
        showState(bleButton, "蓝牙", enabled);
    }

    public void setGpsEnabled(boolean enabled) {
        showState(gpsButton, "GPS", enabled);
    }

    public void setLocationGranted(boolean granted) {
        showState(locationButton, "定位权限", granted);
    }

    public void setListener(OnCommonDialogListener listener) {
        this.listener = listener;
    }
}

/*
 * Base for dialogs built from a layout id. onCreate inflates setLayoutId into rootView, calls the
 * initView hook, sets rootView as the content and then sizes and places the window in setCustom.
 * Subclasses adjust the window by overriding setValueWidth and setValueHeight, which are fractions
 * of the screen, and setGravity, and can change anything last in setProper. The window has no
 * dimming and sets flag 32, FLAG_NOT_TOUCH_MODAL, so touches outside it go to the window behind.
 */
package com.evtevio.necc.view.common.dialog.bottom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.naviguy.necc.R;

public abstract class LibBaseDialogCustom extends Dialog {
    public Context context;
    public View rootView;

    public interface OnSelectListener {
        void onClick(String str, String str2);
    }

    /**
     * A return of zero skips inflation and leaves rootView null.
     */
    public abstract int setLayoutId();

    public LibBaseDialogCustom(Context context) {
        super(context, R.style.BaseDialog2);
        this.context = context;
    }

    private static int[] getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        return new int[]{width, height};
    }

    public void initView() {
    }

    public void setProper() {
    }

    /**
     * Zero or less means wrap content, because setDialogHeight uses this value only when it is
     * above zero.
     */
    public double setValueHeight() {
        return -2.0d;
    }

    /**
     * Fraction of the display width; 1.0 spans the full width.
     */
    public double setValueWidth() {
        return 1.0d;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = setLayoutId();
        if (layoutId != 0) {
            this.rootView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);
        }
        // initView runs before setContentView, so subclasses find their views through rootView.
        initView();
        setContentView(this.rootView);
        setCustom();
    }

    private void setCustom() {
        // The back key will not close the dialog, while touching outside still may.
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        assert window != null;
        window.setGravity(setGravity());
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = setDialogWidth();
        attributes.height = setDialogHeight();
        attributes.dimAmount = 0.0f;
        window.setAttributes(attributes);
        window.setFlags(32, 32);
        setProper();
    }

    public int setDialogWidth() {
        return (int) (getScreenSize(this.context)[0] * setValueWidth());
    }

    public int setDialogHeight() {
        // For example, setValueHeight of 0.5 on a 2000 px tall display gives 1000; the default
        // -2.0 fails the test and gives -2, which is WRAP_CONTENT.
        return setValueHeight() > 0.0d ? (int) (getScreenSize(this.context)[1] * setValueHeight()) : -2;
    }

    public int setGravity() {
        // 80 is Gravity.BOTTOM.
        return 80;
    }
}

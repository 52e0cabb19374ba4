// Stand-in for the indoor map SDK's map view: holds one FMMap and turns taps into clicks on its nodes. It
// draws nothing.
package com.norbetor.android.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class FMMapView extends View {
    private final FMMap map;
    private final FMMapGestureEnableController gestureController = new FMMapGestureEnableController();
    private float downX;
    private float downY;

    public FMMapView(Context context) {
        this(context, null);
    }

    public FMMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new FMMap(context);
    }

    public FMMap getFMMap() {
        return map;
    }

    public FMMapGestureEnableController getFMMapGestureEnableController() {
        return gestureController;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.hypot(event.getX() - downX, event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            performClick();
            map.tap(event.getX(), event.getY(), getWidth(), getHeight());
        }
        return true;
    }

    /**
     * The stand-in has no rotate gesture.
     */
    public static class FMMapGestureEnableController {
        public void setEnableMapRotate(boolean enable) {
        }
    }
}

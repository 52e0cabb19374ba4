/*
 * Forwards position corrections, calibration values and sensor settings to an
 * InertialLocationService, and passes swing, jp and relocation events on to an InertialListener.
 * It stores the last corrected position and when it was applied, so callers can measure how far
 * the inertial estimate has moved since then. Most forwarding methods do nothing while no service
 * is set. correctMarkStr, checkRightTime and getGdDistance (once a position is stored) call the
 * service directly.
 */
package com.ht.location.imp.indoor.inertial;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.ht.location.data.MercatorPositionBean;
import com.ht.location.data.remote.RoadBean;

import java.util.List;

public class InertialDelegate {

    private InertialLocationService navigationLocation;

    private InertialListener listener;

    private MercatorPositionBean lastPosition;
    private String tag = "InertialDelegate";

    public void setListener(InertialListener listener) {
        this.listener = listener;
    }

    public void setNavigationLocation(InertialLocationService navigationLocation) {
        this.navigationLocation = navigationLocation;
    }

    /**
     * The position and time are recorded only when a service is present, so getGdDistance keeps
     * returning 0 until a correction actually reaches a service.
     */
    public void correctPosition(MercatorPositionBean position) {
        if (navigationLocation != null) {
            this.lastPosition = position;
            navigationLocation.correctPosition(position);
            lastCorrectTime = System.currentTimeMillis();
        }
    }

    public void setNorth_drift_real(float real) {
        if (navigationLocation != null) {
            navigationLocation.setNorthDriftReal(real);
        }
    }

    public void PocketDetect(float tag) {
        if (navigationLocation != null) {
            navigationLocation.onPocketDetect(tag);
        }
    }

    /**
     * Unlike the guarded setters, this calls the service with no null check, so
     * setNavigationLocation must have been called first.
     */
    public void correctMarkStr(String str) {
        navigationLocation.correctMark(str);
    }

    public void setMobileVertical(MobileVertical mobileVertical) {
        if (navigationLocation != null) {
            navigationLocation.setMobileVertical(mobileVertical);
        }
    }

    public boolean checkRightTime(Context context, String branch, String group) {
        return navigationLocation.isRightTime(context, branch, group);
    }

    /**
     * Only updates the step length when it actually changed.
     */
    public void setStepLength(double stepLength) {
        // The cached stepLength starts at 0, so a first call with 0 is not forwarded. The
        // comparison is exact, so any different double is sent.
        if (navigationLocation != null && this.stepLength != stepLength) {
            navigationLocation.setStepLength(stepLength);
            this.stepLength = stepLength;
        }
    }

    public void addRodateNet(List<RoadBean.RoadItemBean> list) {
    }

    public void openRoadConstraint(boolean isOpen) {
        if (navigationLocation != null) {
            navigationLocation.openRoadConstraint(isOpen);
        }
    }

    /**
     * Straight-line distance between the service's current position and the last correction. For
     * example, last (0,0) and current (3,4) give sqrt(9+16) = 5. Returns 0 before any correction.
     */
    public double getGdDistance() {
        if (lastPosition == null) {
            return 0;
        }
        MercatorPositionBean currentP = navigationLocation.getPosition();
        double x = currentP.getX() - lastPosition.getX();
        double y = currentP.getY() - lastPosition.getY();
        return Math.sqrt(x * x + y * y);
    }

    public long getLastCorrectTime() {
        return lastCorrectTime;
    }

    public interface InertialListener {
        void onRelocationNeeded();

        void onSwingFlagChanged(boolean swingFlag);

        void onJpNeeded();
    }

    public interface MobileVertical {
        void deviceVertical(int vertical);
    }

    /**
     * These package-private hooks pass events to the listener. Without a listener the event is
     * dropped.
     */
    void setSwingFlag(boolean swingFlag) {
        if (listener != null) {
            listener.onSwingFlagChanged(swingFlag);
        }
    }

    void needJp() {
        if (listener != null) {
            listener.onJpNeeded();
        }
    }

    void needRelocation() {
        if (listener != null) {
            listener.onRelocationNeeded();
        }
    }

    /**
     * System time in milliseconds of the last correction forwarded to a service, 0 if none yet.
     */
    private long lastCorrectTime = 0;

    /**
     * Last step length sent to the service, used to skip repeated identical updates.
     */
    private double stepLength = 0;

    /**
     * Device-model specific tuning value, 30 when the model is not known.
     */
    float getMo() {
        // The model name is upper-cased before matching, so "Mi 6" matches "MI 6" and gives 30.
        // "MI NOTE 2" sets 36 and then reaches default, which only breaks, so 36 is kept.
        float mo = 30;
        Log.d(tag, "手机型号:" + Build.MODEL.toUpperCase());
        switch (Build.MODEL.toUpperCase()) {
            case "ONEPLUS A5010":
                mo = 16;
                break;
            case "MIX 2":
                mo = 22;
                break;
            case "MI NOTE 3":
                mo = 22;
                break;
            case "MI 6":
                mo = 30;
                break;
            case "MI NOTE 2":
                mo = 36;
            default:
                break;
        }
        Log.d(tag, "手机型号:" + Build.MODEL.toUpperCase() + ",mo=" + mo);
        return mo;
    }
}

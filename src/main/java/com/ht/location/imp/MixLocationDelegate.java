/*
 * Passes configuration calls on to the MixLocationService it was built with.
 */
package com.ht.location.imp;

import android.content.Context;
import android.text.TextUtils;

import com.ht.location.imp.indoor.inertial.InertialDelegate;

public class MixLocationDelegate {
    public MixLocationDelegate(MixLocationService service) {
        this.location = service;
    }

    private MixLocationService location;

    /**
     * Returns false for a null or empty start or end time without asking the service; otherwise
     * the service decides.
     */
    public boolean checkRightTime(String StartTime,String EndTime) {
        if (TextUtils.isEmpty(StartTime) || TextUtils.isEmpty(EndTime)) {
            return false;
        }
        return location.isRightTime(StartTime,EndTime);
    }

    public void setContext(Context ct) {
        location.setContext(ct);
    }

    public void setFirstRssi(int firstRssi) {
        location.setFirstRssi(firstRssi);
    }

    public void setMobileVertical(InertialDelegate.MobileVertical mobileVertical) {
        location.setMobileVertical(mobileVertical);
    }

    public void setShowDebugMsg(boolean showMsg){//是否显示调试打印
        location.setShowDebugMsg(showMsg);
    }
}

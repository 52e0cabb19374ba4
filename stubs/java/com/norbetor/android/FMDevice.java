// Stand-in for the indoor map SDK's device helper.
package com.norbetor.android;

import android.content.res.Resources;
import android.util.TypedValue;

public class FMDevice {
    public static float applyDimension(int unit, float value) {
        return TypedValue.applyDimension(unit, value, Resources.getSystem().getDisplayMetrics());
    }
}

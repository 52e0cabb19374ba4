// Stand-in for the indoor map SDK: ids for views made in code.
package com.norbetor.android.widget;

import android.view.View;

public class ViewIdGenerator {
    public static int generateViewId() {
        return View.generateViewId();
    }
}

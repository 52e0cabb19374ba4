// Stand-in for the indoor map SDK: decelerating timing of an animation.
package com.norbetor.android.map.animator;

import android.view.animation.DecelerateInterpolator;

public class FMDecelerateInterpolator extends DecelerateInterpolator {
}

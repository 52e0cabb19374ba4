// Stand-in for the indoor map SDK: linear timing of an animation.
package com.norbetor.android.map.animator;

import android.view.animation.LinearInterpolator;

public class FMLinearInterpolator extends LinearInterpolator {
}

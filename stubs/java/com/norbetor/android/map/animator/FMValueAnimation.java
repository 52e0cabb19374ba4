// Stand-in for the indoor map SDK: an animation of a position or a number, run by Android's ValueAnimator on
// the main thread. stop() ends it at once, and the listener hears afterAnimation as when it runs out.
package com.norbetor.android.map.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

import com.norbetor.android.map.geometry.FMMapCoord;

public class FMValueAnimation extends FMAnimation {
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private FMMapCoord fromPosition;
    private FMMapCoord toPosition;
    private double fromValue;
    private double toValue;

    FMValueAnimation(String name) {
        super(name);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                Object value = fromPosition == null ? (Object) (fromValue + (toValue - fromValue) * f)
                        : new FMMapCoord(fromPosition.x + (toPosition.x - fromPosition.x) * f,
                        fromPosition.y + (toPosition.y - fromPosition.y) * f, fromPosition.z + (toPosition.z - fromPosition.z) * f);
                if (listener != null) {
                    listener.updateAnimationFrame(FMValueAnimation.this.name, value, f);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.beforeAnimation(FMValueAnimation.this.name);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.afterAnimation(FMValueAnimation.this.name);
                }
            }
        });
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    public void ofPosition(FMMapCoord from, FMMapCoord to) {
        fromPosition = from;
        toPosition = to;
    }

    public void ofDouble(double from, double to) {
        fromPosition = null;
        fromValue = from;
        toValue = to;
    }

    public void start() {
        animator.start();
    }

    public void stop() {
        animator.cancel();
    }

    public boolean isAnimating() {
        return animator.isStarted();
    }
}

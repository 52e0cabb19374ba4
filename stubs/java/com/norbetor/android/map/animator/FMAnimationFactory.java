// Stand-in for the indoor map SDK: the animations, kept by name.
package com.norbetor.android.map.animator;

import java.util.HashMap;
import java.util.Map;

public class FMAnimationFactory {
    private static final FMAnimationFactory FACTORY = new FMAnimationFactory();
    private final Map<String, FMValueAnimation> animations = new HashMap<>();

    public static FMAnimationFactory getFactory() {
        return FACTORY;
    }

    public FMValueAnimation getFMValueAnimation(String name) {
        return animations.get(name);
    }

    public FMValueAnimation createFMValueAnimation(String name) {
        FMValueAnimation animation = new FMValueAnimation(name);
        animations.put(name, animation);
        return animation;
    }

    /**
     * Stops the animation and forgets it; may be called from its own afterAnimation.
     */
    public void destroyFMValueAnimation(String name) {
        FMValueAnimation animation = animations.remove(name);
        if (animation != null) {
            animation.stop();
        }
    }
}

// Stand-in for the indoor map SDK: a named animation and the listener of its frames.
package com.norbetor.android.map.animator;

public abstract class FMAnimation {
    protected final String name;
    protected OnFMAnimationListener listener;

    protected FMAnimation(String name) {
        this.name = name;
    }

    public void setOnFMAnimationListener(OnFMAnimationListener listener) {
        this.listener = listener;
    }

    public interface OnFMAnimationListener {
        void beforeAnimation(String name);

        /**
         * value is the frame's value, fraction the share of the animation done.
         */
        void updateAnimationFrame(String name, Object value, Object fraction);

        void afterAnimation(String name);
    }
}

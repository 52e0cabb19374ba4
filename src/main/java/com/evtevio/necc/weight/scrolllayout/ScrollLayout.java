/*
 * Moves its content through scrollY, where a negative value shifts it down: openY is -minOffset
 * and closeY is -(height - maxOffset). onInterceptTouchEvent decides whether a vertical drag
 * belongs to the panel. onTouchEvent then moves the panel within bounds and, on release, animates
 * it open, closed or off screen. Every position change passes through scrollTo, which reports
 * progress and the top offset to the listener. Status changes only in finish, which runs at the
 * end of an animation or in setToOpen.
 */
package com.evtevio.necc.weight.scrolllayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evtevio.necc.weight.scrolllayout.content.ContentRecyclerView;

/**
 * A panel that slides up over the screen: opened its top stands minOffset below this layout's
 * top, closed only maxOffset of it shows at the bottom, and with exit allowed it can be dragged
 * off. A vertical drag moves it; on release it settles open or closed, whichever is nearer.
 */
public class ScrollLayout extends FrameLayout {

    public enum Status {
        EXIT, OPENED, CLOSED
    }

    public interface OnScrollChangedListener {
        void onScrollProgressChanged(ScrollLayout scrollLayout, float progress);

        void onScrollFinished(ScrollLayout scrollLayout, Status status);

        void onChildScroll(ScrollLayout scrollLayout, int topOffset);
    }

    private int minOffset;
    private int maxOffset;
    /**
     * When true, a drag may go below the closed position down to -height, and a release there
     * slides the panel off.
     */
    private boolean supportExit = true;
    private boolean allowHorizontalScroll = true;
    private Status status = Status.CLOSED;
    private OnScrollChangedListener listener;
    private final int touchSlop;
    private float downX;
    /**
     * Shared by both touch methods. It is set on ACTION_DOWN in onInterceptTouchEvent, so after an
     * intercept the first move in onTouchEvent carries on from the down point.
     */
    private float lastY;
    private ValueAnimator animator;

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMinOffset(int minOffset) {
        this.minOffset = minOffset;
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    public void setIsSupportExit(boolean supportExit) {
        this.supportExit = supportExit;
    }

    public void setAllowHorizontalScroll(boolean allowHorizontalScroll) {
        this.allowHorizontalScroll = allowHorizontalScroll;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    public void setToOpen() {
        stopAnimation();
        // Jumps without animation but still reports the status change.
        scrollTo(0, openY());
        finish(Status.OPENED);
    }

    public void scrollToOpen() {
        animateTo(openY(), Status.OPENED);
    }

    public void scrollToClose() {
        animateTo(closeY(), Status.CLOSED);
    }

    private int openY() {
        return -minOffset;
    }

    /**
     * Example: height 1000 and maxOffset 300 give -700, which leaves 300 px showing; minOffset 100
     * gives an open value of -100.
     */
    private int closeY() {
        return -(getHeight() - maxOffset);
    }

    private void animateTo(int y, Status target) {
        stopAnimation();
        animator = ValueAnimator.ofInt(getScrollY(), y).setDuration(300);
        animator.addUpdateListener(a -> scrollTo(0, (Integer) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish(target);
            }
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            // Listeners come off before cancel because cancelling ends the animation, and that
            // would otherwise run finish with the abandoned target.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    private void finish(Status target) {
        status = target;
        if (listener != null) {
            listener.onScrollFinished(this, target);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        if (listener != null) {
            int range = openY() - closeY();
            // Progress is 0 when closed and 1 when open. With open -100 and closed -700, y -400
            // gives 300/600 = 0.5. Values past either end are clamped, and a zero range counts as
            // open.
            float progress = range == 0 ? 1f : (float) (y - closeY()) / range;
            listener.onScrollProgressChanged(this, Math.max(0f, Math.min(1f, progress)));
            // -y is how far the content's top sits below this layout's top.
            listener.onChildScroll(this, -y);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                lastY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = ev.getY() - lastY;
                // Both distances are measured from the down point, and a mostly horizontal drag is
                // left to the children.
                if (allowHorizontalScroll && dx > Math.abs(dy)) {
                    return false;
                }
                // Opened, the inner list scrolls first; the panel takes the drag only at the list's top.
                return Math.abs(dy) > touchSlop && (status != Status.OPENED || (dy > 0 && !listCanScrollUp(this)));
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int lowest = supportExit ? -getHeight() : closeY();
                // A finger moving down lowers scrollY by the same amount, which moves the panel
                // down. The result is clamped between open and closed, or between open and off
                // screen when exit is allowed.
                int y = (int) (getScrollY() - (event.getY() - lastY));
                scrollTo(0, Math.max(lowest, Math.min(openY(), y)));
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Released below the closed position with exit allowed, the panel slides off.
                // Otherwise it goes to the nearer end: with closed -700 and open -100, -350 is 350
                // past closed, which is more than half of 600, so it opens.
                if (supportExit && getScrollY() < closeY()) {
                    animateTo(-getHeight(), Status.EXIT);
                } else if (getScrollY() - closeY() > (openY() - closeY()) / 2) {
                    scrollToOpen();
                } else {
                    scrollToClose();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private static boolean listCanScrollUp(View view) {
        if (view instanceof ContentRecyclerView) {
            // canScrollVertically(-1) is true while the list is scrolled away from its top. Only
            // ContentRecyclerView descendants are checked, searched depth-first, and the first one
            // that can still scroll makes the answer true.
            return view.canScrollVertically(-1);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (listCanScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}

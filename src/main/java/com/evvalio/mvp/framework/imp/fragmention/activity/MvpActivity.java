/*
 * Combines the SDK MVP activity with fragment-stack and swipe-back support by forwarding to two
 * library delegates bound to this activity. In onCreate and onPostCreate the superclass runs
 * first, then the support delegate, then the swipe delegate, each getting the same saved-state
 * bundle. Back presses and touch events pass through the support delegate before default handling.
 * The fragment operations (load, start, pop, popTo, show/hide, replace) are thin forwards to the
 * support delegate. Teardown runs destory() first, then the support delegate, and the platform
 * last.
 */
package com.evvalio.mvp.framework.imp.fragmention.activity;

import android.os.Bundle;
import android.view.MotionEvent;

import com.evvalio.mvp.framework.imp.BaseMvpView;
import com.evvalio.mvp.framework.imp.BasePresenter;
import com.evvalio.mvp.framework.imp.sdk.SdkMvpActivity;

import me.yokeyword.fragmentation.ExtraTransaction;
import me.yokeyword.fragmentation.ISupportActivity;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivityDelegate;
import me.yokeyword.fragmentation.SupportHelper;
import me.yokeyword.fragmentation.SwipeBackLayout;
import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation_swipeback.core.ISwipeBackActivity;
import me.yokeyword.fragmentation_swipeback.core.SwipeBackActivityDelegate;

/**
 * Implements BaseMvpView itself, so the activity can be handed to presenters as their view.
 */
public class MvpActivity extends SdkMvpActivity implements ISupportActivity, ISwipeBackActivity, BaseMvpView<BasePresenter> {
    /**
     * Both delegates are final and built during construction, before any lifecycle callback, so
     * every forwarding method can use them without null checks.
     */
    private final SupportActivityDelegate mSupportDelegate = new SupportActivityDelegate(this);
    private final SwipeBackActivityDelegate mSwipeDelegate = new SwipeBackActivityDelegate(this);


    @Override
    public boolean swipeBackPriority() {
        return mSwipeDelegate.swipeBackPriority();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        mSwipeDelegate.setSwipeBackEnable(enable);
    }

    @Override
    public void setEdgeLevel(SwipeBackLayout.EdgeLevel edgeLevel) {
        mSwipeDelegate.setEdgeLevel(edgeLevel);
    }

    /**
     * Overload taking the swipe edge width in pixels instead of a preset EdgeLevel.
     */
    @Override
    public void setEdgeLevel(int widthPixel) {
        mSwipeDelegate.setEdgeLevel(widthPixel);
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeDelegate.getSwipeBackLayout();
    }

    /**
     * super.onCreate runs first so the activity is set up before either delegate reads
     * savedInstanceState; the support delegate always precedes the swipe delegate, here and in
     * onPostCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSupportDelegate.onCreate(savedInstanceState);
        mSwipeDelegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mSupportDelegate.onPostCreate(savedInstanceState);
        mSwipeDelegate.onPostCreate(savedInstanceState);
    }

    @Override
    public void onBackPressedSupport() {
        mSupportDelegate.onBackPressedSupport();
    }

    /**
     * Final, so the system back press always goes to the support delegate; subclasses change back
     * handling by overriding onBackPressedSupport instead.
     */
    @Override
    public final void onBackPressed() {
        mSupportDelegate.onBackPressed();
    }

    /**
     * When the support delegate reports the event as handled, true is returned and the event never
     * reaches normal view dispatch; otherwise the default dispatch decides.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mSupportDelegate.dispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void post(Runnable runnable) {
        mSupportDelegate.post(runnable);
    }

    /**
     * 加载根Fragment, 即Activity内的第一个Fragment
     */

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        mSupportDelegate.loadRootFragment(containerId, toFragment);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBack, boolean allowAnimation) {
        mSupportDelegate.loadRootFragment(containerId, toFragment, addToBack, allowAnimation);
    }

    /**
     * showPosition picks which of toFragments is shown; all of them are loaded into the one
     * container.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        mSupportDelegate.loadMultipleRootFragment(containerId, showPosition, toFragments);
    }


    public void setDefaultFragmentBackground(int backgroundRes) {
        mSupportDelegate.setDefaultFragmentBackground(backgroundRes);
    }

    @Override
    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        mSupportDelegate.setFragmentAnimator(fragmentAnimator);
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return mSupportDelegate.getFragmentAnimator();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return mSupportDelegate.onCreateFragmentAnimator();
    }

    @Override
    public SupportActivityDelegate getSupportDelegate() {
        return mSupportDelegate;
    }


    @Override
    public ExtraTransaction extraTransaction() {
        return mSupportDelegate.extraTransaction();
    }


    /**
     * 以replace方式 加载根Fragment
     */
    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        mSupportDelegate.replaceFragment(toFragment, addToBackStack);
    }

    public void pop() {
        mSupportDelegate.pop();
    }

    /**
     * Searches the activity's support fragment manager, not the child manager of any fragment, so
     * fragments nested inside other fragments are outside this lookup.
     */
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportHelper.findFragment(getSupportFragmentManager(), fragmentClass);
    }

    public ISupportFragment getTopFragment() {
        return SupportHelper.getTopFragment(getSupportFragmentManager());
    }

    public void start(ISupportFragment toFragment) {
        mSupportDelegate.start(toFragment);
    }

    /**
     * launchMode is passed through unchanged and is expected to be one of ISupportFragment's
     * launch-mode constants.
     */
    public void start(ISupportFragment toFragment, int launchMode) {
        mSupportDelegate.start(toFragment, launchMode);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        mSupportDelegate.startForResult(toFragment, requestCode);
    }

    public void startWithPop(ISupportFragment toFragment) {
        mSupportDelegate.startWithPop(toFragment);
    }

    /**
     * 出栈到目标fragment
     *
     * @param targetFragmentClass   目标fragment
     * @param includeTargetFragment 是否包含该fragment
     */
    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        mSupportDelegate.popTo(targetFragmentClass, includeTargetFragment);
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable) {
        mSupportDelegate.popTo(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable);
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable, int popAnim) {
        mSupportDelegate.popTo(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable, popAnim);
    }

    public void showHideFragment(ISupportFragment showFragment) {
        mSupportDelegate.showHideFragment(showFragment);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        mSupportDelegate.showHideFragment(showFragment, hideFragment);
    }

    /**
     * Order matters: destory() runs first, then the support delegate tears down, and
     * super.onDestroy is last; MvpFragment runs the delegate before destory().
     */
    @Override
    protected void onDestroy() {
        destory();
        mSupportDelegate.onDestroy();
        super.onDestroy();
    }


}

/*
 * Gives SDK MVP fragments fragment-stack navigation and swipe-back by forwarding lifecycle
 * callbacks and navigation calls to two library delegates bound to this fragment. Subclasses
 * supply a layout through getLayoutId; onCreateView inflates it and returns it wrapped by the
 * swipe delegate. onAttach, onActivityCreated, pause, resume, saved state and visibility hints
 * reach only the support delegate, while creation, hidden changes and view teardown reach both.
 * Stack calls come in two families: start, pop and popTo act on the manager this fragment belongs
 * to, while popChild, popToChild and findChildFragment act on the child manager it hosts.
 */
package com.evvalio.mvp.framework.imp.fragmention.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.evvalio.mvp.framework.imp.sdk.SdkMvpFragment;

import me.yokeyword.fragmentation.ExtraTransaction;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragmentDelegate;
import me.yokeyword.fragmentation.SupportHelper;
import me.yokeyword.fragmentation.SwipeBackLayout;
import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation_swipeback.core.ISwipeBackFragment;
import me.yokeyword.fragmentation_swipeback.core.SwipeBackFragmentDelegate;

/**
 * Subclasses must at least implement getLayoutId, which drives view creation.
 */
public abstract class MvpFragment extends SdkMvpFragment implements ISupportFragment, ISwipeBackFragment {
    /**
     * Both delegates are final and created with the fragment itself, so they exist from
     * construction through every callback below.
     */
    private final SupportFragmentDelegate mSupportDelegate = new SupportFragmentDelegate(this);
    private final SwipeBackFragmentDelegate mSwipeDelegate = new SwipeBackFragmentDelegate(this);
    /**
     * Layout resource inflated on each onCreateView call.
     */
    protected abstract int getLayoutId();
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only the support delegate receives onAttach; the swipe delegate is first used in
        // onCreate.
        mSupportDelegate.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Here the swipe delegate runs before the support delegate, the reverse of MvpActivity's
        // onCreate order.
        mSwipeDelegate.onCreate(savedInstanceState);
        mSupportDelegate.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would return the container instead of the layout.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Whatever attachToSwipeBack returns becomes the fragment's root view, and is what
        // getView() yields later.
        return attachToSwipeBack(view);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The swipe delegate gets the created view only after super has processed it.
        mSwipeDelegate.onViewCreated(view, savedInstanceState);

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The support delegate's remaining setup waits until the host activity has finished its
        // own onCreate.
        mSupportDelegate.onActivityCreated(savedInstanceState);
    }


    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return mSupportDelegate.onCreateFragmentAnimator();
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return mSupportDelegate.getFragmentAnimator();
    }

    @Override
    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        mSupportDelegate.setFragmentAnimator(fragmentAnimator);
    }

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return mSupportDelegate;
    }

    @Override
    public void onPause() {
        super.onPause();
        mSupportDelegate.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mSupportDelegate.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mSupportDelegate.onSaveInstanceState(outState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Both delegates track hidden state, unlike pause, resume and visibility hints, which only
        // the support delegate sees.
        mSupportDelegate.onHiddenChanged(hidden);
        mSwipeDelegate.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mSupportDelegate.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        // Both delegates release view state before super.onDestroyView, while the view still
        // exists.
        mSupportDelegate.onDestroyView();
        mSwipeDelegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The support delegate is torn down first, then destory(), then the platform.
        mSupportDelegate.onDestroy();
        destory();
        super.onDestroy();
    }

    protected View findViewById(int id) {
        // Looks up ids under the fragment's root view from getView(); that view is null before
        // onCreateView returns and after onDestroyView, so calling this then throws
        // NullPointerException.
        return getView().findViewById(id);
    }


    @Override
    public boolean onBackPressedSupport() {
        // Returns the delegate's answer on whether this fragment consumed the back press.
        return mSupportDelegate.onBackPressedSupport();
    }

    public void pop() {
        mSupportDelegate.pop();
    }

    /**
     * 入栈动画 结束时,回调
     */
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        mSupportDelegate.onEnterAnimationEnd(savedInstanceState);
    }

    /**
     * 懒加载
     */

    public void onLazyInitView(Bundle savedInstanceState) {
        // On lazy initialisation swipe-back is switched off first, and any open soft keyboard is
        // hidden after the delegate's own lazy-init work.
        setSwipeBackEnable(false);//滑动返回
        mSupportDelegate.onLazyInitView(savedInstanceState);
        hideSoftInput();
    }

    /**
     * 提交事务后,该Fragment对用户可见时回调
     */

    public void onSupportVisible() {
        mSupportDelegate.onSupportVisible();
    }

    /**
     * 提交事务后,该Fragment对用户不可见时回调
     */

    public void onSupportInvisible() {
        mSupportDelegate.onSupportInvisible();
    }

    /**
     * 该Fragment是否对用户可见
     */

    final public boolean isSupportVisible() {
        // Final, so visibility always comes from the delegate and subclasses cannot redefine it.
        return mSupportDelegate.isSupportVisible();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Transaction animations come from the delegate rather than the platform default.
        return mSupportDelegate.onCreateAnimation(transit, enter, nextAnim);
    }


    @Override
    public ExtraTransaction extraTransaction() {
        return mSupportDelegate.extraTransaction();
    }

    /**
     * 入队
     *
     * @param action action
     */

    @Override
    public void enqueueAction(Runnable action) {
        // The action is queued through the delegate instead of running immediately.
        mSupportDelegate.enqueueAction(action);
    }

    @Override
    public void post(Runnable runnable) {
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

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        mSupportDelegate.loadMultipleRootFragment(containerId, showPosition, toFragments);
    }

    public void showHideFragment(ISupportFragment showFragment) {
        mSupportDelegate.showHideFragment(showFragment);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        mSupportDelegate.showHideFragment(showFragment, hideFragment);
    }

    /**
     * 接收startForResult返回的结果
     *
     * @param requestCode 返回的requestCode
     * @param resultCode  返回的resultCode
     * @param data        返回的数据
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        mSupportDelegate.onFragmentResult(requestCode, resultCode, data);
    }

    /**
     * 接收新的Bundle
     *
     * @param args putNewBundle()传递的Bundle
     */
    @Override
    public void onNewBundle(Bundle args) {
        mSupportDelegate.onNewBundle(args);
    }

    /**
     * 添加NewBundle
     *
     */
    public void putNewBundle(Bundle newBundle) {
        mSupportDelegate.putNewBundle(newBundle);
    }

    public void start(ISupportFragment toFragment) {
        mSupportDelegate.start(toFragment);
    }

    /**
     * 启动目标Fragment
     *
     * @param launchMode 启动模式
     */
    public void start(ISupportFragment toFragment, int launchMode) {
        mSupportDelegate.start(toFragment, launchMode);
    }

    /**
     * 启动目标Fragment，并等待其回传结果
     */
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        mSupportDelegate.startForResult(toFragment, requestCode);
    }

    /**
     * 启动目标Fragment，同时Pop当前Fragment(自己)
     */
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

    /**
     * 隐藏软键盘
     */
    protected void hideSoftInput() {
        mSupportDelegate.hideSoftInput();
    }

    /**
     * 显示软键盘
     */
    protected void showSoftInput(final View view) {
        mSupportDelegate.showSoftInput(view);
    }

    public void setFragmentResult(int resultCode, Bundle bundle) {
        // Sets the result delivered to the caller of startForResult through its onFragmentResult.
        mSupportDelegate.setFragmentResult(resultCode, bundle);
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        // Searches the manager this fragment belongs to, i.e. its siblings; findChildFragment
        // below searches the fragments this one hosts.
        return SupportHelper.findFragment(getFragmentManager(), fragmentClass);
    }

    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return SupportHelper.findFragment(getChildFragmentManager(), fragmentClass);
    }

    /**
     * 出栈到目标fragment
     *
     * @param targetFragmentClass   目标fragment
     * @param includeTargetFragment 是否包含该fragment
     */
    public void popToChild(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        // popToChild and popChild work on the child stack hosted by this fragment, unlike popTo
        // and pop, which work on the stack this fragment sits in.
        mSupportDelegate.popToChild(targetFragmentClass, includeTargetFragment);
    }

    public void popToChild(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable) {
        mSupportDelegate.popToChild(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable);
    }

    public void popToChild(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable, int popAnim) {
        mSupportDelegate.popToChild(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable, popAnim);
    }

    /**
     * 出栈
     */
    public void popChild() {
        mSupportDelegate.popChild();
    }


    public ISupportFragment getPreFragment() {
        // Finds, through SupportHelper, the fragment directly below this one in its own manager's
        // stack.
        return SupportHelper.getPreFragment(this);
    }

    /**
     * 获取位于栈顶的子Fragment
     */
    public ISupportFragment getTopChildFragment() {
        return SupportHelper.getTopFragment(getChildFragmentManager());
    }

    /**
     * 获取位于栈顶的Fragment
     */
    public ISupportFragment getTopFragment() {
        return SupportHelper.getTopFragment(getFragmentManager());
    }

    /**
     * 以replace方式 加载根Fragment
     */
    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        mSupportDelegate.replaceFragment(toFragment, addToBackStack);
    }


    @Override
    public View attachToSwipeBack(View view) {
        // Called from onCreateView; a subclass that overrides onCreateView must call this itself
        // to keep the swipe-back wrapper.
        return mSwipeDelegate.attachToSwipeBack(view);
    }


    @Override
    public void setSwipeBackEnable(boolean enable) {
        // onLazyInitView calls this with false, so enabling swipe-back before lazy initialisation
        // is undone then; enable it afterwards.
        mSwipeDelegate.setSwipeBackEnable(enable);
    }

    @Override
    public void setEdgeLevel(SwipeBackLayout.EdgeLevel edgeLevel) {
        mSwipeDelegate.setEdgeLevel(edgeLevel);
    }

    @Override
    public void setEdgeLevel(int widthPixel) {
        // Overload taking the swipe edge width in pixels instead of a preset EdgeLevel.
        mSwipeDelegate.setEdgeLevel(widthPixel);
    }

    @Override
    public void setParallaxOffset(float offset) {
        mSwipeDelegate.setParallaxOffset(offset);
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeDelegate.getSwipeBackLayout();
    }

}

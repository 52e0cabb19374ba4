/*
 * Hosts a stack of SdkBaseFragment screens inside a container layout chosen by the subclass. Each
 * pushed fragment is added with slide animations, and every push after the first also goes on the
 * back stack. A fragment-manager lifecycle callback is registered in initView and removed in
 * onDestroy, and it records the most recently resumed SdkBaseFragment as currentFragment.
 * Separately, a weakly held RefreshCallback lets callers forward a message through onRefresh
 * without keeping the receiver alive.
 */
package com.evtevio.necc.view.base;

import android.view.KeyEvent;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evvalio.mvp.utils.LogUtils;

import java.lang.ref.WeakReference;

public abstract class BaseFragmentManagerActivity extends SdkBaseActivity {


    /**
     * Held weakly so that this activity does not keep the callback alive; once the callback is
     * collected, onRefresh does nothing.
     */
    WeakReference<RefreshCallback> weakReference;

    SdkBaseFragment currentFragment;
    int fragmentLayoutId;

    @LayoutRes
    public abstract int getContentViewLayoutId();

    @LayoutRes
    public abstract int getFragmentLayoutId();

    @Override
    public int getMainLayout() {
        return getContentViewLayoutId();
    }

    FragmentManager.FragmentLifecycleCallbacks lifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
            super.onFragmentResumed(fm, f);
            if (f instanceof SdkBaseFragment)
                currentFragment = (SdkBaseFragment) f;
        }
    };

    @Override
    public void initView() {
        // Relies on SdkBaseActivity.onCreate assigning fragmentManager before it calls initView.
        // Passing true also reports resumes of nested child fragments, so currentFragment may be a
        // child fragment.
        fragmentManager.registerFragmentLifecycleCallbacks(lifecycleCallbacks, true);
        fragmentLayoutId = getFragmentLayoutId();
    }

    @Override
    protected void onDestroy() {
        fragmentManager.unregisterFragmentLifecycleCallbacks(lifecycleCallbacks);
        super.onDestroy();
    }

    public <T> void onRefresh(T msg) {
        RefreshCallback callback = weakReference != null ? weakReference.get() : null;
        if (callback != null)
            callback.refresh(msg);
    }

    public void setWeakReference(RefreshCallback reference) {
        // Replaces any earlier callback. Passing null leaves onRefresh a no-op.
        weakReference = new WeakReference(reference);
    }

    public WeakReference<RefreshCallback> getWeakReference() {
        return weakReference;
    }

    public static interface RefreshCallback {
        <T> void refresh(T msg);
    }

    public synchronized void pushFragment(SdkBaseFragment baseFragment) {
        // A subclass that returns 0 from getFragmentLayoutId has no container, so every push is
        // ignored.
        if (fragmentLayoutId == 0) {
            return;
        }
        // A fragment that is already added is not added a second time, and the call then does
        // nothing.
        if (!baseFragment.isAdded()) {
            FragmentTransaction fragmentTransaction = getTransactionAnimations()
                    .add(fragmentLayoutId, baseFragment);
            // only fragments after the first one go onto the back stack
            if (fragmentManager.getFragments().size() != 0)
                fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs the back stack depth and then falls through to the default key handling, so the
        // event is never consumed here.
        LogUtils.e("onKeyDown", fragmentManager.getBackStackEntryCount());
        return super.onKeyDown(keyCode, event);
    }
}

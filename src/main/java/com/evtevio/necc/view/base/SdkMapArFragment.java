/*
 * Base fragment for MVP screens that keeps its presenters in an MvpDelegate and reports a view
 * state, which starts at LOADING and is changed by showRightPage. The delegate is torn down at
 * most once per attachment: destory is guarded by a flag that onAttach resets, and onDestroy calls
 * destory. The hidden flag is saved in onSaveInstanceState and re-applied in onCreate after a
 * restore, so a fragment that was hidden is hidden again when the system recreates it.
 */
package com.evtevio.necc.view.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;

import com.evvalio.mvp.framework.BaseView;
import com.evvalio.mvp.framework.imp.BaseMvpView;
import com.evvalio.mvp.framework.imp.BasePresenter;
import com.evvalio.mvp.framework.imp.MvpDelegate;

public abstract class SdkMapArFragment extends AbstractBaseFragment implements BaseMvpView<BasePresenter>,LifecycleOwner {
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    private final MvpDelegate mVpDelegate = new MvpDelegate(this);
    private BaseView.VIEW_STATE state = BaseView.VIEW_STATE.LOADING;
    /**
     * Guards destory, so a second call, for example from onDestroy after a manual call, does not
     * destroy the delegate twice.
     */
    private boolean isDestory = false;

    @Override
    public void addPresenter(String key, BasePresenter presenter) {
        mVpDelegate.addPresenter(key, presenter);
    }

    @Override
    public void destory() {
        if (!isDestory) {
            isDestory = true;
            mVpDelegate.destory();
        }
    }

    @Nullable
    @Override
    public BasePresenter getPresenter(String key) {
        return mVpDelegate.getPresenter(key);
    }

    @Override
    public BaseView.VIEW_STATE getViewState() {
        return state;
    }

    @Override
    public MvpDelegate getmVpDelegate() {
        return mVpDelegate;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reset so that an instance attached again can be destroyed again.
        isDestory = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only when the fragment is being recreated; a fresh instance keeps whatever visibility
        // its own transaction gives it.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);
            // A separate transaction applies the saved hidden flag to this fragment.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
    }

    @Override
    public void onDestroy() {
        destory();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate under the same key.
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }

    @Override
    public void showRightPage(BaseView.VIEW_STATE state) {
        // Only records the state and changes no views.
        this.state = state;
    }
}

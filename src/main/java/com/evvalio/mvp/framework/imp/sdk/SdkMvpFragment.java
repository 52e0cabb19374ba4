/*
 * Provides a fragment base class that keeps its presenters in an MvpDelegate keyed by string and
 * records a view state passed to showRightPage. Across recreation, it saves whether the fragment
 * was hidden and reapplies that visibility in onCreate. Teardown runs through destory, which
 * onDestroy calls and which releases the delegate only once per attach, because onAttach clears
 * the flag.
 */
package com.evvalio.mvp.framework.imp.sdk;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.evvalio.mvp.framework.BaseView;
import com.evvalio.mvp.framework.imp.BaseMvpView;
import com.evvalio.mvp.framework.imp.BasePresenter;
import com.evvalio.mvp.framework.imp.MvpDelegate;
import com.trello.rxlifecycle3.components.support.RxFragment;

public class SdkMvpFragment extends RxFragment implements BaseMvpView<BasePresenter> {


    /**
     * Presenters are stored and looked up by key here, and this delegate is also what destory
     * releases.
     */
    private final MvpDelegate mVpDelegate = new MvpDelegate(this);

    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";

    /**
     * Starts as LOADING; showRightPage only stores the new state and changes nothing on screen.
     */
    private BaseView.VIEW_STATE state = BaseView.VIEW_STATE.LOADING;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Clearing the flag on each attach lets destory release the delegate again if this
        // instance is attached anew.
        isDestory = false;
    }

    @Override
    public void showRightPage(BaseView.VIEW_STATE state) {
        this.state = state;
    }

    @Override
    public BaseView.VIEW_STATE getViewState() {
        return state;
    }


    @Override
    public void addPresenter(String presenterKey, BasePresenter presenter) {
        mVpDelegate.addPresenter(presenterKey, presenter);
    }

    @Override
    public BasePresenter getPresenter(String presenterKey) {

        return mVpDelegate.getPresenter(presenterKey);
    }

    @Override
    public MvpDelegate getmVpDelegate() {
        return mVpDelegate;
    }


    private boolean isDestory = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment gets a bundle; it reapplies the visibility stored by
        // onSaveInstanceState, and a missing key reads as false, so the fragment is shown.
        if (savedInstanceState != null) {

            boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);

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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void destory() {
        // The guard makes repeated calls, explicit or from onDestroy, release the delegate only
        // once.
        if (!isDestory) {
            isDestory = true;
            mVpDelegate.destory();
        }
    }

    @Override
    public void onDestroy() {
        // Presenters are released before the superclass finishes its own destroy steps.
        destory();
        super.onDestroy();
    }
}

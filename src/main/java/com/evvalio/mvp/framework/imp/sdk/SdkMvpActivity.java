/*
 * Activity base that holds its presenters in an MvpDelegate and records the page state it is told
 * to show. Presenters are added and looked up by key through the delegate. The delegate is
 * released at most once, either by an explicit destory() call or from onDestroy.
 */
package com.evvalio.mvp.framework.imp.sdk;

import com.evvalio.mvp.framework.BaseView;
import com.evvalio.mvp.framework.imp.BaseMvpView;
import com.evvalio.mvp.framework.imp.BasePresenter;
import com.evvalio.mvp.framework.imp.MvpDelegate;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

/**
 * Activity twin of SdkMvpFragment: keeps the presenters and the page state, and releases the
 * presenters once when it is destroyed.
 */
public class SdkMvpActivity extends RxAppCompatActivity implements BaseMvpView<BasePresenter> {

    /**
     * Built with this activity and created with the instance, so presenters can be added before
     * onCreate finishes.
     */
    private final MvpDelegate mVpDelegate = new MvpDelegate(this);

    /**
     * Starts as LOADING. showRightPage only records the new state and changes nothing on screen.
     */
    private BaseView.VIEW_STATE state = BaseView.VIEW_STATE.LOADING;

    /**
     * Guard flag: a manual destory() followed by the system's onDestroy releases the delegate just
     * once.
     */
    private boolean isDestory = false;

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

    @Override
    public void destory() {
        if (!isDestory) {
            isDestory = true;
            mVpDelegate.destory();
        }
    }

    /**
     * Presenters are released before the framework tears the activity down.
     */
    @Override
    protected void onDestroy() {
        destory();
        super.onDestroy();
    }
}

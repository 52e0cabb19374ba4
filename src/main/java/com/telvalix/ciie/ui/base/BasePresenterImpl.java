/*
 * Base presenter that keeps a reference to its view and turns that view into RxLifecycle
 * transformers, so presenter streams stop at the view's pause or destroy. The view is set once in
 * the constructor and cleared by detachView. The bind helpers check the view's runtime type to
 * choose the Activity or Fragment event set, then cast to BaseActivity or BaseFragment and call
 * its bindUntilEvent.
 */
package com.telvalix.ciie.ui.base;

import cn.com.ec.module.base.BasePresenter;
import cn.com.ec.module.base.BaseView;

import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;

public abstract class BasePresenterImpl<T extends BaseView> implements BasePresenter {

    private T mvpView;

    public BasePresenterImpl(T view) {
        this.mvpView = view;
    }

    @Override
    public void detachView() {
        // After this, getMvpView returns null and both bind helpers throw ClassCastException,
        // because null fails every instanceof check.
        mvpView = null;
    }


    protected T getMvpView(){
        return mvpView;
    }
    /**
     *  参数为ActivityEvent的绑定生命周期方法
     * @return LifecycleTransformer
     */
    private <V> LifecycleTransformer<V> bindToLifecycle(ActivityEvent activityEvent) {
        return ((BaseActivity) mvpView).bindUntilEvent(activityEvent);
    }

    /**
     *  参数为FragmentEvent的绑定生命周期方法
     * @return LifecycleTransformer
     */
    private  <V> LifecycleTransformer<V> bindToLifecycle(FragmentEvent fragmentEvent) {
        return ((BaseFragment) mvpView).bindUntilEvent(fragmentEvent);
    }


    /**
     *  在PAUSE生命周期时解绑定
     * @return LifecycleTransformer
     */
    protected  <V> LifecycleTransformer<V> bindToLifecyclePause() {
        // Activity is checked first; a view that is neither kind cannot be bound and gets a
        // ClassCastException instead of a null transformer.
        if(mvpView instanceof BaseActivity){
            return bindToLifecycle(ActivityEvent.PAUSE);
        } else if(mvpView instanceof BaseFragment){
            return bindToLifecycle(FragmentEvent.PAUSE);
        } else {
            throw new ClassCastException("The View object must inherit from BaseActivity or BaseFragment！");
        }
    }

    /**
     *  在DESTROY（Fragment为DESTROY_VIEW）生命周期时解绑定
     * @return LifecycleTransformer
     */
    protected  <V> LifecycleTransformer<V> bindToLifecycleDestroy() {
        if(mvpView instanceof BaseActivity){
            return bindToLifecycle(ActivityEvent.DESTROY);
        } else if(mvpView instanceof BaseFragment){
            return bindToLifecycle(FragmentEvent.DESTROY_VIEW);
        } else {
            throw new ClassCastException("The View object must inherit from BaseActivity or BaseFragment！");
        }
    }


}

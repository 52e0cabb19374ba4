/*
 * Holds the presenter's view only through a weak reference: attachView stores it and clears
 * isDettach, dettachView drops the reference and sets isDettach, and getView yields null after a
 * detach or once the view has been collected.
 */
package com.evvalio.mvp.framework.imp;

import java.lang.ref.WeakReference;

public class BasePresenter<V extends BaseMvpView> {
    private String tag="BasePresenter";
    protected boolean isDettach =false;
    private WeakReference<V> mView;

    public void attachView(V view)
    {
       this.isDettach=false;
       this.mView=new WeakReference<>(view);
    }

    public void dettachView()
    {
       if (mView!=null)
       {
           mView.clear();
           mView=null;
       }
       this.isDettach=true;
    }


    public String getVersion(){
        return "C"+"R"+4;
    }

    protected V getView() {
        if (mView == null||mView.get()==null) {
            return null;
        }
        return mView.get();
    }
}

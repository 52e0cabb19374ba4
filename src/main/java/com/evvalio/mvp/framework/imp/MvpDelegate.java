/*
 * Keeps named presenters for one view, attaching each to that view when it is added, detaching
 * every stored presenter in destory, and looking them up by name; the map is created on the first
 * non-null add, so getPresenter returns null before then.
 */
package com.evvalio.mvp.framework.imp;

import java.util.HashMap;
import java.util.Map;

public class MvpDelegate {
    private BaseMvpView view;
    private String tag="MvpDelegate";
    private Map<String,BasePresenter> presenters;
    public MvpDelegate(BaseMvpView view)
    {
        this.view=view;
    }

    public void addPresenter(String name,BasePresenter presenter)
    {
        if (presenter==null)
            return ;
        if (presenters==null)
        {
            presenters=new HashMap<>();
            presenters.put(name,presenter);
        }
        else {
            // A name already in use keeps its first presenter; the new one is not stored, yet the
            // line below still attaches it to the view.
            if (presenters.get(name)==null)
                presenters.put(name,presenter);
        }
            presenter.attachView(view);
    }
    public void destory()
    {
        if (presenters==null)
            return ;
        for (BasePresenter presenter : presenters.values())
            presenter.dettachView();
    }
    public BasePresenter getPresenter(String name)
    {
        if (presenters==null)
            return null;
        return presenters.get(name);
    }
}

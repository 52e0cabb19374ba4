/*
 * Sets the wxSharePresenter field of a WxShareActivity from a Provider. It does so through an
 * instance made by create and injectMembers, or through the static injectWxSharePresenter. Each
 * call takes a new value from the provider.
 */
package com.evtevio.necc.view.activity;

import app.base.lib.presenter.WxSharePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WxShareActivity_MembersInjector implements MembersInjector<WxShareActivity> {
  private final Provider<WxSharePresenter> wxSharePresenterProvider;

  public WxShareActivity_MembersInjector(Provider<WxSharePresenter> wxSharePresenterProvider) {
    // The assert runs only when Java assertions are enabled.
    assert wxSharePresenterProvider != null;
    this.wxSharePresenterProvider = wxSharePresenterProvider;
  }

  public static MembersInjector<WxShareActivity> create(
      Provider<WxSharePresenter> wxSharePresenterProvider) {
    return new WxShareActivity_MembersInjector(wxSharePresenterProvider);
  }

  @Override
  public void injectMembers(WxShareActivity instance) {
    // A null activity is rejected before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.wxSharePresenter = wxSharePresenterProvider.get();
  }

  public static void injectWxSharePresenter(
      WxShareActivity instance, Provider<WxSharePresenter> wxSharePresenterProvider) {
    instance.wxSharePresenter = wxSharePresenterProvider.get();
  }
}

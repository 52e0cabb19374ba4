/*
 * Assembles the object graph for GlobalComponent. Builder takes a required GlobalModule, and the
 * component turns the module's DbService and RetrofitServiceFactory factories into memoized
 * providers. getViewComponent hands out view-level components whose presenter providers draw on
 * those shared instances. Injection into MapFragment and WxShareActivity runs through members
 * injectors fed by the presenter providers. globalModule(...) must be called before build(),
 * otherwise build throws IllegalStateException.
 */
package com.evtevio.necc.component;

import app.base.lib.presenter.LocationPresenter;
import app.base.lib.presenter.LocationPresenterFactory;
import app.base.lib.presenter.MapPresenter;
import app.base.lib.presenter.MapPresenterFactory;
import app.base.lib.presenter.WxSharePresenter;
import app.base.lib.presenter.WxSharePresenterFactory;

import com.evvalio.mvp.db.DbService;
import com.evvalio.mvp.net.RetrofitServiceFactory;
import com.evtevio.necc.module.GlobalModule;
import com.evtevio.necc.module.GlobalModule_ProvideDbServiceFactory;
import com.evtevio.necc.module.GlobalModule_ProvideRetrofitServiceFactory;
import com.evtevio.necc.view.activity.WxShareActivity;
import com.evtevio.necc.view.activity.WxShareActivity_MembersInjector;
import com.evtevio.necc.view.fragment.MapFragment;
import com.evtevio.necc.view.fragment.MapFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerGlobalComponent implements GlobalComponent {
  /**
   * Assigned once in initialize and wrapped in DoubleCheck, so every presenter from every
   * ViewComponent receives the same DbService.
   */
  private Provider<DbService> provideDbServiceProvider;

  private Provider<RetrofitServiceFactory> provideRetrofitServiceProvider;

  private DaggerGlobalComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // DoubleCheck caches the first instance the factory returns, so the module's provide method
    // runs at most once per component, even when several threads ask at the same time.
    this.provideDbServiceProvider =
        DoubleCheck.provider(GlobalModule_ProvideDbServiceFactory.create(builder.globalModule));

    this.provideRetrofitServiceProvider =
        DoubleCheck.provider(
            GlobalModule_ProvideRetrofitServiceFactory.create(builder.globalModule));
  }

  @Override
  public ViewComponent getViewComponent() {
    // Each call returns a new ViewComponentImpl with its own presenter providers, yet all of them
    // share this component's two memoized services.
    return new ViewComponentImpl();
  }

  private final class ViewComponentImpl implements ViewComponent {
    private MembersInjector<MapFragment> mapFragmentMembersInjector;

    private MembersInjector<WxShareActivity> wxShareActivityMembersInjector;

    private Provider<MapPresenter> mapPresenterProvider;

    private Provider<LocationPresenter> locationPresenterProvider;

    private Provider<WxSharePresenter> wxSharePresenterProvider;

    private ViewComponentImpl() {

      initialize();
    }

    private void initialize() {

      // Presenter factories are not wrapped in DoubleCheck, so each injection builds a new
      // presenter. The noOp injectors mean presenters get no member injection beyond their
      // constructor arguments.
      this.mapPresenterProvider =
          MapPresenterFactory.create(
              MembersInjectors.<MapPresenter>noOp(), provideDbServiceProvider);

      locationPresenterProvider =
          LocationPresenterFactory.create(
              MembersInjectors.<LocationPresenter>noOp(),
              provideRetrofitServiceProvider,
              provideDbServiceProvider);
      // Must run after both presenter providers above are assigned, because it captures their
      // current values; moving it earlier would pass null providers.
      mapFragmentMembersInjector =
          MapFragment_MembersInjector.create(mapPresenterProvider, locationPresenterProvider);

      this.wxSharePresenterProvider =
          WxSharePresenterFactory.create(
              MembersInjectors.<WxSharePresenter>noOp(),
              provideDbServiceProvider,
              provideRetrofitServiceProvider);
      // Like the map injector, this depends on wxSharePresenterProvider having been assigned on
      // the line before.
      wxShareActivityMembersInjector =
          WxShareActivity_MembersInjector.create(wxSharePresenterProvider);
    }

    @Override
    public void injectMapFragment(MapFragment mapFragment) {
      mapFragmentMembersInjector.injectMembers(mapFragment);
    }

    @Override
    public void injectWxShareActivity(WxShareActivity wxShareActivity) {
      wxShareActivityMembersInjector.injectMembers(wxShareActivity);
    }
  }

  public static final class Builder {
    private GlobalModule globalModule;

    private Builder() {}

    public GlobalComponent build() {
      // Rejects a missing module before the constructor's initialize hands builder.globalModule to
      // both provider factories.
      if (globalModule == null) {
        throw new IllegalStateException(GlobalModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerGlobalComponent(this);
    }

    public Builder globalModule(GlobalModule globalModule) {
      // Null is refused here, so build only fails when this method was never called.
      this.globalModule = Preconditions.checkNotNull(globalModule);
      return this;
    }
  }
}

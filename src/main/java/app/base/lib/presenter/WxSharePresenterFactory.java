/*
 * Supplies WxSharePresenter instances for Dagger. get() pulls a DbService and a
 * RetrofitServiceFactory from their providers, builds the presenter with them, and then passes it
 * through the members injector before returning it. Each get() call builds a new presenter.
 * create() is a static shortcut for the constructor.
 */
package app.base.lib.presenter;

import com.evvalio.mvp.db.DbService;
import com.evvalio.mvp.net.RetrofitServiceFactory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Builds a WxSharePresenter through its @Inject constructor, in the form Dagger 2.11 generates.
 */
public final class WxSharePresenterFactory implements Factory<WxSharePresenter> {
  private final MembersInjector<WxSharePresenter> membersInjector;
  private final Provider<DbService> dbServiceProvider;
  private final Provider<RetrofitServiceFactory> serviceFactoryProvider;

  public WxSharePresenterFactory(MembersInjector<WxSharePresenter> membersInjector,
      Provider<DbService> dbServiceProvider, Provider<RetrofitServiceFactory> serviceFactoryProvider) {
    this.membersInjector = membersInjector;
    this.dbServiceProvider = dbServiceProvider;
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public WxSharePresenter get() {
    // The constructor runs before member injection, so injected fields are not yet set inside the
    // constructor. Both providers are asked again on every call.
    return MembersInjectors.injectMembers(membersInjector,
        new WxSharePresenter(dbServiceProvider.get(), serviceFactoryProvider.get()));
  }

  public static Factory<WxSharePresenter> create(MembersInjector<WxSharePresenter> membersInjector,
      Provider<DbService> dbServiceProvider, Provider<RetrofitServiceFactory> serviceFactoryProvider) {
    return new WxSharePresenterFactory(membersInjector, dbServiceProvider, serviceFactoryProvider);
  }
}

/*
 * Supplies LocationPresenter instances for Dagger. Each get call builds a new presenter from the
 * current values of the two providers, then hands it to the members injector so any injected
 * fields or methods are filled in after construction.
 */
package app.base.lib.presenter;

import com.evvalio.mvp.db.DbService;
import com.evvalio.mvp.net.RetrofitServiceFactory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Builds a LocationPresenter through its @Inject constructor, in the form Dagger 2.11 generates.
 */
public final class LocationPresenterFactory implements Factory<LocationPresenter> {
  private final MembersInjector<LocationPresenter> membersInjector;
  private final Provider<RetrofitServiceFactory> serviceFactoryProvider;
  private final Provider<DbService> dbServiceProvider;

  public LocationPresenterFactory(MembersInjector<LocationPresenter> membersInjector,
      Provider<RetrofitServiceFactory> serviceFactoryProvider, Provider<DbService> dbServiceProvider) {
    this.membersInjector = membersInjector;
    this.serviceFactoryProvider = serviceFactoryProvider;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public LocationPresenter get() {
    // Constructor injection must come first and members injection second, because fields can only
    // be injected into an object that already exists.
    return MembersInjectors.injectMembers(membersInjector,
        new LocationPresenter(serviceFactoryProvider.get(), dbServiceProvider.get()));
  }

  /**
   * Static entry point that returns a new factory on every call.
   */
  public static Factory<LocationPresenter> create(MembersInjector<LocationPresenter> membersInjector,
      Provider<RetrofitServiceFactory> serviceFactoryProvider, Provider<DbService> dbServiceProvider) {
    return new LocationPresenterFactory(membersInjector, serviceFactoryProvider, dbServiceProvider);
  }
}
